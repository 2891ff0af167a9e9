// Host stand-in (tests and the start command only): device media under Robolectric. Holds the
// entry point that installs the device's music store (a content provider for authority "media"
// answering MediaStore audio queries from real audio files made with Debian's ffmpeg), and the
// ffmpeg/ffprobe runner that the media shadows of this package share.
package host_media;

import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device media for a Robolectric run.
 *
 * <p>install() plays the device's music store: it writes a few real songs (sine tones at
 * different pitches, a few seconds each, MP3 with a title tag) to the public Music folder of the
 * emulated external storage, and registers Music_store_provider for authority "media", so that
 * queries of MediaStore.Audio.Media.EXTERNAL_CONTENT_URI list them. Call it in each test (after
 * Robolectric has set up the application, before the screen that lists music starts), and in the
 * start command.
 *
 * <p>The shadows Shadow_media_retriever and Shadow_media_recorder are enabled through
 * robolectric.properties or @Config(shadows = ...).
 */
public class Host_media {
    /** title, file name, pitch in Hz, length in seconds */
    private static final Object[][] SONGS = {
            {"Morning Tone", "morning_tone.mp3", 440, 5},
            {"Evening Tone", "evening_tone.mp3", 330, 7},
            {"Night Tone", "night_tone.mp3", 523, 4},
    };

    /**
     * Makes the songs (where not already there) and registers the music store.
     *
     * @return the song files, in the order the store lists them
     */
    public static List<File> install() {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        Music_store_provider provider = Robolectric.setupContentProvider(Music_store_provider.class, "media");
        List<File> files = new ArrayList<>();
        for (Object[] song : SONGS) {
            File file = new File(music, (String) song[1]);
            if (!file.exists()) {
                byte[] out = run("ffmpeg", "-nostdin", "-v", "error", "-y",
                        "-f", "lavfi", "-i", "sine=frequency=" + song[2] + ":sample_rate=44100:duration=" + song[3],
                        "-c:a", "libmp3lame", "-b:a", "128k", "-metadata", "title=" + song[0],
                        file.getAbsolutePath());
                if (out == null) {
                    throw new IllegalStateException("ffmpeg could not write " + file);
                }
            }
            String duration = probe(file.getAbsolutePath()).get("format.duration");
            provider.add_song((String) song[0], file, Math.round(Double.parseDouble(duration) * 1000));
            files.add(file);
        }
        return files;
    }

    /**
     * Runs ffprobe on a media file and gives its format duration and streams as ffprobe's flat
     * output: "format.duration" -> "3.000000", "streams.stream.0.codec_type" -> "video",
     * "streams.stream.0.width" -> "320", "streams.stream.0.side_data_list.side_data.0.rotation"
     * -> "90", "streams.stream.0.tags.rotate" -> "90" (quotes removed). null when ffprobe cannot
     * read the file.
     */
    static Map<String, String> probe(String path) {
        byte[] out = run("ffprobe", "-v", "error",
                "-show_entries", "format=duration:stream=codec_type,width,height:stream_tags=rotate:stream_side_data=rotation",
                "-of", "flat", path);
        if (out == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (String line : new String(out).split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                String value = line.substring(equals + 1).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                values.put(line.substring(0, equals), value);
            }
        }
        return values;
    }

    /**
     * Runs a program and waits for it. Its messages go to this process's standard error.
     *
     * @return what it wrote to its standard output, or null when it failed
     */
    static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(Arrays.asList(command))
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return process.waitFor() == 0 ? out.toByteArray() : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
