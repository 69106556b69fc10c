// Stand-in for the NetEase AVChat SDK's AVChatCommonEvent: an event about one call (a hang-up).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
    private final long chatId;

    public AVChatCommonEvent(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + chatId + "}";
    }
}
