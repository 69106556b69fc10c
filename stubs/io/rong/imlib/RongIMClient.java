// Stand-in for the RongCloud IM SDK's RongIMClient: the IM service, in-process. It connects users whose token
// the host registered (RongRemote), keeps every message of this device per conversation with unread counts,
// and builds the conversation list from them. All callbacks come on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    /** The service's accounts, token to user id; they outlive the app's process (init). */
    static final Map<String, String> tokens = new HashMap<>();
    /** Registered message types by object name. */
    static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /** This device's store: all messages in order, unread counts per conversation, what the app sent. */
    private static final List<Message> messages = new ArrayList<>();
    private static final Map<String, Integer> unread = new HashMap<>();
    static final List<Message> sent = new ArrayList<>();
    private static final List<Runnable> changeListeners = new ArrayList<>();
    private static OnReceiveMessageListener receiveListener;
    private static String userId;

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: messages still to come; true when the app has handled the message. */
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** A new process: an empty store, no user, no listeners; the built-in text type registered. */
    public static void init(Context context) {
        types.clear();
        messages.clear();
        unread.clear();
        sent.clear();
        changeListeners.clear();
        receiveListener = null;
        userId = null;
        types.put("RC:TxtMsg", TextMessage.class);
    }

    public static void connect(final String token, final ConnectCallback callback) {
        post(() -> {
            String id = tokens.get(token);
            if (id == null) {
                callback.onTokenIncorrect();
            } else {
                userId = id;
                callback.onSuccess(id);
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        types.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void disconnect() {
        userId = null;
    }

    public void logout() {
        userId = null;
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        post(() -> {
            if (userId == null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
                return;
            }
            message.setSenderUserId(userId);
            messages.add(message);
            sent.add(message);
            callback.onAttached(message);
            notifyChanged();
            callback.onSuccess(message);
        });
    }

    /** A message from another user arrives: stored, counted unread, then given to the receive listener. */
    static void receive(final Message message) {
        post(() -> {
            messages.add(message);
            String key = key(message.getConversationType(), message.getTargetId());
            unread.put(key, unreadOf(key) + 1);
            INSTANCE.notifyChanged();
            if (receiveListener != null) {
                receiveListener.onReceived(message, 0);
            }
        });
    }

    /** The conversations of the given types (all when none), latest first. */
    public List<Conversation> getConversationList(ConversationType... conversationTypes) {
        List<ConversationType> wanted = Arrays.asList(conversationTypes);
        Map<String, Conversation> list = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            String key = key(m.getConversationType(), m.getTargetId());
            if ((wanted.isEmpty() || wanted.contains(m.getConversationType())) && !list.containsKey(key)) {
                list.put(key, new Conversation(m.getConversationType(), m.getTargetId(), m.getContent(), unreadOf(key)));
            }
        }
        return new ArrayList<>(list.values());
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getHistoryMessages(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                list.add(m);
            }
        }
        return list;
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId) {
        if (unread.remove(key(type, targetId)) != null) {
            notifyChanged();
        }
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        post(() -> {
            int total = 0;
            for (int n : unread.values()) {
                total += n;
            }
            callback.onSuccess(total);
        });
    }

    public void removeConversation(final ConversationType type, final String targetId,
                                   final ResultCallback<Boolean> callback) {
        post(() -> {
            boolean removed = messages.removeIf(m -> m.getConversationType() == type && m.getTargetId().equals(targetId));
            unread.remove(key(type, targetId));
            notifyChanged();
            callback.onSuccess(removed);
        });
    }

    public void clearConversations(final ResultCallback callback, final ConversationType... conversationTypes) {
        post(() -> {
            List<ConversationType> wanted = Arrays.asList(conversationTypes);
            messages.removeIf(m -> wanted.contains(m.getConversationType()));
            unread.keySet().removeIf(key -> wanted.contains(ConversationType.valueOf(key.substring(0, key.indexOf('/')))));
            notifyChanged();
            callback.onSuccess(true);
        });
    }

    /** Listeners (the kit's screens) run on the main looper after each change of the store or of user info. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    public void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    private static String key(ConversationType type, String targetId) {
        return type.name() + "/" + targetId;
    }

    private static int unreadOf(String key) {
        Integer n = unread.get(key);
        return n == null ? 0 : n;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
