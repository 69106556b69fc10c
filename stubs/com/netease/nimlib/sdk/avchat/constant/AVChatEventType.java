// Stand-in for the NetEase AVChat SDK's AVChatEventType: what the callee (or another device of
// this account) answered to a call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY, CALLEE_ONLINE_CLIENT_ACK_AGREE
}
