/*
 * Chroma-keys green out of the video at path and lays the result over a PNG snapshot of
 * New_Studio.black_rr, writing the next free greenN.mp4. The order is fixed: onPreExecute renders
 * the view to black.png on the UI thread. doInBackground then reads the video's size and duration
 * and runs FFmpeg, leaving its return code in rc. On success onPostExecute finds the newest green
 * file, copies it through Final_file_create, plays it, and may start Sticker_Lab or Audio_Lab
 * depending on where_from. New_Studio.green is cleared however the run ends.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.exoplayer2.MediaItem;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Green_Lab {
    static public class processing extends AsyncTask<Integer, Void, String> {
        int rc;
        Context context;
        Processing_dialog processing_dialog;
        int width, height, duration_vid = 0;
        String path, where_from;

        /**
         * where_from picks the follow-up job: "text" starts Sticker_Lab and "audio" starts
         * Audio_Lab; any other value ends the chain here.
         */
        public processing(Context context, String path, String where_from) {
            this.context = context;
            this.path = path;
            this.where_from = where_from;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Green Part Remove...");
        }

        /** The black layer, drawn from the studio view on the UI thread before the work starts. */
        String black_drawn;

        @Override
        protected void onPreExecute() {
            black_drawn = Create_black();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            File file = new File(path);
            try {
                MediaMetadataRetriever get_time = new MediaMetadataRetriever();
                get_time.setDataSource(file.getAbsolutePath());
                // The source's width and height are used to scale the black image, so the overlay
                // at 0:0 fills a frame of the video's own size. For example, a 720x1280 video gets
                // a 720x1280 background.
                duration_vid = Integer.parseInt(get_time.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = Integer.parseInt(get_time.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(get_time.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                get_time.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            File out_dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String black_path = black_drawn;
            File green_out_vid = new File(out_dir, "green" + 0 + ".mp4");
            int j = 0;
            // Example: with green0 and green1 present, the output is green2.mp4.
            while (green_out_vid.exists()) {
                j++;
                green_out_vid = new File(out_dir, "green" + j + ".mp4");
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            // colorkey turns pixels within similarity 0.4 of 0x00FF00 transparent, with a 0.1
            // blend for soft edges. "1:a:0?" maps the first audio stream of input 1, the keyed
            // video, and the '?' lets the run succeed when that input has none.
            try {
                retriever.release();

                // key out the green parts and lay the video over the black background
                execFFmpegBinary(new String[]
                        { "-i", black_path,
                                "-i",file.getAbsolutePath() ,
                                "-filter_complex","[1:v]colorkey=0x00FF00:0.4:0.1[ckout];[0:v]scale="+width+":"+height+"[z];[z][ckout]overlay=0:0[out]",
                                "-codec:v", "libx264",
                                "-codec:a", "copy",
                                "-crf", "26",
                                "-preset", "ultrafast",
                                "-map", "[out]",
                                 "-map", "1:a:0?",
                                 green_out_vid.getAbsolutePath()
                        });
            } catch (Exception e) {
              e.printStackTrace();
                Log.d("vsvsv",e.getMessage().toString());
            }

            return "OK";
        }

        /**
         * Writes to the one fixed name black.png, so every run overwrites the last snapshot. It
         * returns the absolute path on success and "" if writing fails. Quality 100 has no effect
         * for PNG, which is lossless.
         */
        private String Create_black() {
            View view = New_Studio.black_rr;
            Bitmap bitmap = getBitmapFromView(view);
            //Save bitmap

            String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/black.png";
            File imageFile = new File(path);


            FileOutputStream fos = null;
            try {
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }

                fos = new FileOutputStream(imageFile);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.close();

                return imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }


        }

        /**
         * The view must already be laid out: Bitmap.createBitmap throws when the width or height
         * is 0. The background, or white when there is none, is painted before view.draw adds the
         * view's content.
         */
        private Bitmap getBitmapFromView(View view) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return returnedBitmap;
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
            // The green flag is reset before the rc check, so a failed run clears it as well.
            New_Studio.green = false;

            if (rc == 0) {
                File out_dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File green_out_vid = new File(out_dir, "green" + 0 + ".mp4");

                int  j = 0;
                while (green_out_vid.exists())
                {
                    j++;
                    green_out_vid = new File(out_dir,"green"+j+".mp4");
                }
                // FFmpeg just created the newest index, so the scan stops one past it and j-1
                // names the new output. Example: green2 written, j reaches 3, green2 is used.
                green_out_vid = new File(out_dir, "green" + (j-1) + ".mp4");
                Final_file_create.create(context,green_out_vid.getAbsolutePath());
                MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(green_out_vid));
                New_Studio.player.clearMediaItems();
                New_Studio.player.addMediaItem(mediaItem);
                New_Studio.player.prepare();
                New_Studio.player.setPlayWhenReady(true);
                processing_dialog.stop();
                               // The follow-up task starts only after this result has been handed
                               // to Final_file_create and the player.
                               switch (where_from) {
          case "text":
                                     new Sticker_Lab.processing(green_out_vid.getAbsolutePath(), context).execute();
                                     break;
                                 case "audio":
                                     new Audio_Lab.processing(context,New_Studio.recorded_path,New_Studio.back_aud_path).execute();
                                     break;
                             }
            }
        }

        private void execFFmpegBinary(final String[] command) {
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {

                    // Percent is elapsed milliseconds times 100 over the source duration; values
                    // of 100 or more are not shown.
                    int get_per = newStatistics.getTime() * 100 / duration_vid;
                    if (get_per<100)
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
