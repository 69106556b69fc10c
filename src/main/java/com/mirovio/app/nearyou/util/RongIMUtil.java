/*
 * Thin wrappers over the RongIM client that connect with a token, disconnect and log out, and push
 * the total unread message count to the app as a broadcast.
 */
package com.mirovio.app.nearyou.util;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongIMUtil {

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void disconnect() {
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
    }

    public static void getUnReadCount(final Context context) {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Receivers registered for the "refreshData" action get the count in the
                // "unReadNum" extra; on error nothing is sent.
                Intent intent = new Intent("refreshData");
                intent.putExtra("unReadNum", integer);
                context.sendBroadcast(intent);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
