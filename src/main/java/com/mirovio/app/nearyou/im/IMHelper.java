/*
 * Registers one static observer for incoming audio/video calls with AVChatManager. Each call is
 * either hung up at once, when RoomActivity.isInRoom is 1, or stored in DataCenter's map and
 * announced by broadcast. initOpt must run before calls can be seen.
 */
package com.mirovio.app.nearyou.im;

import android.content.Intent;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.RoomActivity;
import com.mirovio.app.nearyou.util.LogUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 音视频来电：保存来电数据 "011" 并通知 MainActivity 的 ImComingReciever
 */
public class IMHelper {

    /**
     * Static, so initOpt always registers this same instance for the life of the process.
     */
    private static final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            LogUtil.i("test_im", "incoming call from " + data.getAccount());
            // 已在房间中：挂断新的来电
            if (RoomActivity.isInRoom == 1) {
                // Passes the new call's chat id, so only the incoming call is ended and not the
                // one already in the room.
                AVChatManager.getInstance().hangUp2(data.getChatId(), null);
                // Returning here means a rejected call is neither stored nor broadcast.
                return;
            }
            // Stored before the broadcast, so the receiver finds the data under "011" when it
            // runs.
            DataCenter.getMap().put("011", data);
            // The intent has no extras; its action is ImComingReciever's class name, which
            // BaseBroadcastReceiver.getAction returns.
            GApplication.context.sendBroadcast(new Intent("com.mirovio.app.nearyou.reciever.ImComingReciever"));
        }
    };

    public static void initOpt() {
        // true registers; nothing in this class unregisters it.
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
    }
}
