// Stand-in for the NetEase vcloud VideoEffect: converts camera frames between YUV and RGBA
// (BT.601). The beauty filter's settings are kept but frames pass through unfiltered, and the
// output keeps the input's size and orientation.
package com.netease.vcloud.video.effect;

import android.content.Context;

public class VideoEffect {

    public enum FilterType { whiten }

    /** YUV420 is planar I420 (Y, then U, then V); NV21 is Y then interleaved V/U; RGBA is 4 bytes a pixel. */
    public enum DataFormat { YUV420, NV21, RGBA }

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;
    }

    private FilterType filterType;
    private int beautyLevel;
    private float filterLevel;

    public void init(Context context, boolean useFilter, boolean useGL) {
    }

    public void setFilterType(FilterType type) {
        filterType = type;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterLevel(float level) {
        filterLevel = level;
    }

    public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
        if (format == DataFormat.RGBA) {
            return data.clone();
        }
        int frame = width * height, cw = (width + 1) / 2, ch = (height + 1) / 2;
        byte[] out = new byte[frame * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * cw + x / 2;
                int u, v;
                if (format == DataFormat.NV21) {
                    v = data[frame + 2 * c] & 0xff;
                    u = data[frame + 2 * c + 1] & 0xff;
                } else {
                    u = data[frame + c] & 0xff;
                    v = data[frame + cw * ch + c] & 0xff;
                }
                int lum = data[y * width + x] & 0xff, i = (y * width + x) * 4;
                u -= 128;
                v -= 128;
                out[i] = clamp(lum + (359 * v >> 8));
                out[i + 1] = clamp(lum - ((88 * u + 183 * v) >> 8));
                out[i + 2] = clamp(lum + (454 * u >> 8));
                out[i + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    /** Converts a frame to one I420 YUVData of the input's size; rotation, scaling and mirroring are not applied. */
    public YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int rotation,
                              int outRotation, int outWidth, int outHeight, boolean mirror, boolean flag) {
        byte[] rgba = format == DataFormat.RGBA ? data : filterBufferToRGBA(format, data, width, height);
        int frame = width * height, cw = (width + 1) / 2, ch = (height + 1) / 2;
        byte[] out = new byte[frame + 2 * cw * ch];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = rgba[i] & 0xff, g = rgba[i + 1] & 0xff, b = rgba[i + 2] & 0xff;
                out[y * width + x] = clamp((77 * r + 150 * g + 29 * b) >> 8);
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = (y / 2) * cw + x / 2;
                    out[frame + c] = clamp(((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                    out[frame + cw * ch + c] = clamp(((128 * r - 107 * g - 21 * b) >> 8) + 128);
                }
            }
        }
        YUVData yuv = new YUVData();
        yuv.data = out;
        yuv.width = width;
        yuv.height = height;
        return new YUVData[]{yuv};
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
