/*
 * Reads word pairs from a dictionary table in either direction and wraps each row in a WordModel
 * built with the shared parser. The direction code picks the searched column, the sort column and
 * the column order, so the source side always sits at cursor index 1. Each query method opens the
 * database on entry and closes it, together with its cursor, before returning.
 */
package com.cylafen.plentranslator.model;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cylafen.common.IDBHelper;
import com.cylafen.model.IModelParser;
import com.cylafen.model.WordModel;
import com.cylafen.model.WordService;
import com.cylafen.plentranslator.Languages;

import java.util.ArrayList;

public class PolishWordService extends WordService {

	public PolishWordService(Context context, String tableName, IDBHelper dbHelper, IModelParser modelParser) {
		super(context, tableName, dbHelper, modelParser);
	}

	/**
	 * Any code other than the LANG_FROM short name sorts by the normalised target column. Both
	 * strings start and end with a space so they can be concatenated directly.
	 */
	public String generateOrderStr(String from) {
		String order = " order by lang_from asc ";
		if (!from.equals(Languages.Language.LANG_FROM.getShortName()))
			order = " order by lang_to_norm asc ";
		return order;
	}

	/**
	 * Swapping the columns keeps the searched side at index 1 and its counterpart at index 2, as
	 * read by getString(1) and getString(2).
	 */
	public String getSelectField(String from) {
		return from.equals(Languages.Language.LANG_FROM.getShortName()) ? "lang_from,lang_to"
				: "lang_to,lang_from";
	}

	public ArrayList<WordModel> search(String keyword, String from) {
		dbHelper.openDatabase();

		ArrayList<WordModel> results = new ArrayList<WordModel>();

		StringBuilder query;

		if (from.equals(Languages.Language.LANG_FROM.getShortName())) {
			query = new StringBuilder("select _id,"
					+ getSelectField(from) + " from " + tableName 
					+ " where lang_from like '");
		} else {
			query = new StringBuilder("select _id,"
					+ getSelectField(from) + " from " + tableName  
					+ " where lang_to_norm like '");
		}
		String orderQuery = generateOrderStr(from);

		// escape quotes so the keyword stays inside the string literal
		String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");

		// The trailing % makes this a prefix match. For example, the keyword d'Arc yields like
		// 'd''Arc%', and the order clause's trailing space separates it from LIMIT.
		query.append(escapedKeyword + "%' ").append(orderQuery)
				.append("LIMIT " + MAX_RESULT_COUNT);
		String queryString = query.toString();
		Log.v("T", queryString);
		Cursor c = dbHelper.rawQuery(queryString);

		// On an empty result, moveToFirst leaves isAfterLast true, so the loop adds nothing and an
		// empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			WordModel res = new WordModel(c.getInt(0), c.getString(1),
					c.getString(2), modelParser);
			results.add(res);
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		return results;
	}

	public WordModel getById(int id, String from) {
		dbHelper.openDatabase();

		String queryString = "SELECT _id," + getSelectField(from) + " FROM "
				+ tableName + " WHERE _id=" + id;

		Cursor c = dbHelper.rawQuery(queryString);

		c.moveToFirst();

		WordModel res = null;
		// If no row has that id, the method returns null.
		if (!c.isAfterLast()) {
			res = new WordModel(c.getInt(0), c.getString(1), c.getString(2),
					modelParser);
		}
		c.close();
		dbHelper.close();
		return res;
	}

	public ArrayList<WordModel> getAll(String from) {
		dbHelper.openDatabase();
		ArrayList<WordModel> results = new ArrayList<WordModel>();

		// Unlike search, this has no where clause, so it returns at most MAX_RESULT_COUNT rows,
		// sorted by the source side of the chosen direction.
		String sql = "select _id," + getSelectField(from) + " from "
				+ tableName + generateOrderStr(from) + " limit "
				+ MAX_RESULT_COUNT;

		Cursor c = dbHelper.rawQuery(sql);

		c.moveToFirst();

		while (!c.isAfterLast()) {
			WordModel res = new WordModel(c.getInt(0), c.getString(1),
					c.getString(2), modelParser);
			results.add(res);
			c.moveToNext();
		}
		c.close();
		dbHelper.close();
		return results;
	}
}
