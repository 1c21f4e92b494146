package com.cylafen.service;

import android.os.AsyncTask;

import com.cylafen.common.Translate;

import org.json.JSONTokener;

/**
 * Microsoft's online translation and dictionary. The addresses are settings, %s the source
 * language, the target language, then the URL-encoded text: the tests and the start run point
 * them at the stand-in server.
 */
public class MSTranslate {

	public static String TRANSLATE_URL = "https://api.microsofttranslator.com/V2/Ajax.svc/Translate?from=%s&to=%s&text=%s";

	public static String DICTIONARY_URL = "https://api.microsofttranslator.com/V2/Ajax.svc/GetDictionary?from=%s&to=%s&text=%s";

	/** The service answers with a JSON string literal; this returns its text. */
	public String translate(String text, String from, String to, AsyncTask task) throws Exception {
		return (String) new JSONTokener(Translate.get(TRANSLATE_URL, text, from, to).trim()).nextValue();
	}

	/** The reply as it comes: onDictComplete(decodeURIComponent("...")); */
	public String getDictionary(String text, String from, String to, AsyncTask task) throws Exception {
		return Translate.get(DICTIONARY_URL, text, from, to);
	}
}
