// Stand-in for the NetEase AVChat SDK's AVChatNetworkStats: network figures of a call (the app
// only receives it).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
