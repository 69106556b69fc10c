// Stand-in for the NetEase AVChat SDK's AVChatAudioFrame: a captured audio frame (the app only
// passes it through).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
