/*
 * Keeps string key/value pairs in an SQLite file at store/<gameId>/jsb.sqlite under the app's
 * files directory, with one table per user id. init opens the database through DBOpenHelper, whose
 * CustomPathDatabaseContext sends the file away from the default databases folder. The data
 * methods then run SQL on the mDatabase that init leaves open, until destroy closes it. Each data
 * method catches its own failures and returns null, zero or nothing instead of throwing.
 */
package com.calsanex.libs.maxad.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class LocalStorage {
    private static final String TAG = "LittleLocalStorage";
    private static String DATABASE_NAME = "jsb.sqlite";
    private static String TABLE_NAME = "data";

    private static final int DATABASE_VERSION = 1;

    /**
     * Held weakly; if the Context has been collected, init returns false and opens nothing.
     */
    private WeakReference<Context> mContextReference;
    private DBOpenHelper mDatabaseOpenHelper = null;
    private SQLiteDatabase mDatabase = null;

    /**
     * Part of the table name, so each user id sees only its own keys within the shared file.
     */
    private String userid;
    /**
     * Names the directory, so each game id gets its own database file.
     */
    private String gameId;

    public LocalStorage(Context context, String gameId, String userid) {
        this.mContextReference = new WeakReference<Context>(context);
        this.userid = userid;
        this.gameId = gameId;
    }

    /**
     * Only swaps the reference; an open database keeps working, and a later init takes its path
     * from the new Context.
     */
    public void setContext(Context context) {
        if (this.mContextReference != null) {
            this.mContextReference.clear();
            this.mContextReference = null;
        }
        this.mContextReference = new WeakReference<Context>(context);
    }

    private String getTableName() {
        // Example: userid 100000 gives data_100000.
        return TABLE_NAME + "_" + this.userid;
    }

    private String getDBPath() {

        // Reached only while init builds DBOpenHelper, after init has checked that the Context is
        // still there.
        return (mContextReference.get().getFilesDir().getPath() + "/store/" + gameId);
    }

    public boolean init() {
        if (mContextReference.get() != null) {
            try {
                mDatabaseOpenHelper = new DBOpenHelper(mContextReference.get().getApplicationContext());
                // Creates or opens the file and, through onOpen, makes sure this user's table
                // exists.
                mDatabase = mDatabaseOpenHelper.getWritableDatabase();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public void destroy() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    public void setItem(String key, String value) {
        try {
            // replace into overwrites the row with the same primary key, so setting an existing
            // key still leaves one row.
            String sql = "replace into " + getTableName() + "(key,value)" + "values(?,?)";
            // Only setItem retries init here; the other methods hit their catch when no database
            // is open and return their default.
            if (mDatabase == null) {
                init();
            }
            mDatabase.execSQL(sql, new Object[]{key, value});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getItem(String key) {
        String result = null;

        try {
            String sql = "select value from " + getTableName() + " where key=?";
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{key});
            // key is the primary key, so one row is expected; a second row is logged and the first
            // value kept.
            while (cursor.moveToNext()) {
                if (result != null) {
                    Log.e(TAG, "The key contains more than one value.");
                    break;
                }
                result = cursor.getString(cursor.getColumnIndex("value"));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void removeItem(String key) {
        try {
            String sql = "delete from " + getTableName() + " where key=?";
            mDatabase.execSQL(sql, new Object[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            String sql = "delete from " + getTableName();
            mDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getKey(int index) {
        String result = null;
        int i = 0;

        try {
            // Keys are numbered in rowid order; replace into deletes and reinserts a row, so
            // updating a key can move it to the end.
            String sql = "select key from " + getTableName() + " order by rowid asc";
            Cursor cursor = mDatabase.rawQuery(sql, null);
            // Out-of-range index returns null before the loop.
            if (index < 0 || index >= cursor.getCount()) {
                cursor.close();
                return null;
            }
            // Walks forward to position index, e.g. index 2 returns the third key in rowid order.
            while (cursor.moveToNext()) {
                if (i == index) {
                    result = cursor.getString(cursor.getColumnIndex("key"));
                    break;
                }
                i++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getLength() {
        int len = 0;
        try {
            // count(*) yields exactly one row; len stays 0 if the query fails.
            String sql = "select count(*) as nums from " + getTableName();
            Cursor cursor = mDatabase.rawQuery(sql, null);

            if (cursor.moveToNext()) {
                len = cursor.getInt(cursor.getColumnIndex("nums"));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return len;
    }

    /**
     * The version is fixed at 1, and onUpgrade only logs, so no data is dropped there.
     */
    private class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(new CustomPathDatabaseContext(context, getDBPath()), DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets onOpen run this same statement on every open without error.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + getTableName() + "(key TEXT PRIMARY KEY,value TEXT);"
            );
        }

        /** The file may hold only other user ids' tables, so this user's is made when missing. */
        @Override
        public void onOpen(SQLiteDatabase db) {
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * Makes SQLiteOpenHelper's lookup of the database file resolve under mDirPath.
     */
    private class CustomPathDatabaseContext extends ContextWrapper {
        private String mDirPath;

        public CustomPathDatabaseContext(Context context, String dirPath) {
            super(context);
            mDirPath = dirPath;
        }

        @Override
        public File getDatabasePath(String name) {
            File f = new File(mDirPath + File.separator + name);
            // Creates store/<gameId> on first use, since SQLite does not create missing
            // directories.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            return f;
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // Both overloads ignore mode and open the redirected file.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
        }
    }
}
