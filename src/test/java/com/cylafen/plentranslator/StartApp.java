package com.cylafen.plentranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: MainActivity launched as Android launches it, on a device with storage mounted
 * and no dictionary yet, then prints what the screen shows. With -Dword=TEXT it also types TEXT
 * into the search field. Run by the README's start command, not by the test run.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity activity = launch().get();
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		System.out.println("Dialog shown: " + shadowOf((ProgressDialog) dialog).getMessage());
		awaitClosed(dialog);
		System.out.println("Dictionary installed: " + dictionaryFile() + ", dialog showing: " + dialog.isShowing());
		String word = System.getProperty("word", "");
		if (!word.isEmpty()) {
			activity.edtSearch.setText(word);
			settle();
			System.out.println("Typed: " + word);
		}
		System.out.println("[" + activity.btnSwap.getText() + "]");
		ListAdapter rows = activity.lvSearch.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, activity.lvSearch);
			System.out.println("  " + ((TextView) row.findViewById(R.id.tvLangFrom)).getText() + "  -  "
					+ ((TextView) row.findViewById(R.id.tvLangTo)).getText());
		}
		if (shown(activity.layoutSearchOnline)) {
			System.out.println("[" + activity.btnSearchOnline.getText() + "]");
		}
	}
}
