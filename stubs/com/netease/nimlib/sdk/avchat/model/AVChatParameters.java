// Stand-in for the NetEase AVChat SDK's AVChatParameters: engine settings by key. The stand-in
// engine has no media, so the values are only kept.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are only stored: this stub has no getters and nothing reads them, whereas the SDK applies
 * them to capture and audio processing once they are passed to setParameters.
 */
public class AVChatParameters {
    public static final String KEY_VIDEO_DEFAULT_FRONT_CAMERA = "video_default_front_camera";
    public static final String KEY_VIDEO_QUALITY = "video_quality";
    public static final String KEY_VIDEO_FRAME_RATE = "video_frame_rate";
    public static final String KEY_VIDEO_FRAME_FILTER_FORMAT = "video_frame_filter_format";
    public static final String KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = "audio_effect_noise_suppressor";
    public static final String KEY_VIDEO_CAPTURE_ORIENTATION = "video_capture_orientation";
    public static final String KEY_DEVICE_DEFAULT_ROTATION = "device_default_rotation";
    public static final String KEY_DEVICE_ROTATION_FIXED_OFFSET = "device_rotation_fixed_offset";
    public static final String KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = "audio_effect_acoustic_echo_canceler";
    public static final String KEY_AUDIO_HOWLING_SUPPRESS = "audio_howling_suppress";
    public static final String KEY_VIDEO_FRAME_FILTER = "video_frame_filter";
    public static final String KEY_AUDIO_HIGH_QUALITY = "audio_high_quality";

    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
