/*
 * Keeps one lazily created SQLiteOpenHelper for the nearyou.db file and hands out writable or
 * readable databases from it. getInstanse builds the helper from GApplication.context on first
 * use. closeHelper closes the helper and clears the field, so a later getInstanse opens a new one.
 */
package com.mirovio.app.nearyou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirovio.app.nearyou.GApplication;

public class MyDbHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "nearyou.db";
    private static final int VERSION = 9;
    private static MyDbHelper instanse;

    public MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // super always receives VERSION, so the version argument passed in has no effect.
        super(context, name, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void init() {
        instanse = new MyDbHelper(GApplication.context, DBNAME, null, VERSION);
    }

    public static MyDbHelper getInstanse() {
        if (instanse == null) {
            init();
        }
        return instanse;
    }

    public static void closeHelper() {
        if (instanse != null) {
            instanse.close();
            instanse = null;
        }
    }


    public SQLiteDatabase getDBW() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getDBR() {
        return getReadableDatabase();
    }

}
