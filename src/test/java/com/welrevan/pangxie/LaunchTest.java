/*
 * Checks where SplashActivity leads: to the guide on first run, and to MainActivity once
 * GuideActivity has been created and has cleared the isfirst flag.
 */
package com.welrevan.pangxie;

import android.content.Intent;

import com.welrevan.pangxie.guide.GuideActivity;
import com.welrevan.pangxie.splash.SplashActivity;
import com.welrevan.pangxie.ui.loction.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private Intent launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash starts nothing at once; only after idle(1000) does it start the next screen,
        // whose intent launch returns.
        assertNull("the splash waits", shadowOf(splash).getNextStartedActivity());
        idle(1000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsGoStraightToMain() {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        Robolectric.setupActivity(GuideActivity.class);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
