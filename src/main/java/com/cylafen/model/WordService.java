package com.cylafen.model;

import android.content.Context;

import com.cylafen.common.IDBHelper;

/**
 * Base of the word services: the table, database and parser that their queries use.
 */
public class WordService {

	/** Most rows a list or search query returns. */
	public static final int MAX_RESULT_COUNT = 100;

	protected Context context;

	protected String tableName;

	protected IDBHelper dbHelper;

	protected IModelParser modelParser;

	public WordService(Context context, String tableName, IDBHelper dbHelper, IModelParser modelParser) {
		this.context = context;
		this.tableName = tableName;
		this.dbHelper = dbHelper;
		this.modelParser = modelParser;
	}
}
