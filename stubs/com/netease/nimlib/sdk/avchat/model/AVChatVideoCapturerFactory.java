// Stand-in for the NetEase AVChat SDK's AVChatVideoCapturerFactory: makes the camera capturer.
package com.netease.nimlib.sdk.avchat.model;

public final class AVChatVideoCapturerFactory {
    private AVChatVideoCapturerFactory() {
    }

    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
