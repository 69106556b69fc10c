/*
 * Abstract base for table objects: each must create its table and handle schema upgrades, and all
 * share DBAsyncTask's executor and two result codes.
 */
package com.mirovio.app.nearyou.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.mirovio.app.nearyou.db.DBAsyncTask;

import java.util.concurrent.Executor;

public abstract class BaseDao {

    public static Executor DB_EXECUTOR = DBAsyncTask.DB_EXECUTOR;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;

    public abstract void createTable(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
