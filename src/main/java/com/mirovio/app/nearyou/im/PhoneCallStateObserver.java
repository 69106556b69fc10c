/*
 * Singleton that turns the phone's call-state changes into one event each time a local call goes
 * off hook. observeAutoHangUpForLocalPhone adds or removes an observer. It then starts a
 * PhoneStateListener when the first observer arrives and stops it when the last one leaves.
 * onStateChanged keeps the previous state in lastState and notifies observers only on the
 * transition into OFFHOOK. Registration and notification share the unsynchronized observers list.
 */
package com.mirovio.app.nearyou.im;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.util.LogUtil;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机电话：接通（摘机）时通知观察者挂断音视频通话，值为 TelephonyManager 的通话状态。
 * 有观察者时才监听 TelephonyManager，须在主线程注册。
 */
public class PhoneCallStateObserver {

    private static final PhoneCallStateObserver instance = new PhoneCallStateObserver();

    /**
     * Kept free of duplicates by the contains check before add.
     */
    private final List<Observer<Integer>> observers = new ArrayList<>();
    /**
     * Non-null from the first registration until the last removal, including when listen threw
     * SecurityException.
     */
    private PhoneStateListener listener;
    /**
     * Reset to IDLE on every restart, so the first OFFHOOK after a restart always notifies.
     */
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
        TelephonyManager tm = (TelephonyManager) GApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Acts only on the change from no observers to some, or from some to none; other calls
        // leave the listener as it is.
        if (!observers.isEmpty() && listener == null) {
            lastState = TelephonyManager.CALL_STATE_IDLE;
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    onStateChanged(state);
                }
            };
            try {
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // 没有 READ_PHONE_STATE 权限：不自动挂断
                LogUtil.e("test_im", "listen call state", e);
            }
        } else if (observers.isEmpty() && listener != null) {
            // LISTEN_NONE stops callbacks, and clearing listener lets a later registration build a
            // fresh one.
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
        }
    }

    private void onStateChanged(int state) {
        // For example, IDLE, RINGING, OFFHOOK notifies once at OFFHOOK; a second OFFHOOK report
        // with no state in between does not.
        int last = lastState;
        lastState = state;
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && last != TelephonyManager.CALL_STATE_OFFHOOK) {
            LogUtil.i("test_im", "local phone call started");
            // Iterates over a copy so an observer may unregister itself inside onEvent.
            for (Observer<Integer> observer : new ArrayList<>(observers)) {
                observer.onEvent(state);
            }
        }
    }
}
