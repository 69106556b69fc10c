package com.mirovio.app.nearyou;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.request.target.ViewTarget;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.net.HttpClientManager;
import com.loopj.android.http.AsyncHttpClient;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.netease.nimlib.sdk.avchat.AVChatRemote;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app as each test gets it: Robolectric keeps one class loader for many tests, so the static
 * state that a real process would start without (Glide's view tag, ButterKnife's tap guard, DataCenter's caches, the
 * helpers and the call service) is cleared before GApplication.onCreate runs. Requests that an earlier
 * test left in flight are stopped, their replies dropped, and new clients made for GApplication.onCreate
 * to set up.
 */
public class TestGApplication extends GApplication {

    /** The app's HTTP requests begun in this test and not yet answered. */
    static AtomicInteger inFlight = new AtomicInteger();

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
            inFlight = new AtomicInteger();
            for (String name : new String[] {"client", "client_longtimeour", "clientHttps"}) {
                AsyncHttpClient old = get(HttpClientManager.class, name, null);
                old.getThreadPool().shutdownNow();
                old.getHttpClient().getConnectionManager().shutdown();
                AsyncHttpClient client = new AsyncHttpClient();
                client.setThreadPool(new CountingPool(inFlight));
                set(HttpClientManager.class, name, client);
                old.getThreadPool().awaitTermination(1, TimeUnit.SECONDS);
            }
            // Replies that reached the main looper after the last test was torn down.
            Set<Handler> stale = new HashSet<>();
            Field next = Message.class.getDeclaredField("next");
            next.setAccessible(true);
            for (Message m = get(MessageQueue.class, "mMessages", Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith("com.loopj.")) {
                    stale.add(m.getTarget());
                }
            }
            for (Handler handler : stale) {
                handler.removeCallbacksAndMessages(null);
            }
            Map<?, ?> helpers = ShareHelper.getMap();
            if (helpers != null) {
                helpers.clear();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        AVChatRemote.reset();
        super.onCreate();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Class<?> cls, String name, Object owner) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A cached thread pool that counts the requests it runs until each has handed its reply on. */
    private static class CountingPool extends ThreadPoolExecutor {
        private final AtomicInteger count;

        CountingPool(AtomicInteger count) {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
            this.count = count;
        }

        @Override
        public void execute(Runnable command) {
            count.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            count.decrementAndGet();
        }
    }
}
