/*
 * Cuts one time span out of a video with FFmpeg on a background thread and writes it, without
 * re-encoding, to the first unused numbered file in the app's finals_cut folder. The constructor
 * opens a progress dialog. doInBackground picks the output name and runs the command, and
 * onPostExecute closes the dialog once that work returns. The FFmpeg return code is kept in rc for
 * the life of the task.
 */
package com.news.videomaker.Utile;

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

import java.io.File;

public class AD_Lab {

    /**
     * Must be created on the main thread, because the constructor shows the dialog at once. index
     * selects the output prefix, and start_time and end_time go to FFmpeg as given.
     */
    public static class processing extends AsyncTask<Integer,Void,String> {
        int rc;
        Processing_dialog processing_dialog;
        Canvas canvas;
        Paint paint;
        Context context;
        String path,start_time,end_time;
        int index;
        public processing(Context context, String path,String start_time,String end_time,int index){
            this.context=context;
            this.path=path;
            this.start_time=start_time;
            this.end_time=end_time;
            this.index=index;
            processing_dialog=new Processing_dialog();
            processing_dialog.progress(context,"Green Part Remove...");
        }


        @Override
        protected String doInBackground(Integer... integers) {

            File vid_file = new File(path);

            File outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES+"/finals_cut");
            File originalFile;
            // Index 1 writes v2__ files and every other index writes v1__ files, so index 0 and,
            // say, index 5 share one numbering.
            if (index==0){
                originalFile = new File(outputDir, "v1__" + 0 + ".mp4");
            }else if (index==1){
                originalFile = new File(outputDir, "v2__" + 0 + ".mp4");
            }else {
                originalFile = new File(outputDir,"v1__"+0+ ".mp4");
            }
            // Counts up from 0 until a name is free: with v1__0 and v1__1 present the output is
            // v1__2. A gap is reused, so with only v1__1 present the output is v1__0.
            if (originalFile.exists()) {
                int outimage_count = 0;
                while (originalFile.exists()) {
                    outimage_count++;
                    if (index==0){
                        originalFile = new File(outputDir, "v1__" + outimage_count + ".mp4");
                    }else if (index==1){
                        originalFile = new File(outputDir, "v2__" + outimage_count + ".mp4");
                    }else {
                        originalFile = new File(outputDir,"v1__"+outimage_count+ ".mp4");
                    }
                }
            }

            try {
                // -ss placed before -i seeks in the input, and -c copy copies the streams instead
                // of re-encoding them, so the cut is quick. -y overwrites an existing output. A
                // failed run shows only in rc and the log, and the task returns "OK" either way.
                execFFmpegBinary(new String[]{
                        "-y",
                        "-ss",
                        start_time,
                        "-i",
                        vid_file.getAbsolutePath(),
                        "-to",
                        end_time,
                        "-async",
                        "1",
                        "-strict",
                        "-2",
                        "-c",
                        "copy",
                        originalFile.getAbsolutePath(),
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("vsvsv",e.getMessage().toString());
            }
            return "OK";
        }

        /**
         * Draws the view onto an ARGB_8888 bitmap of the view's current size, over its background
         * or over plain white when it has none. The view must already be laid out, as
         * Bitmap.createBitmap rejects a width or height of zero.
         */
        private Bitmap getBitmapFromView(View view) {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable =view.getBackground();
            if (bgDrawable!=null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            }   else{
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
        }

        private void execFFmpegBinary(final String[] command) {
            // FFmpeg.execute blocks until the command ends, so it runs on the task's worker thread
            // and rc is set before onPostExecute.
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
