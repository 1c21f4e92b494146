/*
 * Stand-in for the online translation services: Google translate, Microsoft translate and the
 * Microsoft dictionary, as one small HTTP server on 127.0.0.1. It serves the paths of the app's
 * default addresses, so pointing the app at it swaps only the scheme and host. Each reply is
 * computed from the request's text and languages and glossary.txt beside this file; text that
 * is on neither side of the glossary comes back with no translation, dictionary or examples.
 */
package translationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslationServer {

	private static final Map<String, String[]> SENTENCES = new HashMap<String, String[]>();

	static {
		SENTENCES.put("pl", new String[] { "Słowo <b>%s</b> jest w słowniku.", "Ona powiedziała <b>%s</b> dwa razy." });
		SENTENCES.put("en", new String[] { "The word <b>%s</b> is in the dictionary.", "She said <b>%s</b> twice." });
	}

	/** Glossary rows: Polish, English, part of speech, definition. */
	private final List<String[]> glossary = new ArrayList<String[]>();

	private final HttpServer server;

	/** Starts the server on the given port of 127.0.0.1; 0 takes any free port. */
	public TranslationServer(int port) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				TranslationServer.class.getResourceAsStream("glossary.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					glossary.add(line.split("\\|"));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/translate_a/single", exchange -> reply(exchange, google(query(exchange))));
		server.createContext("/V2/Ajax.svc/Translate", exchange -> reply(exchange, microsoft(query(exchange))));
		server.createContext("/V2/Ajax.svc/GetDictionary", exchange -> reply(exchange, dictionary(query(exchange))));
		server.start();
	}

	/** The scheme, host and port to put in place of the services' own. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The entry whose side in the source language holds the text, else whose other side does:
	 * { source-side word, translation, part of speech, definition, language of the word }.
	 */
	String[] lookUp(String text, String from) {
		String word = text.trim().toLowerCase(Locale.ROOT);
		int first = "en".equals(from) ? 1 : 0;
		for (int side : new int[] { first, 1 - first }) {
			for (String[] row : glossary) {
				if (row[side].equals(word)) {
					return new String[] { row[side], row[1 - side], row[2], row[3], side == 0 ? "pl" : "en" };
				}
			}
		}
		return null;
	}

	private String google(Map<String, String> q) {
		String text = q.get("q");
		String[] entry = lookUp(text, q.get("sl"));
		if (entry == null) {
			return array(array(array("", text)), null, q.get("sl")).toString();
		}
		JSONArray sentences = new JSONArray();
		for (String pattern : SENTENCES.get(entry[4])) {
			sentences.put(array(String.format(pattern, entry[0]), null, null, null, 3, "ex"));
		}
		return array(array(array(entry[1], text)),
				array(array(entry[2], array(entry[1]), array(array(entry[1], array(entry[0]), null, 0.5)), entry[0], 1)),
				q.get("sl"), null, null, null, null, null, null, null, null, null,
				array(array(entry[2], array(array(entry[3], "def")), entry[0])),
				array(sentences)).toString();
	}

	private String microsoft(Map<String, String> q) {
		String[] entry = lookUp(q.get("text"), q.get("from"));
		return JSONObject.quote(entry == null ? "" : entry[1]);
	}

	private String dictionary(Map<String, String> q) throws IOException {
		String[] entry = lookUp(q.get("text"), q.get("from"));
		String html = entry == null ? "" : "<div><span class=\"dictBI\">" + entry[0] + "</span> <span class=\"dictI\">"
				+ entry[2] + "</span> " + entry[1] + "</div>";
		return "onDictComplete(decodeURIComponent(\"" + URLEncoder.encode(html, "UTF-8").replace("+", "%20") + "\"));";
	}

	private static JSONArray array(Object... values) {
		return new JSONArray(Arrays.asList(values));
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return map;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
