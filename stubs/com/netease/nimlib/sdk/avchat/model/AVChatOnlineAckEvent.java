// Stand-in for the NetEase AVChat SDK's AVChatOnlineAckEvent: another device of this account
// answered an incoming call; clientType names that device.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatOnlineAckEvent extends AVChatCalleeAckEvent {
    private final int clientType;

    public AVChatOnlineAckEvent(long chatId, AVChatEventType event, int clientType) {
        super(chatId, event);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
