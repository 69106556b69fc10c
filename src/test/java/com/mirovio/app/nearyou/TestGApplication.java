package com.mirovio.app.nearyou;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.request.target.ViewTarget;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.netease.nimlib.sdk.avchat.AVChatRemote;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as each test gets it: Robolectric keeps one class loader for many tests, so the static
 * state that a real process would start without (Glide's view tag, ButterKnife's tap guard, DataCenter's caches, the
 * helpers and the call service) is cleared before GApplication.onCreate runs.
 */
public class TestGApplication extends GApplication {

    @Override
    public void onCreate() {
        try {
            set(ViewTarget.class, "tagId", null);
            // ButterKnife takes no tap until a posted task re-enables it; a reset looper can drop it.
            set(DebouncingOnClickListener.class, "enabled", true);
            set(ViewTarget.class, "isTagUsedAtLeastOnce", false);
            set(DataCenter.class, "user", null);
            set(DataCenter.class, "runParams", null);
            DataCenter.isAuditPassed = false;
            DataCenter.getMap().clear();
            Map<?, ?> helpers = ShareHelper.getMap();
            if (helpers != null) {
                helpers.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AVChatRemote.reset();
        super.onCreate();
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
