package com.cylafen.plentranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.cylafen.common.Translate;
import com.cylafen.plentranslator.common.DBHelper;
import com.cylafen.plentranslator.common.DictConstants;
import com.cylafen.service.MSTranslate;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import translationserver.TranslationServer;

/**
 * A device with storage mounted, AsyncTasks run when settle() says, and the app's online
 * addresses pointed at the stand-in translation server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Context context = RuntimeEnvironment.getApplication();

	protected PausedExecutorService background;

	protected TranslationServer server;

	@Before
	public void setUpDevice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// DictConstants keeps the first storage folder it saw; a later test's sandbox may lack it.
		File dictionary = dictionaryFile();
		dictionary.getParentFile().mkdirs();
		dictionary.delete();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		server = new TranslationServer(0);
		pointAppAt(server);
	}

	@After
	public void tearDown() {
		server.stop();
		ShadowPausedAsyncTask.reset();
	}

	/** Swaps the scheme and host of each online address for the stand-in server's. */
	static void pointAppAt(TranslationServer server) {
		String host = "^\\w+://[^/]+";
		Translate.TRANSLATE_URL = Translate.TRANSLATE_URL.replaceFirst(host, server.address());
		MSTranslate.TRANSLATE_URL = MSTranslate.TRANSLATE_URL.replaceFirst(host, server.address());
		MSTranslate.DICTIONARY_URL = MSTranslate.DICTIONARY_URL.replaceFirst(host, server.address());
	}

	protected static File dictionaryFile() throws Exception {
		Field path = DictConstants.class.getDeclaredField("SDCARD_PATH");
		path.setAccessible(true);
		return new File((String) path.get(null), "plen.sqlite");
	}

	/** The app's own install of the bundled dictionary, as its first start does it. */
	protected void installDictionary() throws Exception {
		new DBHelper(context).createDataBase();
	}

	protected void saveLang(String lang) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(BaseActivity.CONFIG_LANG, lang).commit();
	}

	/** MainActivity as the launcher starts it. */
	protected ActivityController<MainActivity> launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Types the text into the search field and lets the search finish. */
	protected MainActivity search(MainActivity activity, String text) {
		activity.edtSearch.setText(text);
		settle();
		return activity;
	}

	/** The activity that the given one started, built and shown. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the first start's install thread until its message closes the dialog. */
	protected static void awaitClosed(Dialog dialog) throws InterruptedException {
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs queued tasks and main-thread messages until none are left. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
