package com.alritra.game.tools;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib inflate of the game server's message bodies.
 */
public class ZLibUtils {

	/**
	 * Throws when data is not a zlib stream, so the reader treats the frame as a read error.
	 */
	public static byte[] decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				throw new DataFormatException("truncated zlib data");
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}
}
