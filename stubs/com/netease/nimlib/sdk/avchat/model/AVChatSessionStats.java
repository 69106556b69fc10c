// Stand-in for the NetEase AVChat SDK's AVChatSessionStats: call statistics. The stand-in engine
// moves no media, so it never reports any.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
    public int audioFreeze;
    public int audioGapPacket;
    public int audioTotalPacket;
    public long rxBytes;
    public long txBytes;
    public int rxVideoPacketsPerSecond;
    public int rxAudioPacketsPerSecond;
    public int txVideoPacketsPerSecond;
    public int txAudioEncodedBitrate;
    public int txAudioSentBitrate;
    public int appCpuFreq;
    public int appMemoryUse;
    public int sysMemoryAvailable;
    public int sessionDuration;
    public int sysCpuRate;
    public int appCpuRate;
}
