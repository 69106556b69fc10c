// Stand-in for the NetEase vcloud VideoEffectFactory: makes the beauty/format-conversion effect.
package com.netease.vcloud.video.effect;

public final class VideoEffectFactory {
    private VideoEffectFactory() {
    }

    public static VideoEffect getVCloudEffect() {
        return new VideoEffect();
    }
}
