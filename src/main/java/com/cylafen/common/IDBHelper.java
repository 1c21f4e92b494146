package com.cylafen.common;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Access to the dictionary database: installing it, opening it and the data calls on the open
 * handle.
 */
public interface IDBHelper {

	boolean checkDataBase();

	void createDataBase() throws Exception;

	void openDatabase();

	Cursor rawQuery(String sql);

	long insert(String tableName, ContentValues values);

	Cursor select(String table, String cols, String[] args, String orders, String limit);

	void execute(String sql);

	int update(String tableName, ContentValues values, String where, String[] args);

	int delete(String tableName, int id);

	void close();
}
