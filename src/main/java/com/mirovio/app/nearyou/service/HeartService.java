package com.mirovio.app.nearyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mirovio.app.nearyou.data.DataCenter;

/**
 * Keeps the app's process alive while a user is signed in, so the IM stays connected and incoming
 * calls (im/IMHelper) still arrive in the background. The backend has no heartbeat endpoint, so it
 * sends nothing itself.
 */
public class HeartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DataCenter.getUser() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
