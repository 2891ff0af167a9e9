/*
 * Makes a video from the picked_image files in two FFmpeg passes, each written to the next free
 * Image_videoN.mp4. Pass one builds a slideshow showing each image for time_count seconds, scaled
 * to width_main x height_main and with a short silent audio track. Pass two reads the slideshow's
 * real duration and adds a pulsing zoom to a new file. rc and duration_vid are shared between the
 * passes and the progress callback. On success onPostExecute points New_Studio.main_path at the
 * newest Image_video file, which is the zoomed one.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.IOException;

public class Image_Lab {
    public static class processing extends AsyncTask<Integer, Void, String> {
        int rc;
        Context context;
        Processing_dialog processing_dialog;
        int duration_vid = 0, time_count, height_main, width_main;
        String image_uri;

        /**
         * This shorter constructor leaves image_uri null and width_main and height_main at 0, and
         * those values go into both -s size arguments.
         */
        public processing(Context context, int time_count) {
            this.context = context;
            this.time_count = time_count;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Green Part Remove...");
        }

        public processing(Context context, int time_count, String image_uri, int height_main, int width_main) {
            this.context = context;
            this.time_count = time_count;
            this.image_uri = image_uri;
            this.height_main = height_main;
            this.width_main = width_main;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Green Part Remove...");
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // A first estimate in milliseconds, used only for progress during pass one; for
            // example, time_count 3 gives 3000.
            duration_vid = time_count * 1000;
            File out_dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File slideshow_out = new File(out_dir, "Image_video" + 0 + ".mp4");
            int j = 0;
            // Example: if Image_video0 exists, the slideshow goes to Image_video1.
            while (slideshow_out.exists()) {
                j++;
                slideshow_out = new File(out_dir, "Image_video" + j + ".mp4");
            }
            Log.d("jsonjson", image_uri + "  " + width_main + "x" + height_main);

            // slideshow of the picked images, each shown for time_count seconds
            execFFmpegBinary(new String[]
                    {
                            "-hwaccel", "auto",
                            "-y",
                            "-framerate", "1/" + time_count,
                            "-i", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picked_image%0d.jpg",
                            "-f", "lavfi",
                            "-t", "0.1",
                            "-i", "anullsrc=channel_layout=mono:sample_rate=44100",
                            "-r", "30",
                            "-max_muxing_queue_size", "9999",
                            "-s", "" + width_main + "x" + height_main,
                            "-c:v", "libx264",
                            "-pix_fmt", "yuv420p",
                            slideshow_out.getAbsolutePath()
                    });

            // A failed first pass leaves no slideshow to read or zoom; rc keeps its code.
            if (rc != Config.RETURN_CODE_SUCCESS) {
                return "OK";
            }
            try {
                MediaMetadataRetriever get_time = new MediaMetadataRetriever();
                get_time.setDataSource(slideshow_out.getAbsolutePath());
                // The real duration replaces the estimate. It drives pass two's progress and its
                // -t limit.
                duration_vid = Integer.parseInt(get_time.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                get_time.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }


            // The first pass has now created slideshow_out, so this scan finds the next index. If
            // Image_video0 was just written, the zoom output goes to Image_video1.
            File zoom_out = new File(out_dir, "Image_video" + 0 + ".mp4");
            j = 0;
            while (zoom_out.exists()) {
                j++;
                zoom_out = new File(out_dir, "Image_video" + j + ".mp4");
            }
            // pulsing zoom effect over the slideshow
            execFFmpegBinary(new String[]
                    {
                            "-hwaccel","auto",
                            "-threads","4",
                            "-i", slideshow_out.getAbsolutePath(),

                            "-filter_complex",
                                    "zoompan=z='if(lte(mod(it*2,15),7),min(max(zoom,pzoom)+0.02,1.5),min(max(zoom,pzoom)-0.02,1.5))':x='iw/2-(iw/zoom/2)':y='ih/2-(ih/zoom/2)':d=1",

                            "-t", "" + duration_vid / 1000,
                            "-s", width_main + "x" + height_main,
                            "-b:v", "1000k",
                            "-c:v", "libx264",
                            "-preset","ultrafast",
                            "-crf","26",
                            "-c:a", "copy",
                            zoom_out.getAbsolutePath()
                    });


            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
            // rc holds the second pass's return code, or the first pass's when that failed.
            if (rc == 0) {
                File out_dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File out_file = new File(out_dir, "Image_video" + 0 + ".mp4");
                int j = 0;

                while (out_file.exists()) {
                    j++;
                    out_file = new File(out_dir, "Image_video" + j + ".mp4");
                }
                // Example: slideshow in Image_video0 and zoom in Image_video1; the scan stops at
                // 2, so Image_video1 becomes main_path.
                out_file = new File(out_dir, "Image_video" + (j - 1) + ".mp4");
                New_Studio.main_path = out_file.getAbsolutePath();
            }
        }

        private void execFFmpegBinary(final String[] command) {
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {

                    // During pass one duration_vid is still the time_count estimate, so the
                    // percent there is approximate.
                    int get_per = newStatistics.getTime() * 100 / duration_vid;
                    processing_dialog.update(get_per);
                }
            });

            rc = FFmpeg.execute(command);

            if (rc == Config.RETURN_CODE_SUCCESS) {
                Log.d("TAG", "SUCCESS");

            } else if (rc == Config.RETURN_CODE_CANCEL) {
                Log.d("TAG", "FAILED");
            } else {
                Log.d("TAG", "Started command : ffmpeg " + command);
            }

        }
    }
}
