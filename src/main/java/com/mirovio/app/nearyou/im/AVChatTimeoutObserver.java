/*
 * Runs one call-timeout timer per observer on the main looper. Registering posts a delayed
 * runnable, and unregistering removes it. When a timer fires, its observer gets the number of
 * seconds that was waited. The timers map is what lets a second call find the runnable and cancel
 * it.
 */
package com.mirovio.app.nearyou.im;

import android.os.Handler;
import android.os.Looper;

import com.mirovio.app.nearyou.util.LogUtil;
import com.netease.nimlib.sdk.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话超时：注册即开始倒计时（呼出、呼入各有时限），注销即取消。
 * 到时在主线程回调观察者，值为等待的秒数。
 */
public class AVChatTimeoutObserver {

    /**
     * 呼出等待对方接听的时限
     */
    private static final int OUTGOING_TIMEOUT_SECONDS = 45;
    /**
     * 呼入多留 10 秒：MainActivity 先响铃 5 秒，房间再等 5 秒才接听
     */
    private static final int INCOMING_TIMEOUT_SECONDS = 55;

    private static final AVChatTimeoutObserver instance = new AVChatTimeoutObserver();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The map is keyed by observer, so each observer has at most one pending timer.
     */
    private final Map<Observer<Integer>, Runnable> timers = new HashMap<>();

    public static AVChatTimeoutObserver getInstance() {
        return instance;
    }

    /**
     * 同一观察者再次注册会重新计时。
     */
    public void observeTimeoutNotification(final Observer<Integer> observer, boolean register, boolean incoming) {
        // Any earlier timer for this observer is cancelled first. This is why registering again
        // restarts the count. Unregistering an observer that has no timer does nothing.
        Runnable old = timers.remove(observer);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        if (!register) {
            return;
        }
        final int seconds = incoming ? INCOMING_TIMEOUT_SECONDS : OUTGOING_TIMEOUT_SECONDS;
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                // The entry is removed before the callback, so the observer may register again
                // from inside onEvent.
                timers.remove(observer);
                LogUtil.i("test_im", "call timeout after " + seconds + "s");
                observer.onEvent(seconds);
            }
        };
        timers.put(observer, timer);
        // For an outgoing call, 45 seconds becomes a delay of 45000 milliseconds.
        handler.postDelayed(timer, seconds * 1000L);
    }
}
