/*
 * Checks where the splash screen routes after its delay. It goes to the login screen when no login
 * is stored, and to MainActivity with the fragment extra "1" when the stored login is "success".
 * routeAfterSplash seeds the preference, builds the splash and moves the main looper to 100 ms
 * before the 2.5 s mark, where nothing may have started yet. It then moves 200 ms further, to 2.6
 * s, and returns whatever started.
 */
package com.news.videomaker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;


import com.news.videomaker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Splash_activityTest {

    private Intent routeAfterSplash(String login) {
        Context context = RuntimeEnvironment.getApplication();
        if (login != null) {
            // commit() writes at once, so the value is in place before the splash reads it.
            context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putString("login", login).commit();
        }
        // The clock is read before the activity is built so that the delay is measured from the
        // splash's start.
        long start = SystemClock.uptimeMillis();
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        // Setting up the activity may already move the clock on; the splash waits 2.5 s from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2400 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutStoredLogin() {
        Intent next = routeAfterSplash(null);
        assertEquals(Login_activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensHomeForStoredLogin() {
        Intent next = routeAfterSplash("success");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("fragment"));
    }
}
