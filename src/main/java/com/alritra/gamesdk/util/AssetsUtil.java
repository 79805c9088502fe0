package com.alritra.gamesdk.util;

import android.content.Context;

import com.alritra.gamesdk.api.AlriTra;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

	/**
	 * 把 assets 里的 dex 拷到私有目录，返回加载它的 ClassLoader
	 */
	public static ClassLoader getDexClassLoader(String assetDexName) throws IOException {
		Context ctx = AlriTra.getAct();
		File dex = new File(ctx.getDir("dex", Context.MODE_PRIVATE), assetDexName);
		InputStream in = ctx.getAssets().open(assetDexName);
		FileOutputStream out = new FileOutputStream(dex);
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return new DexClassLoader(dex.getAbsolutePath(),
				ctx.getDir("outdex", Context.MODE_PRIVATE).getAbsolutePath(), null,
				ctx.getClassLoader());
	}
}
