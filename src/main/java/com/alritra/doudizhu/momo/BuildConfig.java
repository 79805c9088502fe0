package com.alritra.doudizhu.momo;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
