// Stand-in for the NetEase AVChat SDK's AVChatManager: the video-call engine and call service.
// No media moves: the engine only keeps its switches, parameters and renderers. Calls run on an
// in-process "network": the other end of a call is either AVChatRemote (the remote user's device,
// driven by the host or a test) or, for a call to the logged-in account itself, this client's own
// incoming-call observers. Every callback and event arrives on the main looper.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nrtc.video.render.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Unlike the SDK, whose chat ids and call signalling come from its server, this stub numbers calls
 * from 1 itself and keeps each as a Call in calls, which the app's call2, accept2 and hangUp2 and
 * AVChatRemote's package methods share under the instance lock; each report is posted to the main
 * looper over a copy of the observer list.
 */
public final class AVChatManager {

    private static final AVChatManager INSTANCE = new AVChatManager();

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    /** One call: its data as this end sees it (account = the other end). */
    static final class Call {
        final AVChatData data;
        /** A call to the logged-in account itself: both ends are this client. */
        final boolean loopback;
        boolean joined;
        boolean ended;

        Call(AVChatData data, boolean loopback) {
            this.data = data;
            this.loopback = loopback;
        }
    }

    // Engine state.
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean localVideoMuted;
    private AVChatParameters parameters;
    private AVChatCameraCapturer capturer;
    private SurfaceViewRenderer localRender;
    private final Map<String, SurfaceViewRenderer> remoteRenders = new HashMap<>();

    // Calls.
    private long nextChatId = 1;
    private long currentChatId;
    private final Map<Long, Call> calls = new HashMap<>();
    private Call lastCall;
    /** Remote accounts that agree to every call at once. */
    private final Set<String> autoAgree = new HashSet<>();

    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();

    private AVChatManager() {
    }

    // ---- engine ----

    public void enableRtc() {
        rtcEnabled = true;
    }

    /** Leaves the engine off; requests made afterwards are still answered. */
    public void disableRtc() {
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
        localRender = null;
        remoteRenders.clear();
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void startVideoPreview() {
        previewing = videoEnabled;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * mirror and scalingType are ignored in this stub, whereas the SDK uses them to flip and scale
     * the local video in the renderer.
     */
    public void setupLocalVideoRender(SurfaceViewRenderer render, boolean mirror, int scalingType) {
        localRender = render;
    }

    /**
     * mirror and scalingType are ignored here too, while the SDK applies them to this account's
     * remote video.
     */
    public void setupRemoteVideoRender(String account, SurfaceViewRenderer render, boolean mirror, int scalingType) {
        remoteRenders.put(account, render);
    }

    public synchronized long getCurrentChatId() {
        return currentChatId;
    }

    // ---- calls ----

    /** Dials account; the callback gets the call's AVChatData (account = callee, extra = option.extendMessage). */
    public synchronized void call2(String account, AVChatType type, AVChatNotifyOption option,
                                   final AVChatCallback<AVChatData> callback) {
        if (!rtcEnabled) {
            post(() -> callback.onFailed(-1));
            return;
        }
        String self = NIMClient.getCurrentAccount();
        // Only extendMessage is read from option, and type is never used; the SDK makes a call of
        // that type and honours forceKeepCalling.
        String extra = option == null ? null : option.extendMessage;
        final Call call = new Call(new AVChatData(nextChatId++, account, extra), account != null && account.equals(self));
        long chatId = call.data.getChatId();
        calls.put(chatId, call);
        lastCall = call;
        currentChatId = chatId;
        post(() -> callback.onSuccess(call.data));
        if (call.loopback) {
            notify(incomingObservers, new AVChatData(chatId, self, extra));
        } else if (autoAgree.contains(account)) {
            remoteAck(chatId, AVChatEventType.CALLEE_ACK_AGREE);
        }
    }

    /** Answers an incoming call; fails with -1 when the call is unknown or already over. */
    public synchronized void accept2(long chatId, final AVChatCallback<Void> callback) {
        final Call call = calls.get(chatId);
        if (call == null || call.ended) {
            post(() -> callback.onFailed(-1));
            return;
        }
        currentChatId = chatId;
        post(() -> callback.onSuccess(null));
        if (call.loopback) {
            notify(ackObservers, new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_AGREE));
        }
        join(call);
    }

    /** Ends the call and tells the other end; callback may be null. */
    public synchronized void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        Call call = calls.get(chatId);
        if (call != null && !call.ended) {
            end(call);
            if (call.loopback) {
                notify(hangUpObservers, new AVChatCommonEvent(chatId));
            }
        }
        if (callback != null) {
            post(() -> callback.onSuccess(null));
        }
    }

    // ---- observers ----

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        observe(onlineAckObservers, observer, register);
    }

    /** Incoming calls to the logged-in account: AVChatData with the caller's account and extra. */
    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    // ---- the remote end (AVChatRemote) ----

    synchronized Call find(long chatId) {
        Call call = calls.get(chatId);
        if (call == null) {
            throw new IllegalArgumentException("no call " + chatId);
        }
        return call;
    }

    synchronized AVChatData lastCall() {
        return lastCall == null ? null : lastCall.data;
    }

    synchronized void setAutoAgree(String account, boolean on) {
        if (on) {
            autoAgree.add(account);
        } else {
            autoAgree.remove(account);
        }
    }

    synchronized void remoteAck(long chatId, AVChatEventType event) {
        Call call = find(chatId);
        if (call.ended) {
            return;
        }
        notify(ackObservers, new AVChatCalleeAckEvent(chatId, event));
        if (event == AVChatEventType.CALLEE_ACK_AGREE) {
            join(call);
        } else {
            end(call);
        }
    }

    synchronized void remoteHangUp(long chatId) {
        final Call call = find(chatId);
        if (call.ended) {
            return;
        }
        boolean joined = call.joined;
        end(call);
        notify(hangUpObservers, new AVChatCommonEvent(chatId));
        if (joined) {
            state(o -> o.onUserLeave(call.data.getAccount(), 0));
        }
    }

    synchronized long remoteCallIn(String fromAccount, String extra) {
        AVChatData data = new AVChatData(nextChatId++, fromAccount, extra);
        calls.put(data.getChatId(), new Call(data, false));
        notify(incomingObservers, data);
        return data.getChatId();
    }

    synchronized void reset() {
        disableRtc();
        calls.clear();
        lastCall = null;
        currentChatId = 0;
        autoAgree.clear();
        stateObservers.clear();
        ackObservers.clear();
        controlObservers.clear();
        hangUpObservers.clear();
        onlineAckObservers.clear();
        incomingObservers.clear();
    }

    // ---- helpers ----

    private void join(final Call call) {
        call.joined = true;
        // The code 200 and elapsed 0 are fixed here, where the SDK reports the real join result
        // and the time it took.
        state(o -> o.onJoinedChannel(200, null, null, 0));
        state(AVChatStateObserver::onCallEstablished);
        state(o -> o.onUserJoined(call.data.getAccount()));
    }

    private void end(Call call) {
        call.ended = true;
        if (currentChatId == call.data.getChatId()) {
            currentChatId = 0;
        }
    }

    private void state(Consumer<AVChatStateObserver> event) {
        post(() -> {
            for (AVChatStateObserver o : new ArrayList<>(stateObservers)) {
                event.accept(o);
            }
        });
    }

    private static <T> void notify(List<Observer<T>> observers, T event) {
        post(() -> {
            for (Observer<T> o : new ArrayList<>(observers)) {
                o.onEvent(event);
            }
        });
    }

    private static <T> void observe(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
