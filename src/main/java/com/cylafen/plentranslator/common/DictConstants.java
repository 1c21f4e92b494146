/*
 * Holds the database file name, its version, the two candidate storage directories and the ordered
 * asset parts that DBHelper joins into one database file.
 */
package com.cylafen.plentranslator.common;

import android.os.Environment;

public class DictConstants {
	static final String DATABASE_NAME = "plen.sqlite";
	public static final int DATABASE_VERSION = 3;

	static String APP_PATH = "/data/data/com.cylafen.plentranslator/databases/";
	static String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/plen_translator/";
	private static String ASSETS_NAME = "plen.sqlite";

	static final String[] DB_ASSETS = { "db0", "db1", "db2" };
}
