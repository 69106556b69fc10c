package com.mirovio.app.nearyou;

import static com.mirovio.app.nearyou.AppDriver.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mirovio.app.nearyou.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app as Android would, from the launcher activity on, allowing the
 * permissions it asks for and following each activity it starts; on the guide it pages to the end
 * and taps Start. Each screen is written to target/screens as a PNG and the texts shown.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.backend();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = AppDriver.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        for (int n = 1; activity != null && n <= 10; n++) {
            String name = n + "-" + activity.getClass().getSimpleName();
            System.out.println("== screen " + name + "\n" + AppDriver.screenshot(activity, name));
            while (AppDriver.answerPermissions(activity, true)) {
                System.out.println("(permissions allowed)");
            }
            settle();
            Activity next = AppDriver.follow();
            if (next == null && activity instanceof GuideActivity) {
                ViewPager pager = activity.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                AppDriver.idle();
                String last = n + "-GuideActivity-last";
                System.out.println("== screen " + last + "\n" + AppDriver.screenshot(activity, last));
                activity.findViewById(R.id.tv_start).performClick();
                AppDriver.idle();
                next = AppDriver.follow();
            }
            activity = next;
        }
    }

    /** Lets replies from the backend arrive for a moment. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            AppDriver.idle();
            Thread.sleep(20);
        }
    }
}
