// Stand-in only (no such class in the NetEase AVChat SDK): the other end of the stand-in's calls,
// i.e. the remote user's device. The host's start command and the tests drive it. What it sends
// reaches the app through AVChatManager's observers, on the main looper.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public final class AVChatRemote {

    private AVChatRemote() {
    }

    /** While online, account agrees at once to every call made to it (as agree() does). */
    public static void online(String account, boolean online) {
        AVChatManager.getInstance().setAutoAgree(account, online);
    }

    /** The last call the app dialled: account = callee, extra = the extend message, and its chatId; or null. */
    public static AVChatData lastCall() {
        return AVChatManager.getInstance().lastCall();
    }

    /** Whether the call is over (hung up by either end, or refused). */
    public static boolean isEnded(long chatId) {
        return AVChatManager.getInstance().find(chatId).ended;
    }

    /** The callee agrees: callee ack AGREE, then onJoinedChannel(200), onCallEstablished(), onUserJoined(callee). */
    public static void agree(long chatId) {
        AVChatManager.getInstance().remoteAck(chatId, AVChatEventType.CALLEE_ACK_AGREE);
    }

    /** The callee is busy: callee ack BUSY; the call ends. */
    public static void busy(long chatId) {
        AVChatManager.getInstance().remoteAck(chatId, AVChatEventType.CALLEE_ACK_BUSY);
    }

    /** The callee rejects: callee ack REJECT; the call ends. */
    public static void reject(long chatId) {
        AVChatManager.getInstance().remoteAck(chatId, AVChatEventType.CALLEE_ACK_REJECT);
    }

    /** The remote user hangs up: the hang-up observers get the chatId, and onUserLeave(account) follows if they had joined. */
    public static void hangUp(long chatId) {
        AVChatManager.getInstance().remoteHangUp(chatId);
    }

    /** fromAccount calls the app's user: an AVChatData(chatId, fromAccount, extra) to the incoming-call observers. Returns the chatId. */
    public static long callIn(String fromAccount, String extra) {
        return AVChatManager.getInstance().remoteCallIn(fromAccount, extra);
    }

    /** Forgets every call, observer and setting (between tests). */
    public static void reset() {
        AVChatManager.getInstance().reset();
    }
}
