// Stand-in for the NetEase AVChat SDK's AVChatSurfaceViewRenderer: the view a local or remote
// video is rendered into (a plain SurfaceView here; no frames are drawn).
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;

import com.netease.nrtc.video.render.SurfaceViewRenderer;

public class AVChatSurfaceViewRenderer extends SurfaceViewRenderer {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
