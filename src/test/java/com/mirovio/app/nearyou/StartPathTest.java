package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.GuideActivity;
import com.mirovio.app.nearyou.ui.LoginActivity;
import com.mirovio.app.nearyou.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstLaunchGoesFromSplashThroughTheGuideToLogin() {
        AppDriver.backend();
        DataCenter.setUser(null);
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertTrue(AppDriver.answerPermissions(splash, true));
        assertTrue(AppDriver.answerPermissions(splash, true));
        // The run params come from the backend through a signed request (answered "1000").
        AppDriver.waitFor(() -> DataCenter.getRunParams() != null && DataCenter.isAuditPassed);
        assertTrue(splash.isFinishing());

        Activity guide = AppDriver.follow();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        AppDriver.idle();
        guide.findViewById(R.id.tv_start).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(AppDriver.follow() instanceof LoginActivity);
    }

    @Test
    public void deniedPermissionClosesSplash() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertTrue(AppDriver.answerPermissions(splash, false));
        assertTrue(splash.isFinishing());
        assertNull(AppDriver.follow());
    }
}
