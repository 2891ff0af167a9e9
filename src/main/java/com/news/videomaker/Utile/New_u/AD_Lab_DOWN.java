/*
 * Lays one cut clip over a picture of the studio's black layer, slides the clip into place with an
 * animated overlay, and re-encodes the result into the finals_v2 folder. onPreExecute renders
 * New_Studio.black_rr_ad to black.png on the UI thread. doInBackground reads the v2__ cut numbered
 * by New_Studio.cur_index_down, picks the overlay motion from New_Studio.ad_style and runs ffmpeg.
 * onPostExecute starts a fresh task while ffmpeg succeeds and cur_index_down is below index, so
 * the shared static cursor advances one step per finished clip and a run walks the cuts in order
 * up to index.
 */
package com.news.videomaker.Utile.New_u;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.FileOutputStream;

public class AD_Lab_DOWN {
    public static class processing extends AsyncTask<Integer, Void, String> {
        Context context;
        int rc;
        int index;
        Canvas canvas;
        Paint paint;
        Processing_dialog processing_dialog;
        String path;
        /**
         * Default motion, identical to ad_style 3: the clip starts at x=W/8, y=-W/8 and moves 100
         * px per 5 s on each axis until it reaches 0,0. W is the width of the scaled black layer;
         * for W=1280 the cap 1.6 is reached at t=8 s, taking x from 160 to 0 and y from -160 to 0.
         */
        String style = "[z][1:v]overlay=x='(W/8)-100*min(t/5,(W/8)/100)':y='(-W/8)+100*min(t/5,(W/8)/100)'[out]";

        /**
         * index is the last cut number to process; the dialog opens here, and each chained task
         * opens its own.
         */
        public processing(Context context, int index) {
            this.context = context;
            this.index = index;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Line Update...");
        }

        /** The black layer, drawn from the studio view on the UI thread before the work starts. */
        String black_drawn;

        @Override
        protected void onPreExecute() {
            black_drawn = Create_black();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            File out_cut = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"),
                    "v2__" + New_Studio.cur_index_down + ".mp4");
            // Returns null without running ffmpeg when the cut for the current index does not
            // exist, so rc keeps its prior value.
            if (!out_cut.exists()) {
                return null;
            }

            // Any ad_style other than 1, 2 or 3 keeps the default motion. Style 1 slides only
            // along x and style 2 only along y, each with the same speed and end point as the
            // default.
            switch (New_Studio.ad_style) {
                case "1": {
                    style = "[z][1:v]overlay=x='(W/8)-100*min(t/5,(W/8)/100)':y=0[out]";
                    break;
                }
                case "2": {
                    style = "[z][1:v]overlay=x=0:y='(-W/8)+100*min(t/5,(W/8)/100)'[out]";
                    break;
                }
                case "3": {
                    style = "[z][1:v]overlay=x='(W/8)-100*min(t/5,(W/8)/100)':y='(-W/8)+100*min(t/5,(W/8)/100)'[out]";
                    break;
                }
            }

            // Picks the first free v2__finalN name, so every pass adds a new file rather than
            // replacing one.
            File finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"),
                    "v2__" + "final" + 0 + ".mp4");

            /** output file */
            int d = 0;
            while (finals_v2.exists()) {
                d++;
                finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"),
                        "v2__" + "final" + d + ".mp4");
            }

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(out_cut.getAbsolutePath());
            int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int videoRotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Rotated recordings report their stored dimensions, so 90 and 270 swap them. For
            // example, a 1920x1080 clip tagged 90 becomes 1080x1920, the size the black layer is
            // scaled to.
            if (videoRotation == 90 || videoRotation == 270) {
                width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }

            Log.d("gfdgd", "  " + width + "  " + height);
            try {
                // Released before ffmpeg runs, since only the dimensions were needed.
                mmr.release();

                // Input 0 is the black PNG, scaled to the clip size as [z]; input 1 is the clip,
                // overlaid on [z] by style into [out]. Video is re-encoded with libx264 while
                // audio is copied, and the ? on 1:a:0 lets clips without audio through.
                execFFmpegBinary(new String[]{"-i",
                        black_drawn,
                        "-i", out_cut.getAbsolutePath(),

                        "-filter_complex",
                        "[0:v]scale=" + width + ":" + height + "[z];" + style,

                        "-codec:v", "libx264", "-codec:a", "copy", "-crf", "30", "-preset", "ultrafast",

                        "-map", "[out]",

                        "-map", "1:a:0?",
                        finals_v2.getAbsolutePath()});

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("vsvsv", e.getMessage().toString());
            }


            // Always OK; onPostExecute decides from rc, not from this value.
            return "OK";
        }


        @Override
        protected void onPostExecute(String feed) {
            processing_dialog.stop();

            // Only a successful pass continues the chain; a failure stops it at the current
            // cur_index_down.
            if (rc == RETURN_CODE_SUCCESS) {
                // Each success bumps the shared index and launches a new task; e.g. cur_index_down
                // 0 and index 2 run cuts 0, 1 and 2 across three tasks.
                if (New_Studio.cur_index_down < index) {
                    New_Studio.cur_index_down++;
                    new processing(context, index).execute();
                } else {

                    // Finds the newest output by counting up to the first missing v2__finalN and
                    // stepping back one. With final0 to final2 present, d ends at 3 and the file
                    // is final2; when final0 is absent the else branch leaves the name at final0.
                    File finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"),
                            "v2__" + "final" + 0 + ".mp4");

                    if (finals_v2.exists()) {

                        int d = 0;
                        while (finals_v2.exists()) {
                            d++;
                            finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"), "v2__" + "final" + d + ".mp4");
                        }


                        finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"), "v2__" + "final" + (d - 1) + ".mp4");

                    } else {
                        int d = 0;
                        while (finals_v2.exists()) {
                            d++;
                            finals_v2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2"),
                                    "v2__" + "final" + d + ".mp4");
                        }
                    }

                    processing_dialog.stop();
                }

            }
        }


        /**
         * Overwrites black.png in the Pictures folder on each call and returns its absolute path,
         * or an empty string if writing throws. AD_Lab_UP writes to the same file.
         */
        private String Create_black() {

            Bitmap bitmap = getBitmapFromView(New_Studio.black_rr_ad);

            String image_path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "black.png";
            File image_file = new File(image_path);

            try {

                if (!image_file.exists()) {
                    image_file.createNewFile();
                }


                FileOutputStream fos = new FileOutputStream(image_file);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                //close OutputStream after writng...
                fos.close();
                image_path = image_file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                image_path = "";
            }
            return image_path;

        }

        private Bitmap getBitmapFromView(View view) {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        }


        private void execFFmpegBinary(final String[] command) {


            rc = FFmpeg.execute(command);


            if (rc == RETURN_CODE_SUCCESS) {
                Log.d("TAG", "SUCCESS");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.d("TAG", "FAILED");
            } else {
                Log.d("TAG", "Started command : ffmpeg " + command);

            }

        }

    }
}
