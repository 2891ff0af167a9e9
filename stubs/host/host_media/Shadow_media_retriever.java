// Host stand-in (tests and the start command only): a Robolectric shadow of
// android.media.MediaMetadataRetriever that answers from real media files through Debian's
// ffprobe and ffmpeg (Robolectric's own shadow knows nothing of real files). It replaces
// Robolectric's ShadowMediaMetadataRetriever when listed in robolectric.properties
// (shadows=host_media.Shadow_media_retriever,...) or in @Config(shadows = ...).
package host_media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;
import java.util.Map;

/**
 * The members the app calls: setDataSource(String path), extractMetadata for DURATION (ms),
 * VIDEO_WIDTH, VIDEO_HEIGHT (of the first video stream, as stored), VIDEO_ROTATION (clockwise
 * degrees, from the stream's display matrix or rotate tag), HAS_AUDIO and HAS_VIDEO ("yes", or
 * null when there is no such stream); other keys give null, as do the video keys for a file
 * without video. getFrameAtTime() gives the first frame, getFrameAtTime(timeUs, option) the frame
 * at timeUs, as ffmpeg decodes it (rotation applied), or null without video. release() forgets
 * the file.
 */
@Implements(value = MediaMetadataRetriever.class)
public class Shadow_media_retriever {
    private String path;
    private Map<String, String> probed;

    /** Throws IllegalArgumentException, as Android does, when the file cannot be read. */
    @Implementation
    protected void setDataSource(String path) {
        Map<String, String> values = Host_media.probe(path);
        if (values == null) {
            throw new IllegalArgumentException("Cannot read media file " + path);
        }
        this.path = path;
        this.probed = values;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) {
            String duration = probed.get("format.duration");
            if (duration == null || duration.equals("N/A")) {
                return null;
            }
            return String.valueOf(Math.round(Double.parseDouble(duration) * 1000));
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) {
            return stream_of("audio") == null ? null : "yes";
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) {
            return stream_of("video") == null ? null : "yes";
        }
        String video = stream_of("video");
        if (video == null) {
            return null;
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) {
            return probed.get(video + "width");
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) {
            return probed.get(video + "height");
        }
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) {
            // ffprobe gives the display matrix's rotation counterclockwise, Android clockwise.
            String counterclockwise = probed.get(video + "side_data_list.side_data.0.rotation");
            if (counterclockwise != null) {
                int degrees = (int) Math.round(Double.parseDouble(counterclockwise));
                return String.valueOf(((-degrees) % 360 + 360) % 360);
            }
            String clockwise = probed.get(video + "tags.rotate");
            return clockwise != null ? clockwise : "0";
        }
        return null;
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (stream_of("video") == null) {
            return null;
        }
        // The option argument is ignored, so this decodes the frame at timeUs whatever option is
        // asked. Android instead picks a sync frame for OPTION_CLOSEST_SYNC, OPTION_PREVIOUS_SYNC
        // and OPTION_NEXT_SYNC, and only OPTION_CLOSEST gives the exact frame.
        byte[] png = Host_media.run("ffmpeg", "-nostdin", "-v", "error",
                "-ss", String.format(Locale.US, "%.6f", Math.max(timeUs, 0) / 1e6), "-i", path,
                "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "pipe:1");
        if (png == null || png.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Implementation
    protected void release() {
        path = null;
        probed = null;
    }

    /** The key prefix ("streams.stream.N.") of the first stream of the type, or null. */
    private String stream_of(String codec_type) {
        for (int n = 0; probed.containsKey("streams.stream." + n + ".codec_type"); n++) {
            if (codec_type.equals(probed.get("streams.stream." + n + ".codec_type"))) {
                return "streams.stream." + n + ".";
            }
        }
        return null;
    }
}
