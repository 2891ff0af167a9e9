// Host stand-in (tests and the start command only): a Robolectric shadow of
// android.media.MediaRecorder that plays the microphone. Built on Robolectric's own
// ShadowMediaRecorder (which keeps the settings and the state); on stop() it writes a real short
// recording with Debian's ffmpeg. Enabled when listed in robolectric.properties
// (shadows=host_media.Shadow_media_recorder,...) or in @Config(shadows = ...).
package host_media;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * start() notes the time; stop() writes a recording at the path given to setOutputFile: a 440 Hz
 * tone, AAC in the container the path's extension names (.3gp for the app), as long as the
 * recording lasted (the longer of the real time and the Robolectric clock's time since start, at
 * least 1 s). Throws RuntimeException, as Android's stop() does when nothing could be recorded,
 * when ffmpeg cannot write the file.
 */
@Implements(value = MediaRecorder.class)
public class Shadow_media_recorder extends ShadowMediaRecorder {
    private long start_real_ms;
    private long start_clock_ms;

    @Override
    @Implementation
    protected void start() {
        super.start();
        start_real_ms = System.currentTimeMillis();
        start_clock_ms = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long duration_ms = Math.max(1000, Math.max(System.currentTimeMillis() - start_real_ms,
                SystemClock.uptimeMillis() - start_clock_ms));
        String path = getOutputPath();
        // The encoder, bit rate and sampling rate set on the recorder are ignored: the file is
        // always AAC at 64 kbit/s, where Android's MediaRecorder encodes with the ones set.
        byte[] out = Host_media.run("ffmpeg", "-nostdin", "-v", "error", "-y",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + (duration_ms / 1000.0),
                "-c:a", "aac", "-b:a", "64k", path);
        if (out == null) {
            throw new RuntimeException("stop failed: ffmpeg could not write " + path);
        }
    }
}
