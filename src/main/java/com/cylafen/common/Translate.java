package com.cylafen.common;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Google's online translation and speech. The addresses are settings: the tests and the start run
 * point them at the stand-in server.
 */
public class Translate {

	/** Speech: %s the language, then the URL-encoded text. */
	public static String GOOGLE_TTS_URL = "http://translate.google.com/translate_tts?ie=UTF-8&tl=%s&q=%s";

	/**
	 * Translation: %s the source language, the target language, then the URL-encoded text. It asks
	 * for the translation (t), the dictionary (bd), definitions (md) and examples (ex), which the
	 * reply holds at [0], [1], [12] and [13].
	 */
	public static String TRANSLATE_URL = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=%s&tl=%s&dt=t&dt=bd&dt=md&dt=ex&q=%s";

	/** The reply to the translate request, as it comes. */
	public String translate(String text, String from, String to, AsyncTask task) throws Exception {
		return get(TRANSLATE_URL, text, from, to);
	}

	/**
	 * Fills the address with the languages and the URL-encoded text and returns the reply body
	 * read as UTF-8. A status other than 200 throws.
	 */
	public static String get(String address, String text, String from, String to) throws IOException {
		URL url = new URL(String.format(address, from, to, URLEncoder.encode(text, "UTF-8")));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
