/*
 * Exercises DBHelper on the dictionary file. One test runs the data calls on an opened, installed
 * dictionary. The other shows checkDataBase failing for a missing file and for a file that is not
 * a database, then passing once createDataBase has written the dictionary.
 */
package com.cylafen.plentranslator.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.cylafen.common.IDBHelper;
import com.cylafen.plentranslator.AppTestBase;

import java.nio.file.Files;

import org.junit.Test;

public class DBHelperTest extends AppTestBase {

	@Test
	public void dataCallsWorkOnTheOpenDatabase() throws Exception {
		installDictionary();
		IDBHelper db = new DBHelper(context);
		db.openDatabase();
		Cursor count = db.rawQuery("select count(*) from words");
		count.moveToFirst();
		// The installed dictionary's words table holds 30 rows.
		assertEquals(30, count.getInt(0));

		db.execute("create table notes (id INTEGER, body TEXT)");
		ContentValues values = new ContentValues();
		values.put("id", 7);
		values.put("body", "first");
		assertEquals(1, db.insert("notes", values));
		values.put("body", "second");
		assertEquals(1, db.update("notes", values, "AND id=?", new String[] { "7" }));
		assertEquals(1, db.select("notes", "body=?", new String[] { "second" }, null, null).getCount());
		assertEquals(1, db.delete("notes", 7));
		// Row 7 was removed by the previous delete, so the repeat finds nothing and returns 0.
		assertEquals(0, db.delete("notes", 7));
		db.close();
	}

	@Test
	public void aMissingOrForeignFileIsNotTheDictionaryAndIsReplaced() throws Exception {
		IDBHelper db = new DBHelper(context);
		// Nothing was installed in this test, so the dictionary file does not exist yet.
		assertFalse(db.checkDataBase());
		Files.write(dictionaryFile().toPath(), "not a database".getBytes());
		assertFalse(db.checkDataBase());
		db.createDataBase();
		assertTrue(db.checkDataBase());
		// The plain-text bytes are overwritten: the file now has the installed dictionary's size
		// rather than the 14 bytes written above.
		assertEquals(12288, dictionaryFile().length());
	}
}
