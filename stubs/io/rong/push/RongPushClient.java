// Stand-in for the RongCloud push client: vendor push (Xiaomi, Huawei) does not exist here, so registering is a no-op.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
