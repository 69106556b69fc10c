package com.mirovio.app.nearyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.data.DataUrls;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.util.GsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Plays Android's part for the tests and the start: starts the replacement backend, launches
 * activities, follows the activities the app starts, answers permission requests, waits for the
 * network and writes screenshots with the texts shown.
 */
public class AppDriver {

    public static Backend backend() {
        return Backend.start(DataUrls.HOST);
    }

    /**
     * Signs the backend's user in as the app keeps a signed-in user: run params fetched from the
     * backend, the user stored in DataCenter with the IM token the backend gave it.
     */
    public static Backend.User signIn(int id) {
        Backend.User u = backend().user(id);
        HttpsDao.getUserConfig("", new BaseAsyncHttpResponseHandler(false) {
            @Override
            public void success(String data) {
                DataCenter.saveRunParams(GsonUtil.getGson().fromJson(data, RunParamsBean.class));
            }
        });
        waitFor(() -> DataCenter.getRunParams() != null);
        DataCenter.setUser(GsonUtil.getGson().fromJson("{user_id:" + id + ",face_token:'" + u.face_token + "',nick_name:'"
                + u.nick_name + "',avatar_url:'" + backend().baseUrl() + u.avatar_url
                + "',userInfo:{account_type:'" + u.account_type + "'}}", User.class));
        return u;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /**
     * Starts the next activity of this app that the app asked for, or returns null when there is
     * none; other intents (the system's permission dialog) are passed over.
     */
    public static Activity follow() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
            if (next == null) {
                return null;
            }
        } while (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName()));
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Answers the activity's last permission request as the user would, then delivers the result. */
    public static boolean answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (allow) {
                shadowOf(app()).grantPermissions(request.requestedPermissions[i]);
            }
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    /** Runs the main looper until no request of the app's is in flight or being parsed, each reply handled (10 s at most). */
    public static void settle() {
        do {
            waitFor(() -> TestGApplication.inFlight.get() == 0 && !parsing());
        } while (TestGApplication.inFlight.get() > 0 || parsing());
    }

    /** loopj parses a JSON reply on a new thread of its own, which hands it on to the main looper. */
    private static boolean parsing() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // A thread that has just started shows no frames yet.
            if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.loopj.android.http.JsonHttpResponseHandler$")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /** Writes target/screens/NAME.png and NAME.txt with the texts shown. */
    public static String screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            out.print(texts);
        }
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
