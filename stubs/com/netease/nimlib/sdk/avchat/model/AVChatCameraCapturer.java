// Stand-in for the NetEase AVChat SDK's AVChatCameraCapturer: the camera source of the local
// video. The stand-in engine captures nothing.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCameraCapturer {
}
