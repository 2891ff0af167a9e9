/*
 * Re-encodes one video to a given frame size on an AsyncTask worker and writes it to the first
 * free a0_Intro_file<n>.mp4 in the Private_BOX folder under the app's pictures directory. The
 * constructor sets up the progress dialog, and scaleVideo reads the duration and runs ffmpeg. The
 * statistics callback feeds percentages to the dialog, and onPostExecute closes it and reports a
 * failure.
 */
package com.news.videomaker.Utile.New_u;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.IOException;

public class Scale_Lab {

    public static class processing extends AsyncTask<Integer, Void, String> {

        String path;
        Context context;
        Processing_dialog processing_dialog;
        int ffmpegreturncode = 9000;
        int duration_vid;
        int main_width, main_height;

        /**
         * The Processing_dialog is created and given its message here, before execute, so it
         * exists when progress callbacks arrive.
         */
        public processing(Context context, String path, int main_width, int main_height) {
            this.context = context;
            this.path = path;
            this.main_width = main_width;
            this.main_height = main_height;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Line Update...");
        }


        @Override
        protected String doInBackground(Integer... integers) {

            scaleVideo();


            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed whatever ffmpeg returned, and a failure is told.
            processing_dialog.stop();
            // This task's progress callback is not kept for later runs.
            Config.enableStatisticsCallback(null);
            if (ffmpegreturncode != Config.RETURN_CODE_SUCCESS) {
                Toast.makeText(context, "Intro video failed, try again.", Toast.LENGTH_SHORT).show();
            }

        }


        /**
         * For example, with a0_Intro_file0 and a0_Intro_file1 present, the loop ends at i = 2 and
         * writes a0_Intro_file2.mp4; with none present, a0_Intro_file0.mp4 is used.
         */
        private void scaleVideo() {
            File private_box = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Private_BOX");
            File file = new File(private_box, "a0_Intro_file" + 0 + ".mp4");
            // first unused file name becomes the output
            if (file.exists()) {
                int i = 0;
                while (file.exists()) {
                    i++;
                    file = new File(private_box, "a0_Intro_file" + i + ".mp4");
                }
            }


            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                // The duration in ms is the progress denominator, and a missing value makes
                // Integer.parseInt throw.
                duration_vid = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }


            // The video is scaled to main_width by main_height with square pixels, and "0:a:0?"
            // maps the first audio track only when one exists, so a silent input still encodes.
            execFFmpegBinary(new String[]{"-y", "-i", path, "-filter_complex", "[0:v]scale=" + main_width + ":" + main_height + ",setsar=1:1,settb=AVTB[v0]", "-map", "[v0]", "-map", "0:a:0?", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", file.getAbsolutePath()});

        }

        /**
         * Blocks until ffmpeg ends and stores every return code in ffmpegreturncode, cancel and
         * errors included, for onPostExecute to check.
         */
        private void execFFmpegBinary(final String[] command) {


            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {


                    // For example, 2500 ms encoded of a 10000 ms video gives 25.
                    int value = (newStatistics.getTime() * 100 / duration_vid);
                    processing_dialog.update(value);
                }
            });

            int rc = FFmpeg.execute(command);
            if (rc == Config.RETURN_CODE_SUCCESS) {
                Log.d("TAG", "SUCCESS");
                ffmpegreturncode = rc;
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                Log.d("TAG", "FAILED");
                ffmpegreturncode = rc;
            } else {
                Log.d("TAG", "Started command : ffmpeg " + command);
                ffmpegreturncode = rc;
            }
        }
    }
}
