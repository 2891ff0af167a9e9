/*
 * Robolectric tests of the home screen's create button, which is gated on the remaining-video
 * count the screen fetched from the server. With videos left, it deletes earlier working files and
 * opens Selection_activity. With none left, it switches the bottom navigation to the plans tab and
 * starts nothing.
 */
package com.news.videomaker.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;
import com.news.videomaker.UI.Selection_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Home_fragment_create_gateTest {

    /** A user with this many remaining videos on the server, on the home screen, which has fetched the count. */
    private static MainActivity home(String email, int remaining) throws Exception {
        Main_user.register(email);
        Test_host.server().set_remain_videos(email, remaining);
        MainActivity main = Main_user.open(email, "1");
        // Confirms the screen copied the server's count into preferences before any click, so the
        // gate reads a known value.
        assertEquals(String.valueOf(remaining), Main_user.prefs().getString("user_remain_videos", null));
        return main;
    }

    @Test
    public void createOpensSelectionOnEmptiedFoldersWhenVideosRemain() throws Exception {
        MainActivity main = home("two.left@create-gate.example", 2);
        // Working files from an earlier session, one in each folder, which the create path must
        // delete before starting over.
        File left = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Start_merged0.mp4");
        File cut = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"), "cut0.mp4");
        assertTrue(left.createNewFile() && cut.createNewFile());

        main.findViewById(R.id.home_create_video).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Selection_activity.class.getName(), next.getComponent().getClassName());
        // Reading with a default of true makes the check fail if the extra is missing, not only if
        // it is true.
        assertFalse(next.getBooleanExtra("repeat_add", true));
        assertFalse(left.exists());
        assertFalse(cut.exists());
    }

    @Test
    public void createSwitchesToPlansWhenNoVideoRemains() throws Exception {
        MainActivity main = home("none.left@create-gate.example", 0);
        File left = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Start_merged0.mp4");
        assertTrue(left.createNewFile());

        main.findViewById(R.id.home_create_video).performClick();

        // Nothing is started and the working file survives, because clearing happens only on the
        // path that opens Selection_activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.SUBSCRIPTION, ((BottomNavigationView) main.findViewById(R.id.bottom_nave)).getSelectedItemId());
        assertTrue(Main_user.tab(main) instanceof Subscription_fragment);
        assertTrue(left.exists());
    }
}
