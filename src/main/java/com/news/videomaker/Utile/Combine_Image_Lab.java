/*
 * Turns every picture in the app's all_images folder into one slideshow video with fade
 * transitions, using a single FFmpeg command run on a background thread. doInBackground builds
 * three parts of the command: the looped image inputs, a per-input filter and a chain of xfade
 * steps. It then writes to the first free Image_video number. On success, onPostExecute points
 * New_Studio.main_path at the newest Image_video file.
 */
package com.news.videomaker.Utile;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;

public class Combine_Image_Lab {

    public static class processing extends AsyncTask<Integer,Void,String> {
        int count,rc;
        Processing_dialog processing_dialog;
        Context context;
        String command;
        public processing(Context context, int count){
            this.context=context;
            this.count=count;
            processing_dialog=new Processing_dialog();
            processing_dialog.progress(context,"Images to video...");
        }
        @Override
        protected String doInBackground(Integer... integers) {
            StringBuilder input_args=new StringBuilder();
            StringBuilder filter_chain=new StringBuilder();
            StringBuilder xfade_chain=new StringBuilder();

            File path=context.getExternalFilesDir(Environment.DIRECTORY_PICTURES+"/all_images");

            File[] files = path.listFiles();

            if(files.length > 0){
                for (int i = 0; i < files.length; i++) {
                    // -loop 1 repeats a still picture as an endless stream, so each input lasts
                    // until -t stops the output.
                    input_args.append(" -loop 1 -i ");
                    input_args.append(files[i].getAbsolutePath());
                }
                for (int i = 0; i < files.length; i++) {
                    // Each input gets the standard time base and 30 fps and is labelled v0, v1 and
                    // so on, as xfade needs its two inputs to match in frame rate and time base.
                    filter_chain.append("["+i+":v]settb=AVTB,fps=30/1[v"+i+"]");
                    filter_chain.append(";");
                }
                // Each picture fades into the next, one pair per xfade: two files give
                // "[v0][v1]", three give "[v0][v1]xfade=...:offset=4[f1];[f1][v2]", and the last
                // xfade follows below.
                for (int i = 0; i < files.length; i++) {
                    xfade_chain.append("["+"v"+i+"]");
                    if (i > 0 && i < files.length - 1) {
                        // Middle pictures only: for i from 1 to n-2 the offset is 5i-1, for
                        // example 4 s for i=1 and 9 s for i=2. The result is labelled f_i to feed
                        // the next fade.
                        xfade_chain.append("xfade=transition=fade:duration=1:offset=" + (5 * i - 1) + "[f" + i + "];[f" + i + "]");
                    }
                }

            }
            File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File output = new File(file,"Image_video" + 0 + ".mp4");
            int out_count = 0;
            while (output.exists()) {
                out_count++;
                output = new File(file,"Image_video" + out_count + ".mp4");
            }

              // With two images the filter reads "[0:v]...[v0];[1:v]...[v1];[v0][v1]xfade=...".
              // Each picture shows for 5 s: a fade lasts 1 s and starts at 4 s, 9 s, ..., and -t
              // caps the output at 5 s a picture (10 s for two).
              command=input_args.toString()+
                " -filter_complex "+filter_chain.toString()+
                       xfade_chain.toString()+
                       "xfade=transition=fade:duration=1:offset=" + (5 * files.length - 6) + ",format=yuv420p "+
                " -c:v libx264 -t " + 5 * files.length + " -y "+output.getAbsolutePath();

            Log.d("json------>",command);
            // Runs the whole command as one string, which FFmpeg.execute splits into arguments.
            // The call blocks until FFmpeg ends and sets rc.
            execFFmpegBinary2(command);
            Log.d("mnknk","nnjkn");
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
            // rc 0 means success. The output is found again as the newest Image_video by scanning
            // up from 0 to the first missing number and stepping back one.
            if (rc==0){
                File file=context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File out_file = new File(file,"Image_video" + 0 + ".mp4");
                int out_count = 0;
                while (out_file.exists()) {
                    out_count++;
                    out_file = new File(file,"Image_video" + out_count + ".mp4");
                }
                out_count--;
                out_file = new File(file,"Image_video" + out_count + ".mp4");
                New_Studio.main_path=out_file.getAbsolutePath();
            }
        }

        /**
         * Array form of execFFmpegBinary2; both store the return code in rc.
         */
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

        private void execFFmpegBinary2(final String command) {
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
