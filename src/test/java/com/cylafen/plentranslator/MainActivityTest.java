/*
 * Robolectric tests of the search screen: installing the dictionary on first start, the word list
 * in each direction, prefix search by typing, button or keyboard action, the online search offer,
 * clearing, swapping direction and opening a row. Helpers read the results from searchList and
 * build single rows through the list's adapter. Tests that need a filled database call
 * installDictionary() before launch, while the first test leaves that to the app.
 */
package com.cylafen.plentranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cylafen.model.WordModel;
import com.kyview.AdViewLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	private static List<String> words(MainActivity activity) {
		List<String> words = new ArrayList<String>();
		// searchList holds the models behind the rows; langFrom is the word in the current source
		// language.
		for (WordModel word : activity.searchList) {
			words.add(word.langFrom);
		}
		return words;
	}

	/** The text that the list row of the given word shows in the given view. */
	private static String row(MainActivity activity, String word, int view) {
		// indexOf gives -1 for an absent word, so the word must be among the results.
		View row = activity.lvSearch.getAdapter().getView(words(activity).indexOf(word), null, activity.lvSearch);
		return ((TextView) row.findViewById(view)).getText().toString();
	}

	private String lastSearch() {
		// A null default tells a search never saved apart from a cleared one, which is saved as
		// "".
		return PreferenceManager.getDefaultSharedPreferences(context).getString(BaseActivity.LAST_SEARCH, null);
	}

	@Test
	public void firstStartJoinsTheBundledPartsAndFillsTheList() throws Exception {
		// No installDictionary() call here, so the app's own first-start install runs.
		MainActivity activity = launch().get();
		// The copy may finish while the screen starts, so the dialog is checked as shown.
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		assertEquals(context.getString(R.string.prepare_data),
				shadowOf((ProgressDialog) dialog).getMessage().toString());

		// The install runs on its own thread, not the paused executor, so awaitClosed() polls
		// until the dialog closes.
		awaitClosed(dialog);
		assertFalse(dialog.isShowing());
		// The installed file must have the size of all the parts joined.
		assertEquals(12288, dictionaryFile().length());
		assertEquals(30, activity.lvSearch.getAdapter().getCount());
	}

	@Test
	public void wordListShowsTheSavedDirectionAndCutsLongTranslations() throws Exception {
		installDictionary();
		MainActivity activity = launch().get();
		// With no saved direction, the list is Polish first and starts at "chleb".
		assertEquals("chleb", words(activity).get(0));
		assertEquals("excuse me, I am sorry, I apologise for being late", row(activity, "przepraszam", R.id.tvLangTo));
		assertEquals("house", row(activity, "dom", R.id.tvLangTo));
		assertTrue(shown(activity.findViewById(R.id.adLayout)));
		assertTrue(((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdViewLayout);

		// The saved direction is read at launch, so a new activity lists English words starting at
		// "anchor".
		saveLang("en");
		activity = launch().get();
		assertEquals("anchor", words(activity).get(0));
		assertEquals("house", row(activity, "house", R.id.tvLangFrom));
		assertEquals("dom", row(activity, "house", R.id.tvLangTo));
	}

	@Test
	public void typingSearchesByPrefixAndTheTextComesBackOnResume() throws Exception {
		installDictionary();
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		WordModel tenthRow = activity.searchList.get(10);
		activity.edtSearch.setText("kot");
		// Only the search task runs here; its result still waits on the main looper.
		background.runAll();
		// Until the search's result reaches the UI thread, a tap picks from the rows still shown.
		activity.lvSearch.performItemClick(null, 10, 10);
		assertEquals(tenthRow.id, shadowOf(activity).getNextStartedActivity().getIntExtra(BaseActivity.DETAIL_MODEL_ID, -1));
		// settle() delivers the result, which also saves "kot" as the last search.
		settle();
		assertEquals(List.of("kot", "kota", "kotek", "kotlet", "kotwica"), words(activity));
		assertEquals("kot", lastSearch());
		assertEquals(5, activity.lvSearch.getAdapter().getCount());

		// Emptying the field and then pausing and resuming must restore "kot" from the saved last
		// search.
		activity.edtSearch.setText("");
		controller.pause().resume();
		settle();
		assertEquals("kot", activity.edtSearch.getText().toString());
	}

	@Test
	public void searchButtonAndKeyboardActionSearchToo() throws Exception {
		installDictionary();
		MainActivity activity = search(launch().get(), "pies");
		// Emptying searchList first proves that the button ran a fresh search rather than leaving
		// the old results.
		activity.searchList = new ArrayList<WordModel>();
		activity.btnSearch.performClick();
		settle();
		assertEquals(List.of("pies", "piesek"), words(activity));

		activity.searchList = new ArrayList<WordModel>();
		activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(List.of("pies", "piesek"), words(activity));
	}

	@Test
	public void noMatchOffersOnlineSearchThatOpensTheDetailScreen() throws Exception {
		installDictionary();
		MainActivity activity = search(launch().get(), "xyz");
		assertTrue(shown(activity.layoutSearchOnline));
		activity.btnSearchOnline.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("xyz", intent.getStringExtra(BaseActivity.ONLINE_SEARCH_WORD));
	}

	@Test
	public void onlineSearchIsOfferedForFewResultsWithoutAnExactMatch() throws Exception {
		installDictionary();
		MainActivity activity = launch().get();
		// "k" returns 6 rows with no offer; "KOT" matches a word apart from case, so there is no
		// offer; "kote" has few results and no exact match, so the offer shows.
		assertFalse(shown(search(activity, "k").layoutSearchOnline));
		assertEquals(6, activity.searchList.size());
		assertFalse(shown(search(activity, "KOT").layoutSearchOnline));
		assertTrue(shown(search(activity, "kote").layoutSearchOnline));
		assertFalse("a later list of many results hides the offer", shown(search(activity, "k").layoutSearchOnline));
	}

	@Test
	public void clearEmptiesTheFieldAndTheLastSearch() throws Exception {
		installDictionary();
		MainActivity activity = search(launch().get(), "kot");
		// Clearing must empty the field and also save "" as the last search.
		activity.btnClear.performClick();
		settle();
		assertEquals("", activity.edtSearch.getText().toString());
		assertEquals("", lastSearch());
	}

	@Test
	public void swapFlipsSavesRelabelsAndReloads() throws Exception {
		installDictionary();
		MainActivity activity = launch().get();
		// The button's label names the current direction and flips with each press.
		assertEquals(context.getString(R.string.lang_from), activity.btnSwap.getText().toString());
		activity.btnSwap.performClick();
		assertEquals(context.getString(R.string.lang_to), activity.btnSwap.getText().toString());
		assertEquals("anchor", ((WordModel) activity.lvSearch.getAdapter().getItem(0)).langFrom);
		// The swap is saved, so a fresh launch starts in English.
		assertEquals("en", launch().get().CURRENT_LANG);

		// After the swap, search matches English words, so "ca" finds only "cat".
		assertEquals(List.of("cat"), words(search(activity, "ca")));
		activity.btnSwap.performClick();
		assertEquals("pl", activity.getConfigLang());
		assertEquals(context.getString(R.string.lang_from), activity.btnSwap.getText().toString());
		assertEquals("chleb", ((WordModel) activity.lvSearch.getAdapter().getItem(0)).langFrom);
	}

	@Test
	public void rowOpensTheWordOnTheDetailScreenInEitherDirection() throws Exception {
		installDictionary();
		MainActivity activity = search(launch().get(), "dom");
		activity.lvSearch.performItemClick(null, 0, 0);
		DetailActivity detail = next(activity, DetailActivity.class);
		// The detail screen receives the row's model id and shows both texts of that word.
		assertEquals(activity.searchList.get(0).id, detail.getIntent().getIntExtra(BaseActivity.DETAIL_MODEL_ID, -1));
		assertEquals("dom", detail.tvLangFrom.getText().toString());
		assertEquals("house", detail.tvLangTo.getText().toString());

		// The English direction opens the same entry the other way round, with "cat" as the source
		// and "kot" as the translation.
		saveLang("en");
		activity = search(launch().get(), "cat");
		activity.lvSearch.performItemClick(null, 0, 0);
		detail = next(activity, DetailActivity.class);
		assertEquals("cat", detail.tvLangFrom.getText().toString());
		assertEquals("kot", detail.tvLangTo.getText().toString());
		assertNotNull(detail.findViewById(R.id.adLayout));
	}
}
