/*
 * Wraps a raw SQLite database, named after InitParams.username, behind a lazily created singleton.
 * The static dbHelper is shared: the DBimUtils constructor fills it through
 * DatabaseHelper.getInstance, and destroy clears both fields. A later getInstance can then open a
 * different file if the username has changed. The helper creates no tables itself, so the schema
 * exists only through statements that callers pass to insertSQL. Cursors from selectSQL belong to
 * the caller, who closes them with closeCursor.
 */
package com.mimetec.courier.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.common.InitParams;
import com.mimetec.courier.CustomSysApp;

import java.util.List;

/**
 * desc  : 数据库支持
 */
public class DBimUtils {
    /**
     * Shared by the outer class and DatabaseHelper.getInstance; close() and the query methods
     * dereference it without a null check.
     */
    private static DatabaseHelper dbHelper = null;
    private static DBimUtils dbUtils = null;
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call the empty onUpgrade.
     */
    private static final int DB_VERSION = 20141220;

    private DBimUtils(String username) {
        dbHelper = DatabaseHelper.getInstance(username);
    }

    /**
     * 获取dbhelp实例对象
     */
    public synchronized static DBimUtils getInstance() {
        if (dbUtils == null) {
            // The database file name is fixed by the username at the moment of the first call.
            dbUtils = new DBimUtils(InitParams.username);
        }
        return dbUtils;
    }

    public static void destroy() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        dbUtils = null;
    }

    public void close() {
        dbHelper.close();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        private DatabaseHelper(Context context, String dbName) {
            super(context, dbName, null, DB_VERSION);
        }

        public synchronized static DatabaseHelper getInstance(String dbName) {
            // The static field is reused, so a helper that already exists is returned even when a
            // different dbName is passed.
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(CustomSysApp.mContext, dbName);
            }
            return dbHelper;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersionCode,
                              int newVersionCode) { //上一版本code  新版本code
        }
    }

    /**
     * Runs all statements in one transaction: if any fails none are applied and false is returned.
     */
    public boolean insertSQL(List<String> sqls) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            // Closes the shared SQLiteDatabase even when the batch fails; the next
            // getWritableDatabase call reopens it.
            db.close();
        }
    }

    public Cursor selectSQL(String sql) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The returned cursor stays open, and the caller must close it.
        return db.rawQuery(sql, null);
    }

    public void insertSQL(String sql) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No transaction or catch here, so an SQLException reaches the caller.
        db.execSQL(sql);
    }

    /**
     * 关闭数据库游标
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeCursorException(Cursor cursor) {
        try {
            // The cursor is closed only when the API level is below 14; on newer levels this call
            // leaves it open.
            if (Build.VERSION.SDK_INT < 14) {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
