// Stand-in for K4LVideoTrimmer's life.knowledge4.videotrimmer.K4LVideoTrimmer (the library is not
// served here). Only the members the app calls. The trimming is done by the mobile-ffmpeg
// stand-in, that is by Debian's ffmpeg program.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * A view that cuts a part out of a video. It is built in code: a line telling the part chosen, a
 * SeekBar that moves the part's start (in whole seconds), and the buttons "Cancel" and "Save".
 * The part runs from the start for at most maxDuration seconds, up to the video's end. Save
 * writes it to the destination file (replacing a file already there) on a background thread and
 * then calls getResult with the file's Uri; Cancel calls cancelAction.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private static final String TAG = "K4LVideoTrimmer";

    private final TextView info_text;
    private final SeekBar start_seek;
    private final Button cancel_btn;
    private final Button save_btn;

    private Uri video_uri;
    private int video_duration_ms;
    private int max_duration_s;
    private String destination_path;
    private OnTrimVideoListener trim_listener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        info_text = new TextView(context);
        info_text.setGravity(Gravity.CENTER);
        column.addView(info_text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        start_seek = new SeekBar(context);
        start_seek.setMax(0);
        start_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                show_part();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        column.addView(start_seek, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancel_btn = new Button(context);
        cancel_btn.setText("Cancel");
        cancel_btn.setOnClickListener(v -> trim_listener.cancelAction());
        buttons.addView(cancel_btn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        save_btn = new Button(context);
        save_btn.setText("Save");
        save_btn.setOnClickListener(v -> save());
        buttons.addView(save_btn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The video to cut: a file Uri or a plain path. Its length is read here. */
    public void setVideoURI(final Uri videoURI) {
        video_uri = videoURI;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(input_path());
            video_duration_ms = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Log.d(TAG, "Could not read the video's length: " + e);
            video_duration_ms = 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.d(TAG, e.toString());
            }
        }
        start_seek.setMax(video_duration_ms / 1000);
        start_seek.setProgress(0);
        show_part();
    }

    /** The longest part, in seconds. */
    public void setMaxDuration(int maxDuration) {
        max_duration_s = maxDuration;
        show_part();
    }

    /** The file the part is written to. */
    public void setDestinationPath(final String finalPath) {
        destination_path = finalPath;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        trim_listener = onTrimVideoListener;
    }

    private String input_path() {
        String scheme = video_uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return video_uri.getPath();
        }
        return video_uri.toString();
    }

    private int start_ms() {
        return start_seek.getProgress() * 1000;
    }

    /** The part's length in ms: maxDuration, cut at the video's end when the length is known. */
    private int part_ms() {
        int part = max_duration_s * 1000;
        if (video_duration_ms > 0) {
            part = Math.min(part, video_duration_ms - start_ms());
        }
        return part;
    }

    private void show_part() {
        info_text.setText(String.format(Locale.US, "Video %s, part %s to %s",
                time_text(video_duration_ms), time_text(start_ms()), time_text(start_ms() + part_ms())));
    }

    private void save() {
        cancel_btn.setEnabled(false);
        save_btn.setEnabled(false);
        info_text.setText("Saving...");
        final String[] command = {
                "-ss", seconds_text(start_ms()),
                "-i", input_path(),
                "-t", seconds_text(part_ms()),
                "-c:v", "libx264", "-preset", "ultrafast",
                "-c:a", "aac",
                "-y", destination_path};
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final int rc = FFmpeg.execute(command);
            main.post(() -> {
                if (rc == Config.RETURN_CODE_SUCCESS) {
                    trim_listener.getResult(Uri.fromFile(new File(destination_path)));
                } else {
                    info_text.setText("The video could not be saved.");
                    cancel_btn.setEnabled(true);
                    save_btn.setEnabled(true);
                }
            });
        }, "K4LVideoTrimmer-save").start();
    }

    private static String seconds_text(int ms) {
        return String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000);
    }

    private static String time_text(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
