// Stand-in only (no counterpart in the RongCloud SDK): the host's control of the IM service's far side, for
// tests and the start command. It registers accounts, plays other users sending to this device, and shows
// what this device sent.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongRemote {
    /** An account of the service: connect(token) then succeeds with userId. */
    public static void register(String userId, String token) {
        RongIMClient.tokens.put(token, userId);
    }

    /**
     * fromUserId sends content to this device's user in a private conversation. The content travels as
     * its encode() bytes and arrives as a new instance of its registered type; on the main looper the
     * message is stored (unread +1) and given to the receive listener.
     */
    public static void deliver(String fromUserId, MessageContent content) {
        String objectName = Message.obtain(fromUserId, Conversation.ConversationType.PRIVATE, content).getObjectName();
        Class<? extends MessageContent> type = RongIMClient.types.get(objectName);
        if (type == null) {
            throw new IllegalStateException("message type not registered: " + objectName);
        }
        MessageContent received;
        try {
            received = type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " cannot be rebuilt from its bytes", e);
        }
        Message message = Message.obtain(fromUserId, Conversation.ConversationType.PRIVATE, received);
        message.setSenderUserId(fromUserId);
        RongIMClient.receive(message);
    }

    /** The messages the app has sent since the IM was initialised, oldest first. */
    public static List<Message> sent() {
        return new ArrayList<>(RongIMClient.sent);
    }
}
