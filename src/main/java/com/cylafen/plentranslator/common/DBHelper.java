/*
 * Provides the dictionary's SQLite database, rebuilding it from bundled asset parts when needed
 * and running queries on one shared handle. The constructor fixes the directory once: external
 * storage if it is mounted, otherwise the app's databases directory. createDataBase calls
 * checkDataBase, which opens the file read-only and runs a test query on the words table. A
 * missing or failing file is deleted and rebuilt by copyDataBase. The file is opened directly by
 * path, not through SQLiteOpenHelper's own methods, so openDatabase or getReadableDataBase must
 * set the db field before rawQuery, insert, select, execute, update or delete are called.
 */
package com.cylafen.plentranslator.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.cylafen.common.IDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper implements IDBHelper {
    private static String TEST_SQL = "SELECT * FROM words LIMIT 1";
    private String DB_PATH = "";
    private SQLiteDatabase db;
    private final Context myContext;

    /**
     * The factory argument is not passed on, since super always receives null. The directory is
     * chosen here once, so a later change in storage state does not move the database.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        myContext = context;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DB_PATH = DictConstants.SDCARD_PATH;
        } else
            DB_PATH = DictConstants.APP_PATH;
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name) {
        this(context, name, DictConstants.DATABASE_VERSION);
    }

    /**
     * Chains to the name DATABASE_NAME and the version DATABASE_VERSION. Both DB_PATH choices end
     * in a slash, so DB_PATH plus the name is a full file path.
     */
    public DBHelper(Context context) {
        this(context, DictConstants.DATABASE_NAME);

    }

    public void createDataBase() throws Exception {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.v("T", "Db exits");
        } else {
            // Make sure the output DB_PATH exists:
            File dir = new File(DB_PATH);
            // mkdir creates only the last level of the path, not missing parent directories.
            if (!dir.exists()) {
                dir.mkdir();
            }
            //Remove the existing
            File dbf = new File(DB_PATH + DictConstants.DATABASE_NAME);
            if (dbf.exists()) {
                dbf.delete();
            }
            // Rebuild the database file from the bundled asset parts
            copyDataBase();
        }
    }

    /**
     * Returns true only when the file exists, opens read-only and answers TEST_SQL. Any exception
     * on open or query yields false, so a file without a words table is treated as absent and is
     * later replaced.
     */
    public boolean checkDataBase() {
        boolean checkDB = false;
        SQLiteDatabase database = null;

        String myPath = DB_PATH + DictConstants.DATABASE_NAME;
        File dbf = new File(myPath);
        if (dbf.exists()) {
            try {
                database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
                try {
                    database.rawQuery(TEST_SQL, null).close();
                } catch (Exception ex) {
                    // The expected table is missing, so the database counts as absent
                    database.close();
                    return checkDB;
                }
            } catch (SQLiteException e) {
                //database does't exist yet.
                return checkDB;
            } catch (Exception ex) {
                return checkDB;
            }

            // The check handle is closed before returning; the shared db field is left untouched.
            if (database != null) {
                database.close();
            }
            checkDB = database != null;
        }
        return checkDB;
    }

    /**
     * Reuses the cached handle while it is open; otherwise it opens the file read-write, despite
     * the method's name, and caches it. A failure to open throws here, whereas openDatabase
     * catches it.
     */
    public SQLiteDatabase getReadableDataBase() {

        if (this.db != null && this.db.isOpen()) {
            return this.db;
        }

        this.db = SQLiteDatabase.openDatabase(DB_PATH + DictConstants.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        return this.db;
    }

    /**
     * Left empty because the schema comes from the copied asset file, not from SQL run by the
     * helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the handle opened by path, which super.close does not track, and then the helper's
     * own.
     */
    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Opens a new read-write handle on every call, unlike getReadableDataBase, which reuses an
     * open one. On failure the exception is printed and db keeps its former value.
     */
    @Override
    public void openDatabase() {
        try {
            String dbPath = DB_PATH + DictConstants.DATABASE_NAME;
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void copyDataBase() throws Exception {
        String outFileName = DB_PATH + DictConstants.DATABASE_NAME;

        OutputStream myOutput = new FileOutputStream(outFileName);
        File dir = new File(DB_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File dbFile = new File(DB_PATH, DictConstants.DATABASE_NAME);
        if (!dbFile.exists()) {
            dbFile.createNewFile();
        }
        // The parts are appended in array order through one stream, so the file is their plain
        // concatenation; reordering DB_ASSETS corrupts it. The streams are closed on failure too;
        // a partial file fails checkDataBase, so the next createDataBase replaces it.
        try {
            for (String db_name : DictConstants.DB_ASSETS) {
                //Open your local db as the input stream
                InputStream myInput = myContext.getAssets().open(db_name);

                try {
                    //transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    //Close the streams
                    myInput.close();
                }
                myOutput.flush();
            }
        } finally {
            myOutput.close();
        }

    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#rawQuery(java.lang.String)
     */
    public Cursor rawQuery(String sql) {
        return this.db.rawQuery(sql, null);
    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#insert(java.lang.String, android.content.ContentValues)
     */
    public long insert(String tableName, ContentValues values) {
        return this.db.insert(tableName, null, values);
    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#select(java.lang.String, java.lang.String, java.lang.String[], java.lang.String, java.lang.String)
     */
    public Cursor select(String table, String cols, String[] args, String orders, String limit) {
        // cols is the WHERE clause, with its ? placeholders filled from args; it is not a column
        // list, and every column is returned.
        return this.db.query(table, new String[]{"*"}, cols, args, null, null, orders, limit);
    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#execute(java.lang.String)
     */
    public void execute(String sql) {
        this.db.execSQL(sql);
    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#update(java.lang.String, android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    public int update(String tableName, ContentValues values, String where, String[] args) {
        // where is appended after "1=1 ", so it must be empty or start with a connector. "AND
        // id=?" gives "1=1 AND id=?", and an empty string gives "1=1 ", which matches every row.
        return this.db.update(tableName, values, "1=1 " + where, args);
    }

    /* (non-Javadoc)
     * @see com.cylafen.common.IDBHelper#delete(java.lang.String, int)
     */
    public int delete(String tableName, int id) {
        // For id 7 the single bound argument is "7", so rows with id 7 are removed; the return
        // value is the number of rows deleted.
        String[] args = {Integer.toString(id)};
        return this.db.delete(tableName, "id=?", args);
    }
}
