/*
 * Cuts a stretch of a video into the app's finals_cut folder without re-encoding, while a progress
 * dialog stays on screen. The constructor opens the dialog. doInBackground picks the first unused
 * numbered file name and runs ffmpeg through execFFmpegBinary, which records the return code in
 * rc, and onPostExecute closes the dialog. With index 1 the cut is named v2__N, otherwise v1__N;
 * AD_Lab_DOWN and AD_Lab_UP read those names back by their cut index.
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
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;

public class AD_Lab {
    public static class processing extends AsyncTask<Integer, Void, String> {
        Context context;
        int rc;
        int index;
        Canvas canvas;
        Paint paint;
        Processing_dialog processing_dialog;
        String path;
        String start_time;
        String end_time;

        /**
         * Shows the dialog at construction, so create the task on the UI thread just before
         * execute. start_time and end_time are passed to ffmpeg unchanged, so they must already be
         * in a time format ffmpeg accepts.
         */
        public processing(Context context, String path, String start_time, String end_time, int index) {
            this.context = context;
            this.path = path;
            this.start_time = start_time;
            this.end_time = end_time;
            this.index = index;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Line Update...");
        }

        @Override
        protected String doInBackground(Integer... integers) {

            File video_1 = new File(path);
            // Probes v1__0, v1__1 and so on (or v2__...) until a name is free, so earlier cuts are
            // kept; e.g. with v1__0 and v1__1 present the cut goes to v1__2.
            File out_cut = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"),
                    (index==1?"v2__":"v1__")+0 + ".mp4");
            int d = 0;
            while (out_cut.exists()) {
                d++;
                out_cut = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"),
                        (index==1?"v2__":"v1__")+d + ".mp4");
            }

            try {
                // -ss before -i seeks in the input, -to ends the cut, and -c copy copies the
                // streams instead of re-encoding them.
                execFFmpegBinary(new String[]{"-y",
                        "-ss", start_time, "-i",
                        video_1.getAbsolutePath(), "-to", end_time,
                        "-async", "1", "-strict", "-2", "-c", "copy",
                        out_cut.getAbsolutePath()});

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ExceptionException", e.getMessage().toString());
            }


            // Returns OK whether or not ffmpeg succeeded; the outcome is only in rc and the log.
            return "OK";
        }


        @Override
        protected void onPostExecute(String feed) {

            processing_dialog.stop();
        }


        /**
         * Needs a laid-out view, since the bitmap takes the view's current width and height.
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


            // FFmpeg.execute blocks until the command ends, which is why it runs from
            // doInBackground; its code is kept in rc.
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
