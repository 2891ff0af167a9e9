/*
 * Exercises the studio's audio step: the bundled song list, tapping songs to play or select them,
 * recording from the microphone, and mixing the choice into the clip. The first test follows the
 * whole path to my_aud_video0.mp4 and checks that the same bytes become the next Final_file. The
 * second test swaps in a recorder shadow whose start always throws. In that case nothing is
 * recorded, no mix is made, and the step passes straight on to the advertisement page.
 */
package com.news.videomaker.UI.Studio;

import static com.news.videomaker.UI.Studio.Studio_open.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.R;

import host_media.Shadow_media_recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class New_Studio_audioTest {

    /** A microphone that another app holds: recording cannot start. */
    @Implements(MediaRecorder.class)
    public static class Busy_microphone extends Shadow_media_recorder {
        /**
         * Throwing from start is how the studio's record handler sees a held microphone; every
         * other recorder call is inherited from Shadow_media_recorder.
         */
        @Override
        @Implementation
        protected void start() {
            throw new IllegalStateException("microphone in use");
        }
    }

    /**
     * Finds a text view inside one list row; the generic findViewById takes TextView from the
     * return type.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void mixesPickedSongAndRecordingIntoTheNextFinalFile() throws Exception {
        New_Studio studio = text_saved(clip("clip.mp4", "testsrc", 3));
        next();
        assertEquals("Save Audio & Continue", New_Studio.studio_next.getText().toString());
        RecyclerView songs = studio.findViewById(R.id.rec_pager3);
        // Three songs are listed, and durations are shown as hours:minutes:seconds, so the first
        // row's 5 s track reads 00:00:05.
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals("Morning Tone", text(row(songs, 0), R.id.audio_title).getText().toString());
        assertEquals("00:00:05", text(row(songs, 0), R.id.audio_duration).getText().toString());
        assertEquals("00:00:07", text(row(songs, 1), R.id.audio_duration).getText().toString());

        // Tap plays and selects; tap again stops and unselects; tap once more to keep it.
        row(songs, 0).findViewById(R.id.audio_cc).performClick();
        assertTrue(New_Studio.mp.isPlaying());
        assertTrue(New_Studio.back_aud_path.endsWith("morning_tone.mp3"));
        row(songs, 0).findViewById(R.id.audio_cc).performClick();
        assertFalse(New_Studio.mp.isPlaying());
        assertNull(New_Studio.back_aud_path);
        row(songs, 0).findViewById(R.id.audio_cc).performClick();
        // Another song replaces the player, and the earlier one is let go.
        MediaPlayer first = New_Studio.mp;
        row(songs, 1).findViewById(R.id.audio_cc).performClick();
        // END is the state a Robolectric shadow player enters after release, so tapping the second
        // song released the first song's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Tapping song 0 again leaves it selected as the background track for the mix.
        row(songs, 0).findViewById(R.id.audio_cc).performClick();
        assertTrue(New_Studio.back_aud_path.endsWith("morning_tone.mp3"));

        // RECORD_AUDIO is granted beforehand, so the click starts recording at once instead of
        // going through the permission prompt.
        shadowOf(studio.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TextView record = studio.findViewById(R.id.record_audio);
        record.performClick();
        assertEquals("Stop & Save", record.getText().toString());
        assertFalse("the song stops while recording", New_Studio.mp.isPlaying());
        record.performClick();
        assertEquals("Record Audio", record.getText().toString());
        // The recording is named with a counter that starts at 0 and is shown as the main audio; a
        // length above 0 shows that bytes were written.
        assertEquals("recorded_audio0.3gp", ((TextView) studio.findViewById(R.id.main_audio_txt)).getText().toString());
        assertTrue(new File(pictures(), "recorded_audio0.3gp").length() > 0);

        next();
        File mixed = new File(pictures(), "my_aud_video0.mp4");
        await_file(mixed);
        File next_final = new File(pictures(), "Final_file2.mp4");
        // Files.mismatch returns -1 only when the two files are byte-identical, so the mix is
        // copied unchanged to Final_file2.mp4; the length is checked as 3 s within 0.3 s, the same
        // as the clip.
        assertEquals(-1, Files.mismatch(mixed.toPath(), next_final.toPath()));
        assertEquals(Arrays.asList("video,940,788", "audio"), streams(next_final));
        assertEquals(3, seconds(next_final), 0.3);
    }

    @Test
    @Config(shadows = Busy_microphone.class)
    public void aRecordingThatCannotStartIsNeitherAnnouncedNorSaved() {
        New_Studio studio = text_saved(clip("clip.mp4", "testsrc", 3));
        next();
        TextView record = studio.findViewById(R.id.record_audio);
        // The permission prompt is interrupted: it answers with no results.
        record.performClick();
        // An interrupted prompt answers with empty permission and result arrays; the test checks
        // that the studio does not start recording after that.
        studio.onRequestPermissionsResult(studio.PERMISSION_RECORD, new String[0], new int[0]);
        assertEquals("Record Audio", record.getText().toString());

        shadowOf(studio.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With permission granted, the shadow start throws, so the label stays Record Audio and
        // the Recording started toast never appears.
        record.performClick();
        assertEquals("Record Audio", record.getText().toString());
        assertFalse("Recording started".equals(ShadowToast.getTextOfLatestToast()));
        // With no recording and no song chosen, next writes no mix and goes straight to the ad
        // step.
        next();
        assertFalse(new File(pictures(), "my_aud_video0.mp4").exists());
        assertEquals("on to the advertisement", "Save Advertisement", New_Studio.studio_next.getText().toString());
    }
}
