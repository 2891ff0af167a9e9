/*
 * Covers the end of the studio flow: exporting the finished video, counting it against the user's
 * allowance on the test backend, and the optional intro clip that is scaled and merged before the
 * clip. signed_in registers and logs in a user through WebService and writes the same preference
 * keys that the app's log-in writes, so the studio finds a signed-in user. The tests then check
 * the exported file's streams, length and pixels, and the remaining count in both the preferences
 * and the server. They also check the exit intent, the saved list, and the toasts shown when an
 * intro cannot be scaled or merged.
 */
package com.news.videomaker.UI.Studio;

import static com.news.videomaker.UI.Studio.Studio_open.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Test_host;
import com.news.videomaker.UI.Picked_media;
import com.news.videomaker.UI.Saved_Video_Activity;

import backend.Backend_server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class New_Studio_exportTest {

    /**
     * Set by signed_in; tests read the user's remaining videos from it after an export to see
     * whether the server count changed.
     */
    private Backend_server server;

    /** A user registered on the server, with this many videos left, stored as the app's log-in stores it. */
    private void signed_in(String email, int remaining) throws Exception {
        server = Test_host.server();
        WebService.getClient().register2("Asha", email, "City TV", "Pune", "9876543210", "", "").execute();
        // The allowance is set on the server after registration, so log_in returns it as the
        // download limit that is stored under user_remain_videos.
        server.set_remain_videos(email, remaining);
        Log_in_POJO user = WebService.getClient().log_in(email).execute().body();
        Main_user.prefs().edit().putString("user_id", user.getId()).putString("user_email", user.getEmail())
                .putString("user_remain_videos", user.getDownloadLimit()).putString("login", "success").commit();
    }

    /** The file names a list shows (the saved lists show the date after the name). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.hol_saved_name)).getText().toString().split(" ")[0]);
        }
        return names;
    }

    @Test
    public void exportsTheOneClipWithLinesAudioAndAdAndCountsIt() throws Exception {
        signed_in("one.clip@news.example", 3);
        New_Studio studio = text_saved(clip("clip.mp4", "color=c=gray", 3));
        next();
        RecyclerView songs = studio.findViewById(R.id.rec_pager3);
        // Picking song 1 and pressing next mixes it into the clip; the result is Final_file2.mp4,
        // which the ad step then builds on.
        row(songs, 1).findViewById(R.id.audio_cc).performClick();
        next();
        await_file(new File(pictures(), "Final_file2.mp4"));

        next();
        ((RadioButton) studio.findViewById(R.id.ad_radio5)).setChecked(true);
        assertEquals("(W: 940px | H: 788px)", ((TextView) studio.findViewById(R.id.selection_size_text)).getText().toString());
        pick(studio, New_Studio.pick_btn_1, clip("ad.mp4", "color=c=red", 1));
        next();
        await_file(new File(pictures(), "Ad_merged0.mp4"));

        // Saving the ad moves on to the clip list, which holds a single output,
        // Final_file_out0.mp4.
        next();
        assertEquals("Export All Video", New_Studio.studio_next.getText().toString());
        assertEquals(Arrays.asList("Final_file_out0.mp4"), names(studio.findViewById(R.id.rec_videos)));

        // Export writes exported(0), changes the button to Click to Exit and lowers the allowance
        // from 3 to 2; the preference is polled until it changes, and then the server count is
        // checked too.
        next();
        File out = exported(0);
        assertTrue(out.exists());
        assertEquals("Click to Exit", New_Studio.studio_next.getText().toString());
        assertTrue(shows(studio, "Video Exported Successfully"));
        Test_host.await(() -> "2".equals(Main_user.prefs().getString("user_remain_videos", null)));
        assertEquals(2, server.remain_videos("one.clip@news.example"));
        assertEquals(Arrays.asList("video,940,788", "audio"), streams(out));
        assertEquals(3, seconds(out), 0.3);
        // At the frame centre (470, 394) the pixel is red at 0.5 s, from the 1 s ad, and gray at
        // 2.5 s, from the clip, while the total stays 3 s; at y 30 the pixel is not gray, because
        // the top line is drawn there.
        assertTrue("the ad first", near(pixel(out, 0.5, 470, 394), 255, 0, 0));
        assertTrue("then the clip", near(pixel(out, 2.5, 470, 394), 128, 128, 128));
        assertFalse("with its top line", near(pixel(out, 2.5, 470, 30), 128, 128, 128));

        // The exit press opens MainActivity with the extra fragment set to 1 and finishes the
        // studio.
        next();
        Intent main = shadowOf(studio).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("fragment"));
        assertTrue(studio.isFinishing());

        // A new Saved_Video_Activity lists the export as Exported_video0.mp4; the test waits
        // because that list gets its adapter later.
        Saved_Video_Activity saved = Robolectric.buildActivity(Saved_Video_Activity.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.rec_videos);
        Test_host.await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Exported_video0.mp4"), names(list));
    }

    @Test
    public void exportButtonExportsOnceAndStoresThatNoVideoIsLeft() throws Exception {
        // The server allows 0 videos while the stored preference says 4; the export still goes
        // ahead, and afterwards the preference holds the server's 0.
        signed_in("no.videos@news.example", 0);
        Main_user.prefs().edit().putString("user_remain_videos", "4").commit();
        New_Studio studio = text_saved(clip("clip.mp4", "testsrc", 3));
        // Once the text is saved, the export shortcut is visible, and pressing it copies
        // Final_file1.mp4 unchanged to exported(0).
        assertEquals(View.VISIBLE, New_Studio.Export_btn_next.getVisibility());

        New_Studio.Export_btn_next.performClick();
        assertEquals(-1, Files.mismatch(new File(pictures(), "Final_file1.mp4").toPath(), exported(0).toPath()));
        assertTrue(shows(studio, "Video Exported Successfully"));
        Test_host.await(() -> "0".equals(Main_user.prefs().getString("user_remain_videos", null)));

        // A second press is refused with a toast, and no exported(1) is written.
        New_Studio.Export_btn_next.performClick();
        assertEquals("Already Exported Video...", ShadowToast.getTextOfLatestToast());
        assertFalse(exported(1).exists());
    }

    /** Picks the intro on the intro page, saves the text and goes on without audio or ad to the clip list. */
    private static New_Studio to_clip_list_with_intro(File intro_clip) {
        // Opens the studio for the facebook frame and jumps to the last pager page, which must be
        // titled SELECT INTRO.
        New_Studio studio = open("facebook", clip("clip.mp4", "color=c=gray", 3));
        next();
        ViewPager pages = studio.findViewById(R.id.viewPager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        Test_host.await(() -> true);
        assertEquals("SELECT INTRO", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        TextView upload = pages.findViewById(R.id.popup_upload);
        // Picking a file through the upload view stores its absolute path as intro_path and
        // changes the view's label.
        pick(studio, upload, intro_clip);
        assertEquals(intro_clip.getAbsolutePath(), New_Studio.intro_path);
        assertEquals("Intro selected", upload.getText().toString());

        // The next presses pass the text, audio and ad steps with nothing chosen and end on the
        // clip list.
        next();
        save_text();
        next();
        next();
        // No advertisement style: saving the ad step goes on to the clip list.
        next();
        assertEquals("Export All Video", New_Studio.studio_next.getText().toString());
        return studio;
    }

    private static File scaled_intro() {
        // The scaled intro is written under Private_BOX in the pictures folder with the counter 0;
        // waiting for it makes sure scaling has finished before a test inspects it or exports.
        File intro = new File(pictures(), "Private_BOX/a0_Intro_file0.mp4");
        await_file(intro);
        return intro;
    }

    @Test
    public void pickedIntroIsScaledToTheFrameAndMergedBeforeTheClip() throws Exception {
        signed_in("intro@news.example", 5);
        // An earlier export copied to exported(0) appears in the saved list and moves the new
        // export to exported(1).
        File earlier = exported(0);
        earlier.getParentFile().mkdirs();
        Files.copy(clip("earlier.mp4", "testsrc", 1).toPath(), earlier.toPath());
        New_Studio studio = to_clip_list_with_intro(clip("intro.mp4", "testsrc", 4));
        // The 4 s intro comes out in the 940x788 frame with an audio track, like the clip it is
        // merged with.
        assertEquals(Arrays.asList("video,940,788", "audio"), streams(scaled_intro()));
        assertTrue(names(studio.findViewById(R.id.rec_videos)).contains("Final_file_out0.mp4"));
        RecyclerView saved = studio.findViewById(R.id.rec_saved_videos);
        Test_host.await(() -> saved.getAdapter() != null);
        assertEquals(Arrays.asList("Exported_video0.mp4"), names(saved));

        next();
        File out = exported(1);
        Test_host.await(() -> out.exists() && "Click to Exit".equals(New_Studio.studio_next.getText().toString()));
        // Merging leaves Last_merged0.mp4 next to the export, and the exported video keeps the
        // frame size.
        assertTrue(new File(pictures(), "Last_merged0.mp4").exists());
        assertEquals("video,940,788", streams(out).get(0));
        // The 4 s intro fades into the 3 s clip over 2 s.
        assertFalse("the intro first", near(pixel(out, 0.5, 470, 394), 128, 128, 128));
        assertTrue("then the clip", near(pixel(out, 4.8, 470, 394), 128, 128, 128));
    }

    @Test
    public void introOfAnotherFrameRateCannotBeMergedAndSaysSo() throws Exception {
        signed_in("phone.intro@news.example", 5);
        // The extra 30 gives the intro a different frame rate; scaling still succeeds, but the
        // merge fails, so there is no export, the button is unchanged and the server still counts
        // 5.
        to_clip_list_with_intro(clip("intro.mp4", "testsrc", 4, 30));
        scaled_intro();
        next();
        Test_host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The selected videos are incompatible for merging, please insert background music in selected video or change the videos",
                ShadowToast.getTextOfLatestToast());
        assertFalse(exported(0).exists());
        assertEquals("Export All Video", New_Studio.studio_next.getText().toString());
        assertEquals(5, server.remain_videos("phone.intro@news.example"));
    }

    @Test
    public void aSilentIntroIsFollowedByTheClipsSound() throws Exception {
        signed_in("silent.intro@news.example", 5);
        // The intro is generated without sound in the app's movies folder, so the export must fill
        // the intro's time with silence.
        to_clip_list_with_intro(Picked_media.clip(new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "silent_intro.mp4"),
                "testsrc", 4, 25, 0));
        scaled_intro();
        next();
        File out = exported(0);
        Test_host.await(() -> out.exists() && "Click to Exit".equals(New_Studio.studio_next.getText().toString()));
        // Loudness stays under 0.01 between 0.5 and 3.5 s, inside the 4 s intro, and goes above
        // 0.03 between 4.2 and 4.8 s, so the clip's sound plays after the intro.
        assertTrue("silence through the intro", Picked_media.loudness(out, 0.5, 3.5) < 0.01);
        assertTrue("then the clip's sound", Picked_media.loudness(out, 4.2, 4.8) > 0.03);
    }

    @Test
    public void anIntroWithoutPictureIsToldAsFailed() throws Exception {
        signed_in("voice.intro@news.example", 5);
        // A voice note in the 3GP format that the gallery lists among videos.
        File voice = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "voice_note.3gp");
        // ffmpeg's lavfi sine source makes a 3 s, 300 Hz tone encoded as AAC in a 3GP file, with
        // no video stream.
        Picked_media.ffmpeg("-f", "lavfi", "-i", "sine=frequency=300:duration=3", "-c:a", "aac", voice.getPath());
        to_clip_list_with_intro(voice);
        // Scaling a file with no picture fails; once the dialog closes, a toast reports it and no
        // scaled intro is left.
        Test_host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Intro video failed, try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pictures(), "Private_BOX/a0_Intro_file0.mp4").exists());
    }
}
