// Stand-in for the NetEase AVChat SDK's AVChatVideoFrame: a captured frame handed to the frame
// filter, which may rewrite it in place.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public int format;
    public byte[] data;
    public int dataLen;
    public int width;
    public int height;
    public int rotation;
    public boolean dualInput;
}
