/*
 * Robolectric tests of the detail screen, reached the way a user reaches it: install the
 * dictionary, search on the main screen, tap a row or the online offer, then build the started
 * activity. Each online panel is found by its id inside layoutOnlineTranslate, and its child views
 * by shared ids. A tap is followed by settle() so that queued fetch tasks run against the server
 * that AppTestBase points the app at. The last two tests call the reply parsers directly, one
 * through reflection.
 */
package com.cylafen.plentranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylafen.model.TranslateResult;
import com.kyview.AdViewLayout;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DetailActivityTest extends AppTestBase {

	/**
	 * The three panel ids under layoutOnlineTranslate; each panel holds children with the same
	 * ids, such as tvContent and layoutContent.
	 */
	private static final int GOOGLE = DetailActivity.ID_GOOGLE_CONTROL;
	private static final int MS = DetailActivity.ID_MS_CONTROL;
	private static final int EXAMPLES = DetailActivity.ID_GOOGLE_EXAMPLE_SENTENCE;

	/** Searches the word on the search screen in the given direction and taps its row. */
	private DetailActivity open(String word, String lang) throws Exception {
		installDictionary();
		// The direction is saved before launch, so the search and the detail screen both read it.
		saveLang(lang);
		MainActivity main = search(launch().get(), word);
		// Row 0 holds the first match, the word itself for the words used here.
		main.lvSearch.performItemClick(null, 0, 0);
		return next(main, DetailActivity.class);
	}

	/** Types a word that the dictionary lacks and takes the online search offer. */
	private DetailActivity openOnline(String word) throws Exception {
		// No direction is saved, so the default Polish direction applies and an English word finds
		// no entry.
		installDictionary();
		MainActivity main = search(launch().get(), word);
		assertTrue(shown(main.layoutSearchOnline));
		main.btnSearchOnline.performClick();
		DetailActivity detail = next(main, DetailActivity.class);
		// The online lookup starts as soon as the screen is built, so its tasks are run before any
		// panel is read.
		settle();
		return detail;
	}

	private static View panel(DetailActivity detail, int panel, int id) {
		// The panel is looked up first because the child ids repeat in every panel; a single
		// lookup would return the first panel's view.
		return detail.layoutOnlineTranslate.findViewById(panel).findViewById(id);
	}

	private static String text(DetailActivity detail, int panel, int id) {
		return ((TextView) panel(detail, panel, id)).getText().toString();
	}

	private static boolean unfolded(DetailActivity detail, int panel) {
		// A panel counts as unfolded when its content area is visible.
		return shown(panel(detail, panel, R.id.layoutContent));
	}

	/** The number of example rows, and the sentence shown in the given row. */
	private static String example(DetailActivity detail, int count, int row) {
		ViewGroup examples = (ViewGroup) panel(detail, EXAMPLES, R.id.lvExampleSentences);
		// Rows are children of the panel's list layout, so their number is the child count.
		assertEquals(count, examples.getChildCount());
		return ((TextView) examples.getChildAt(row).findViewById(R.id.tvExampleFrom)).getText().toString();
	}

	/** The page last given to the WebView, decoded as the WebView reads it. */
	private static String page(WebView web) throws Exception {
		// The activity is expected to hand the WebView Base64 data, so it is decoded as UTF-8
		// before any text is matched.
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
	}

	private void tap(DetailActivity detail, int panel) {
		// settle() lets a fetch started by the tap finish and reach the UI.
		panel(detail, panel, R.id.layoutTitle).performClick();
		settle();
	}

	@Test
	public void googlePanelFetchesTranslationDictionaryAndExamplesThenFolds() throws Exception {
		DetailActivity detail = open("kot", "pl");
		// Panels start folded, and the first tap both fetches and unfolds.
		assertFalse(unfolded(detail, GOOGLE));
		tap(detail, GOOGLE);
		assertTrue(unfolded(detail, GOOGLE));
		assertEquals("cat", text(detail, GOOGLE, R.id.tvContent));
		assertEquals("noun cat", text(detail, GOOGLE, R.id.tvDictionary).trim());
		assertEquals("Słowo kot jest w słowniku.", example(detail, 2, 0));

		tap(detail, GOOGLE);
		assertFalse(unfolded(detail, GOOGLE));
		// The expand button is pressed without settle(), so it reopens the panel from content
		// already fetched.
		panel(detail, GOOGLE, R.id.btn_expand).performClick();
		assertTrue(unfolded(detail, GOOGLE));
		assertTrue(((ViewGroup) detail.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdViewLayout);
	}

	/**
	 * CommonFunction.isGetMSExample asks the dictionary only for English sources, so from "cat" in
	 * English a dictionary page appears, and from "kot" in Polish no dictionary task is made and
	 * the WebView stays hidden.
	 */
	@Test
	public void microsoftPanelShowsTheDictionaryOnlyFromEnglish() throws Exception {
		DetailActivity detail = open("cat", "en");
		tap(detail, MS);
		assertEquals("kot", text(detail, MS, R.id.tvContent));
		WebView web = (WebView) panel(detail, MS, R.id.wvDictionary);
		assertTrue(shown(web));
		String html = page(web);
		assertTrue(html, html.contains("<span style=\"color:#2D2D2D;font-style:italic;font-weight:800;\">cat</span>"));
		assertTrue(html, html.contains("<span style=\"color:#48486E;font-style:italic;\">noun</span> kot"));
		tap(detail, MS);
		assertFalse(unfolded(detail, MS));

		detail = open("kot", "pl");
		tap(detail, MS);
		assertEquals("cat", text(detail, MS, R.id.tvContent));
		assertNull(detail.msDictionaryTask);
		assertFalse(shown(panel(detail, MS, R.id.wvDictionary)));
	}

	@Test
	public void examplesPanelListsSentencesForTheShownTranslation() throws Exception {
		DetailActivity detail = open("kot", "pl");
		tap(detail, EXAMPLES);
		assertTrue(unfolded(detail, EXAMPLES));
		assertEquals("She said cat twice.", example(detail, 2, 1));
		tap(detail, EXAMPLES);
		assertFalse(unfolded(detail, EXAMPLES));
	}

	@Test
	public void expandAllFetchesOrOpensEveryPanelAndCollapseAllFoldsThem() throws Exception {
		DetailActivity detail = open("pies", "pl");
		// tvExpand fetches every panel, so both translations are read after a single settle().
		detail.tvExpand.performClick();
		settle();
		assertEquals("dog", text(detail, GOOGLE, R.id.tvContent));
		assertEquals("dog", text(detail, MS, R.id.tvContent));
		for (View toggle : new View[] { detail.ivCollapse, detail.ivExpand, detail.tvCollapse }) {
			toggle.performClick();
			// Only ivExpand unfolds; ivCollapse and tvCollapse both fold all three panels, and the
			// toggles are pressed in an order that alternates the state.
			boolean expanded = toggle == detail.ivExpand;
			for (int panel : new int[] { GOOGLE, MS, EXAMPLES }) {
				assertEquals(expanded, unfolded(detail, panel));
			}
		}
	}

	@Test
	public void onlineModeLooksTheTypedWordUpAtOnce() throws Exception {
		DetailActivity detail = openOnline("cat");
		// In online mode there is no stored translation, so its row is hidden and only the typed
		// word is shown.
		assertFalse(shown(detail.layoutLangTo));
		assertEquals("cat", detail.tvLangFrom.getText().toString());
		assertEquals("kot", text(detail, GOOGLE, R.id.tvContent));
		assertEquals("kot", text(detail, MS, R.id.tvContent));
		assertTrue(page((WebView) panel(detail, MS, R.id.wvDictionary)).contains("kot"));

		// The server has no translation for "xyz", so every panel stays folded and both contents
		// stay empty.
		detail = openOnline("xyz");
		for (int panel : new int[] { GOOGLE, MS, EXAMPLES }) {
			assertFalse(unfolded(detail, panel));
		}
		assertEquals("", text(detail, GOOGLE, R.id.tvContent));
		assertEquals("", text(detail, MS, R.id.tvContent));
	}

	@Test
	public void soundButtonsPlayTheirTextAndReportFailure() throws Exception {
		// A media info of 100 ms duration and no preparation delay lets every player prepare at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		DetailActivity detail = open("kot", "pl");
		// The speech address keeps its own host because AppTestBase rewrites only the translate
		// and dictionary addresses; the shadow player never connects.
		String tts = "http://translate.google.com/translate_tts?ie=UTF-8&tl=%s&q=%s";

		detail.btnSound.performClick();
		assertTrue(shown(detail.progressSound));
		settle();
		assertFalse(shown(detail.progressSound));
		// The first sound is the Polish word, so tl is "pl" and q is "kot".
		assertEquals(DataSource.toDataSource(String.format(tts, "pl", "kot")), shadowOf(detail.mediaPlayer).getDataSource());
		MediaPlayer first = detail.mediaPlayer;

		tap(detail, GOOGLE);
		panel(detail, GOOGLE, R.id.btnSoundOnline).performClick();
		settle();
		// The Google panel's button plays its translation "cat" in English.
		assertEquals(DataSource.toDataSource(String.format(tts, "en", "cat")), shadowOf(detail.mediaPlayer).getDataSource());
		assertNull(ShadowToast.getLatestToast());
		// Each new sound request is expected to release the previous player, leaving it in END.
		assertEquals("the last request's player is released", ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// Registering an exception for this data source makes the shadow player fail on it, so
		// pressing btnSoundTo, which plays the same English "cat", must hide the progress bar and
		// show the error toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(String.format(tts, "en", "cat")), new IOException("offline"));
		detail.btnSoundTo.performClick();
		settle();
		assertFalse(shown(detail.progressSound));
		assertEquals(detail.getString(R.string.play_sound_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backClosesTheDetailScreen() throws Exception {
		DetailActivity detail = open("kot", "pl");
		detail.btnBack.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void translateReplyParsingKeepsWhatItCanRead() {
		TranslateResult result = BaseActivity.convertJsonStringToTranslateResultV3(
				"[[[\"cat\",\"kot\"]],[[\"noun\",[\"cat\"]],[\"verb\",[],[[\"purr\"],[\"hiss\"]],\"kot\"]]]");
		assertEquals("cat", result.trans);
		assertNull(result.phonetic);
		assertEquals("", result.dicts.get(0).terms);
		assertEquals("purr, hiss", result.dicts.get(1).terms);
		assertEquals("<b>noun</b> <br /><b>verb</b> purr, hiss<br />", result.dictToString());
		assertNull("no node 12 ends parsing", result.definitions);

		StringBuilder examples = new StringBuilder();
		for (int i = 1; i <= 7; i++) {
			// Builds seven examples, each an array of one bold sentence, s1 through s7, separated
			// by commas.
			examples.append(i > 1 ? "," : "").append("[\"<b>s").append(i).append("</b>\"]");
		}
		// Node 0's second element carries the phonetic at index 2, node 1 is null, ten zeros fill
		// indices 2 to 11, definitions sit at 12 and examples at 13, matching
		// Translate.TRANSLATE_URL.
		result = BaseActivity.convertJsonStringToTranslateResultV3("[[[\"a\",\"b\"],[0,0,\"fo\"]],null"
				+ ",0,0,0,0,0,0,0,0,0,0,[[\"noun\",[[\"def\",\"d\",\"note\"]]]],[[" + examples + "]]]");
		assertEquals("fo", result.phonetic);
		assertNull(result.phonetic2);
		assertEquals("<strong>noun</strong><br />def<br /><font color='#666666'>note</font><br /><br />", result.definitions);
		// Seven examples go in and five are kept; the list keeps the raw HTML, while the joined
		// text recolours the bold word.
		assertEquals(5, result.sentenceArr.size());
		assertEquals("<b>s1</b>", result.sentenceArr.get(0));
		assertTrue(result.sentences.startsWith("<b><font color='#FF297E'>s1</font></b><br /><br />"));
	}

	@Test
	public void dictionaryReplyIsUnwrappedAndDecoded() throws Exception {
		// decodeExample is private, so it is reached through reflection.
		Method decode = DetailActivity.class.getDeclaredMethod("decodeExample", String.class);
		decode.setAccessible(true);
		DetailActivity detail = open("kot", "pl");
		// The onDictComplete(decodeURIComponent(...)) wrapper is stripped and the escapes are
		// decoded: %20 gives a space and %2B a plus sign.
		assertEquals("<i>a b+c</i>",
				decode.invoke(detail, "onDictComplete(decodeURIComponent(\"%3Ci%3Ea%20b%2Bc%3C%2Fi%3E\"));"));
		try {
			// A bad escape throws IllegalArgumentException, which reflection wraps in
			// InvocationTargetException.
			decode.invoke(detail, "onDictComplete(decodeURIComponent(\"%zz\"));");
			throw new AssertionError("a malformed escape is not decoded");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
	}
}
