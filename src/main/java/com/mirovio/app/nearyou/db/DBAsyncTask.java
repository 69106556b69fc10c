/*
 * Abstract AsyncTask base whose subclasses share one single-threaded executor and carry a result
 * callback.
 */
package com.mirovio.app.nearyou.db;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class DBAsyncTask extends AsyncTask<Object, Void, Object> {

    public static Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();
    public ICallBack iCallBack;
}
