/*
 * Tests PolishWordService on the installed words table through a DBHelper subclass that records
 * each cursor its rawQuery returns. Afterwards the test checks that every search closed its cursor
 * and that cursor's database. It also checks that PolishModelParser keeps only the text after the
 * first font element.
 */
package com.cylafen.plentranslator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import com.cylafen.plentranslator.AppTestBase;
import com.cylafen.plentranslator.common.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PolishWordServiceTest extends AppTestBase {

	@Test
	public void searchMatchesEachSideByPrefixWithAQuoteInTheText() throws Exception {
		installDictionary();
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// The anonymous subclass passes each query through unchanged and only records the cursor
		// for the checks after the searches.
		DBHelper helper = new DBHelper(context) {
			@Override
			public Cursor rawQuery(String sql) {
				Cursor cursor = super.rawQuery(sql);
				cursors.add(cursor);
				return cursor;
			}
		};
		PolishWordService service = new PolishWordService(context, "words", helper, new PolishModelParser());
		// With "pl" the text is matched against the Polish side (langFrom), with "en" against the
		// English side (langTo). "rock'n" matches "rock'n'roll" as a prefix although it contains a
		// quote.
		assertEquals("rock'n'roll", service.search("rock'n", "pl").get(0).langFrom);
		assertEquals("rock'n'roll", service.search("rock'n", "en").get(0).langTo);
		assertEquals("przepraszam", service.search("excuse me, i", "en").get(0).langTo);
		// "excuse" starts only an English entry, so searching it on the Polish side finds nothing.
		assertEquals(0, service.search("excuse", "pl").size());
		// One rawQuery per search: four searches, four cursors.
		assertEquals(4, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue("each search closes its cursor", cursor.isClosed());
			assertFalse("and the database it opened", ((SQLiteCursor) cursor).getDatabase().isOpen());
		}
		// An id absent from the table yields null rather than an empty model.
		assertNull(service.getById(999, "pl"));
	}

	@Test
	public void parserKeepsTheTextAfterTheFirstFontTag() {
		PolishModelParser parser = new PolishModelParser();
		// The blue part-of-speech element is dropped and the next font element is kept whole; text
		// with no tag comes back unchanged.
		assertEquals("<font color=\"black\">house</font>",
				parser.parse("<font color=\"blue\">(n.) </font><font color=\"black\">house</font>"));
		assertEquals("cat", parser.parse("cat"));
	}
}
