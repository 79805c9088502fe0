package com.alritra.game.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files, each under its own name, into one zip (the crash report bundle).
 */
public class ZipUtils {

	public static void zipFiles(Collection<File> files, File zip) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		byte[] buf = new byte[4096];
		try {
			for (File f : files) {
				out.putNextEntry(new ZipEntry(f.getName()));
				FileInputStream in = new FileInputStream(f);
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				in.close();
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}
}
