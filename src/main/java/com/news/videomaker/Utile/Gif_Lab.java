/*
 * Runs one background FFmpeg job that lays the looping spec GIF over the newest sticker_vidN.mp4
 * and writes the result to the next free sticker_vid index. doInBackground takes the frame height
 * from New_Studio.dimension and finds the newest sticker video by scanning for the first free
 * index. It reads that video's duration for the progress dialog, places the GIF from the studio
 * views' sizes and padding, and runs FFmpeg. The return code stays in rc for onPostExecute. On
 * success onPostExecute scans again to find the new file, plays it in New_Studio.player and passes
 * it to Final_file_create.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.exoplayer2.MediaItem;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.IOException;

public class Gif_Lab {
  public static   class processing extends AsyncTask<Integer, Void, String> {
        /**
         * FFmpeg return code written by execFFmpegBinary in the background and read in
         * onPostExecute; 0 means success.
         */
        int rc;
        Context context;
        int width, height, duration_vid = 0, height_main, width_main;
        String json;
        Processing_dialog processing_dialog;

        public processing(Context context) {
            this.context = context;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Line Update...");
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // Only height feeds the overlay position below. A dimension outside these four leaves
            // width and height at 0; "story", for example, gives height 1920.
            switch (New_Studio.dimension) {
                case "youtube":
                    width = 1920;
                    height = 1080;
                    break;
                case "square":
                    width = 1080;
                    height = 1080;
                    break;
                case "story":
                    width = 1080;
                    height = 1920;
                    break;
                case "facebook":
                    width = 940;
                    height = 788;
                    break;
            }


            File out_dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String file_name = "sticker_vid" + 0 + ".mp4";
            File primary = new File(out_dir, file_name);

           // the latest sticker video is the one just before the first free index
           String sticker_name = "sticker_vid" + 0 + ".mp4";
           File  sticker = new File(out_dir, sticker_name);
            // Example: if sticker_vid0 and sticker_vid1 exist, j stops at 2, so primary (the
            // output) is sticker_vid2 and sticker (the input) is sticker_vid1. If none exists,
            // both stay sticker_vid0.
            if (primary.exists()) {
                int j = 0;

                while (primary.exists()) {
                    j++;
                    file_name = "sticker_vid" + j + ".mp4";
                    primary = new File(out_dir, file_name);
                }
                sticker_name = "sticker_vid" + (j - 1) + ".mp4";
                 sticker = new File(out_dir, sticker_name);
            }

             try {
                MediaMetadataRetriever get_time = new MediaMetadataRetriever();
                get_time.setDataSource(sticker.getAbsolutePath());
                // The duration is in milliseconds and becomes the divisor for progress; an 8000 ms
                // video reported at 4000 ms shows 50.
                duration_vid = Integer.parseInt(get_time.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                get_time.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            int reporter_h = New_Studio.reporter_container_bit.getHeight();
            int spec_image_h = New_Studio.logo_spec_img_bit.getHeight();
            int main_image_h;

            if (reporter_h > spec_image_h) {
                main_image_h = reporter_h;
            } else {
                main_image_h = spec_image_h;
            }


            // Puts the GIF's top edge so that it sits above the bottom bar and the seek view's
            // bottom padding. Example: height 1080, padding 20, bar 100, logo 200 gives y 760.
            int y_spec = height-New_Studio.prev_top_bottom_bit_seek.getPaddingBottom()-New_Studio.bottom_bg_bit.getHeight()-New_Studio.logo_spec_img_bit.getHeight();
            int x_spec =New_Studio.spec_container_bit.getPaddingLeft();

            Log.d("nbnbnbnbnn", "  " + x_spec + "   " + y_spec + "   " + height + "   " + New_Studio.prev_top_bottom_bit_seek.getPaddingBottom() +
                    "   " + New_Studio.bottom_bg_bit.getHeight() + "   " + New_Studio.logo_spec_img_bit.getHeight());

            // Input 0 is the GIF, looped endlessly by -stream_loop -1 and scaled to the logo
            // view's size with square pixels. It is overlaid on input 1, the sticker video.
            // shortest=1 ends the output with the sticker video, since the looped GIF never ends.
            // "1:a:0?" carries the sticker audio over when there is any.
            execFFmpegBinary(new String[]
                    {
                            "-hwaccel","auto",
                            "-stream_loop","-1","-i",""+New_Studio.spec_gif_path,
                            "-i",""+sticker.getAbsolutePath(),
                            "-filter_complex","[0:v]scale="+New_Studio.logo_spec_img_bit.getWidth()+":"+New_Studio.logo_spec_img_bit.getHeight()+",setsar=1[z];[1][z]overlay=shortest=1:x="+x_spec+":y="+y_spec+"[v1]",
                            "-map","[v1]",
                            "-map","1:a:0?",
                            "-vcodec", "libx264",
                             "-crf", "27",
                            "-preset", "ultrafast",
                            ""+primary.getAbsolutePath()
                    });

            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
            // FFmpeg has now created primary, so the same scan stops one index later. Example:
            // with sticker_vid2 just written, j reaches 3 and sticker_vid2 is chosen.
            if (rc == 0) {

                File out_dir =context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String file_name = "sticker_vid" + 0 + ".mp4";
                File primary = new File(out_dir, file_name);

                int j = 0;
                String sticker_name = "sticker_vid" + 0 + ".mp4";
                File  sticker = new File(out_dir, sticker_name);
                if (primary.exists()) {
                    while (primary.exists()) {
                        j++;
                        file_name = "sticker_vid" + j + ".mp4";
                        primary = new File(out_dir, file_name);
                    }

                    sticker_name = "sticker_vid" + (j - 1) + ".mp4";
                    sticker = new File(out_dir, sticker_name);
                }
                // The player is stopped and emptied before the new item goes in, so only the new
                // result plays.
                if (New_Studio.player.isPlaying()) {
                    New_Studio.player.stop();
                }
                MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(sticker));
                New_Studio.player.clearMediaItems();
                New_Studio.player.addMediaItem(mediaItem);
                New_Studio.player.prepare();
                New_Studio.player.setPlayWhenReady(true);

                Final_file_create.create(context,sticker.getAbsolutePath());

            }
        }



        /**
         * Resetting the last statistics time stops a previous run's time from showing at the
         * start. Each callback turns elapsed milliseconds into a percent of duration_vid.
         * FFmpeg.execute blocks until the run ends, which is why this is called from
         * doInBackground.
         */
        private void execFFmpegBinary(final String[] command) {
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {

                    int get_per = newStatistics.getTime() * 100 / duration_vid;
                    processing_dialog.update(get_per);
                }
            });


            rc = FFmpeg.execute(command);

            // These branches only log; the outcome reaches onPostExecute through rc.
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
