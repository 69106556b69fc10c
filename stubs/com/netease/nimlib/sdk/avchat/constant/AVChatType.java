// Stand-in for the NetEase AVChat SDK's AVChatType: the kind of call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO
}
