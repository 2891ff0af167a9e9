/*
 * Lays one cut clip over a picture of the studio's black layer with an animated overlay and
 * re-encodes the result into the finals_v1 folder. It runs like AD_Lab_DOWN but reads v1__ cuts
 * numbered by New_Studio.cur_index_up and uses its own motion. onPreExecute renders the black
 * layer to black.png, doInBackground probes the clip and runs ffmpeg, and onPostExecute chains a
 * new task while ffmpeg succeeds and cur_index_up is below index. The static cur_index_up is the
 * shared cursor, advanced once per finished clip.
 */
package com.news.videomaker.Utile.New_u;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class AD_Lab_UP {
    public static class processing extends AsyncTask<Integer, Void, String> {
        Context context;
        int rc;
        int index;
        String path;
        Processing_dialog processing_dialog;
        /**
         * Default motion, same as ad_style 3: the clip starts at 0,0 and moves right and up 100 px
         * per 2 s until it has travelled W/4 on each axis. For W=1280 the cap 3.2 is reached at
         * t=6.4 s, ending at x=320, y=-320.
         */
        String style = "[z][1:v]overlay=x='100*min(t/2,(W/4)/100)':y='-100*min(t/2,(W/4)/100)'[out]";

        /**
         * index is the last cut number to process; each chained task builds its own dialog here.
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
                    "v1__" + New_Studio.cur_index_up + ".mp4");
            // When the cut for the current index is missing, ffmpeg is skipped and rc is left
            // unchanged.
            if (!out_cut.exists()) {
                return null;
            }

            /** final file video*/
            File finals_v1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1"),
                    "v1__" + "final" + 0 + ".mp4");


            /** output file */
            int d = 0;
            // Advances to the first free v1__finalN, so earlier outputs stay.
            while (finals_v1.exists()) {
                d++;
                finals_v1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1"),
                        "v1__" + "final" + d + ".mp4");
            }


            // Values outside 1, 2 and 3 keep the default motion; 1 moves only along x, 2 only
            // along y.
            switch (New_Studio.ad_style) {
                case "1": {
                    style = "[z][1:v]overlay=x='100*min(t/2,(W/4)/100)':y=0[out]";
                    break;
                }
                case "2": {
                    style = "[z][1:v]overlay=x=0:y='-100*min(t/2,(W/4)/100)'[out]";
                    break;
                }
                case "3": {
                    style = "[z][1:v]overlay=x='100*min(t/2,(W/4)/100)':y='-100*min(t/2,(W/4)/100)'[out]";
                    break;
                }
            }


            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(out_cut.getAbsolutePath());
            int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int videoRotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            Log.d("gfdgd", "  " + width + "  " + height);
            // Swaps the dimensions for 90 or 270 rotation so the black layer matches the clip as
            // displayed; the two logs show the size before and after the swap.
            if (videoRotation == 90 || videoRotation == 270) {
                width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            }
            Log.d("gfdgd", "  " + width + "  " + height);

            try {
                mmr.release();


                // The black PNG is scaled to the clip size as [z] and the clip is overlaid on it.
                // Video goes through libx264 at CRF 30 ultrafast, audio is copied, and 1:a:0? maps
                // audio only if the clip has some.
                execFFmpegBinary(new String[]{"-i",
                        black_drawn,
                        "-i", out_cut.getAbsolutePath(),

                        "-filter_complex",
                        "[0:v]scale=" + width + ":" + height + "[z];" + style,

                        "-codec:v", "libx264", "-codec:a", "copy", "-crf", "30", "-preset", "ultrafast",

                        "-map", "[out]",

                        "-map", "1:a:0?",
                        finals_v1.getAbsolutePath()});

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("vsvsv", e.getMessage().toString());
            }


            return "OK";
        }


        @Override
        protected void onPostExecute(String feed) {
            processing_dialog.stop();

            // Only a success chains further; any other rc ends the run here.
            if (rc == RETURN_CODE_SUCCESS) {

                if (New_Studio.cur_index_up < index) {
                    // Bumps the shared cursor before starting the next task so that task reads the
                    // following cut; e.g. from 1 with index 3 the tasks handle cuts 1, 2 and 3.
                    New_Studio.cur_index_up++;
                    new processing(context, index).execute();
                } else {
                    File finals_v1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1"),
                            "v1__" + "final" + 0 + ".mp4");

                    // Counts to the first missing v1__finalN and steps back one to name the newest
                    // output. If final0 is missing, d stays 0 and the name becomes v1__final-1.
                    int d = 0;
                    while (finals_v1.exists()) {
                        d++;
                        finals_v1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1"),
                                "v1__" + "final" + d + ".mp4");
                    }


                    finals_v1 = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1"),
                            "v1__" + "final" + (d-1) + ".mp4");


                    processing_dialog.stop();

                }

            }

        }


        /**
         * Writes the rendered black layer over black.png in the Pictures folder and returns its
         * absolute path, or an empty string when the write throws.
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

        /**
         * Needs a measured view, since the bitmap takes the view's current width and height.
         */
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

            // Blocks until ffmpeg ends and keeps its code in rc, which onPostExecute checks.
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
