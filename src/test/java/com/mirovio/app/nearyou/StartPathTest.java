/*
 * Drives SplashActivity under Robolectric through AppDriver along three start paths: a first
 * launch that allows permissions and waits for backend run params before paging the guide and
 * tapping Start, ending at LoginActivity; a later launch whose cached share picture must be
 * replaced on disk by the file the stub server serves; and a denied permission that finishes the
 * splash. AppDriver.follow returns the activity the previous one started, or null when there is
 * none.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.ui.GuideActivity;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.SplashActivity;
import com.mirovio.app.nearyou.util.PreferencesUtil;
import com.mirovio.app.nearyou.util.SDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstLaunchGoesFromSplashThroughTheGuideToLogin() {
        AppDriver.backend();
        // Starts with no user set, as on a first launch.
        DataCenter.setUser(null);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // Each call must find a pending permission request; the splash asks twice here.
        assertTrue(AppDriver.answerPermissions(splash, true));
        assertTrue(AppDriver.answerPermissions(splash, true));
        // The run params come from the backend through a signed request (answered "1000").
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null && DataCenter.isAuditPassed);
        assertTrue(splash.isFinishing());

        Activity guide = AppDriver.follow();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Three guide pages, so index 2 is the last one, where Start is tapped.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        AppDriver.idle();
        guide.findViewById(R.id.tv_start).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(AppDriver.follow() instanceof LoginActivity);
    }

    @Test
    public void aNewSharePictureAddressReplacesTheCachedPicture() throws Exception {
        AppDriver.backend();
        // An earlier start cached its params and downloaded their picture.
        PreferencesUtil.setPreferences(AppDriver.app(), "isFirst", false);
        RunParamsBean cached = new RunParamsBean();
        cached.setAppSharePicUrl(AppDriver.backend().baseUrl() + "files/old.png");
        DataCenter.saveRunParams(cached);
        File picture = new File(SDCardUtil.getSharePicPath(AppDriver.app()));
        // These three bytes differ from the served file, so the wait below ends only once the
        // picture has been fetched again.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        // Allows requests until none is pending.
        while (AppDriver.answerPermissions(splash, true)) {
        }
        byte[] served = Files.readAllBytes(new File("stubs/server/share.png").toPath());
        // Polls until the bytes on disk equal the served file; the IOException is wrapped because
        // the lambda cannot throw a checked exception.
        AppDriver.waitFor(() -> {
            try {
                return Arrays.equals(served, Files.readAllBytes(picture.toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Test
    public void deniedPermissionClosesSplash() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertTrue(AppDriver.answerPermissions(splash, false));
        assertTrue(splash.isFinishing());
        // Denial leaves no next activity to follow.
        assertNull(AppDriver.follow());
    }
}
