// Stand-in for the NetEase nrtc SDK's SurfaceViewRenderer: a SurfaceView that video renders into.
package com.netease.nrtc.video.render;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }
}
