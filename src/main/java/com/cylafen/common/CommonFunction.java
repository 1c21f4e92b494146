package com.cylafen.common;

public class CommonFunction {

	/**
	 * The Microsoft dictionary answers English headwords, so it is asked only when the source
	 * language is English.
	 */
	public static boolean isGetMSExample(String from, String to) {
		return "en".equals(from);
	}
}
