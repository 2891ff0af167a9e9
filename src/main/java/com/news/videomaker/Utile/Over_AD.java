/*
 * Overlays the video at path onto the newest rendered Final_file in the app's external Pictures
 * folder using FFmpeg, and for one style also overlays the image at img_path, then loads the
 * result into the studio player. The processing task shows a progress dialog when it is
 * constructed. doInBackground reads the base file's size and duration, picks the first unused
 * Ad_merged name and builds a filter graph chosen by New_Studio.ad_style. execFFmpegBinary blocks
 * until FFmpeg finishes, storing the return code in rc and feeding percent progress to the dialog.
 * onPostExecute then reads rc and plays the highest-numbered Ad_merged file.
 */
package com.news.videomaker.Utile;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.google.android.exoplayer2.MediaItem;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.IOException;

public class Over_AD {




    /**
     * Construct this on the main thread, since the constructor shows a Dialog; the Integer
     * arguments passed to execute are ignored.
     */
    public static class  processing extends AsyncTask<Integer, Void, String> {

        String path;
        Context context;
        String img_path;
        /**
         * FFmpeg return code from the last execFFmpegBinary call, read by onPostExecute; it keeps
         * its default of 0 when no command runs.
         */
        int rc;
        Processing_dialog processing_dialog;
        int width;
        int height;
        /**
         * Base video length in milliseconds, used only as the progress denominator, and set only
         * when a Final_file exists.
         */
        int duration_vid = 0;
        /**
         * Base video length, first in milliseconds from metadata, then replaced by whole seconds
         * in each style branch.
         */
        int duration;

        public processing(Context context ,String video, String img) {
            this.context = context;
            this.path = video;
            this.img_path = img;

            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Ad overlay to video...");

        }

        @Override
        protected String doInBackground(Integer... arrays) {
            File Mydirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(Mydirectory, "Final_file" + 0 + ".mp4");
            if (file.exists()) {
                // pick the last existing Final_file
                int add = 0;
                while (file.exists()) {
                    add++;
                    file = new File(Mydirectory, "Final_file" + add + ".mp4");
                }
                file = new File(Mydirectory, "Final_file" + (add - 1) + ".mp4");

                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    duration_vid = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                } catch (
                        IOException e) {
                    throw new RuntimeException(e);
                }
            }

            // first free Ad_merged name for the output
            File out_file = new File(Mydirectory, "Ad_merged" + 0 + ".mp4");
            if (out_file.exists()) {
                // With Ad_merged0 and Ad_merged1 present, out_file becomes Ad_merged2, so no
                // earlier output is overwritten.
                int add = 0;
                while (out_file.exists()) {
                    add++;
                    out_file = new File(Mydirectory, "Ad_merged" + add + ".mp4");
                }
            }
            // Width, height and duration all come from the base file, not from the video at path,
            // so every scale below sizes the overlay relative to the base frame.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            height = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            width = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            duration = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Only "1" to "4" run FFmpeg; any other value goes straight to return and writes no
            // output.
            switch (New_Studio.ad_style) {
                case "1":
                    duration = duration / 1000;
                    try {
                        // Scales the path video to a full-width strip whose height is a quarter of
                        // the base width (1080 wide gives 1080x270) and places it at the bottom.
                        // The enable expression is false up to 30 s, then true for the first 10 s
                        // of each 30 s window: at t=65 the mod is 5, so it shows, and at t=45 it
                        // is 15, so it hides. The trailing ? on the audio map lets the run
                        // continue when the base has no audio.
                        execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + width / 4 + "[z];[1:v][z]overlay=x=1:y=H-h:enable='if(gt(t, 30),between(mod(t,30),0,10), 0)'[v1]", "-map", "[v1]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ExceptionExceptionException", e.getMessage().toString());
                    }
                    break;
                case "2":
                    duration = duration / 1000;
                    try {

                        // Scales the path video to a left-hand column a quarter of the base width
                        // and at full height (1080x1920 gives 270x1920), shown on the same 30 s
                        // schedule as style 1.
                        execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width / 4 + ":" + height + "[z];[1:v][z]overlay=0:0:enable='if(gt(t, 30),between(mod(t,30),0,10), 0)'[v1]", "-map", "[v1]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ExceptionExceptionException", e.getMessage().toString());
                    }
                    break;
                case "3":
                    duration = duration / 1000;
                    try {
                        // Inputs are ordered path, img_path, base, so the base is 2:v and the
                        // audio comes from 2:a. For 1080x1920 the path column is 270x1650 and the
                        // image strip is 1080x270 at y=1650, so they meet without overlapping.
                        execFFmpegBinary(new String[]{"-i", path + "", "-i", img_path + "", "-i", file.getAbsolutePath() + "", "-filter_complex","[0:v]scale=" + width / 4 + ":" + (height - (width / 4)) + "[z1];[1:v]scale=" + width + ":" + width / 4 + "[z2];[2:v][z1]overlay=0:0:enable='if(gt(t, 30),between(mod(t,30),0,10), 0)'[v1];[v1][z2]overlay=x=1:y=H-h:enable='if(gt(t, 30),between(mod(t,30),0,10), 0)'[v2]", "-map", "[v2]", "-map", "2:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ExceptionExceptionException", e.getMessage().toString());
                    }
                    break;
                case "4":
                    // Integer division truncates, so a 10.9 s base gives 10 and mul 0. A 20 s base
                    // gives mul 15, which puts the overlay in the last 5 seconds.
                    int mul = duration / 1000;
                    duration = mul;
                    if (duration > 10) {
                        mul = mul - 5;
                    } else {
                        mul = 0;
                    }
                    // This is a substring test anywhere in the path, not only the extension; other
                    // paths fall through to the periodic full-frame overlay below.
                    if (path.contains("mp4") || path.contains("mkv") || path.contains("mov")) {


                        try {


                            // A base shorter than one second truncates to 0 here, and this path
                            // encodes nothing.
                            if (duration <= 0) {
                                // A toast is shown from the main thread.
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "video not complete", Toast.LENGTH_SHORT).show());
                                return "ok";
                            } else if (duration <= 25) {

                                // setpts shifts the path video to start at mul seconds so its
                                // first frame lines up with the enable time, and eof_action=pass
                                // lets the base show once the overlay ends. With a 20 s base, mul
                                // is 15 and the overlay runs from 15 s to the end.
                                execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+" + mul + "/TB[z1];[1:v][z1]overlay=0:0:enable='gte(t," + mul + ")':eof_action=pass[v1]", "-map", "[v1]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});

                            } else if (duration <= 50) {
                                execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+25/TB[z1];[1:v][z1]overlay=0:0:enable='gte(t,25)':eof_action=pass[v1]", "-map", "[v1]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});

                            } else if (duration <= 60) {
                                // Two shifted copies of the same input are shown at 25 to 35 s and
                                // at 50 to 60 s; each overlay feeds the next, so [v2] carries
                                // both.
                                execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+25/TB[z1];[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+50/TB[z2];[1:v][z1]overlay=0:0:enable='between(t,25,35)':eof_action=pass[v1];[v1][z2]overlay=0:0:enable='between(t,50,60)':eof_action=pass[v2]", "-map", "[v2]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});

                            } else if (duration <= 150) {
                                Log.d("vdfv", "150");
                                // Adds a third copy at 120 to 130 s, which only appears in bases
                                // longer than 120 s; the else branch runs the same graph for
                                // longer bases.
                                execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+25/TB[z1];[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+50/TB[z2];[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+120/TB[z3];[1:v][z1]overlay=0:0:enable='between(t,25,35)':eof_action=pass[v1];[v1][z2]overlay=0:0:enable='between(t,50,60)':eof_action=pass[v2];[v2][z3]overlay=0:0:enable='between(t,120,130)':eof_action=pass[v3]", "-map", "[v3]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});
                            } else {
                                Log.d("vdfv", "bbbbf");
                                execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+25/TB[z1];[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+50/TB[z2];[0:v]scale=" + width + ":" + height + ",setpts=PTS-STARTPTS+120/TB[z3];[1:v][z1]overlay=0:0:enable='between(t,25,35)':eof_action=pass[v1];[v1][z2]overlay=0:0:enable='between(t,50,60)':eof_action=pass[v2];[v2][z3]overlay=0:0:enable='between(t,120,130)':eof_action=pass[v3]", "-map", "[v3]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("ExceptionExceptionException", e.getMessage().toString());
                        }
                    } else {
                        try {

                            // Full-frame overlay of the path video on the 30 s schedule used by
                            // styles 1 to 3.
                            execFFmpegBinary(new String[]{"-i", path + "", "-i", file.getAbsolutePath() + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + "[z1];[1:v][z1]overlay=0:0:enable='if(gt(t, 30),between(mod(t,30),0,10), 0)'[v1]", "-map", "[v1]", "-map", "1:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", "" + out_file.getAbsoluteFile() + ""});
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("ExceptionExceptionException", e.getMessage().toString());
                        }
                    }
                    break;
            }


            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed whatever rc is; when rc is non-zero the player keeps its
            // current media.
            processing_dialog.stop();
            if (rc == 0) {
                File Mydirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Repeats the scan to find the highest-numbered existing Ad_merged file, normally
                // the one just written (Ad_merged2 in the earlier example).
                File file = new File(Mydirectory, "Ad_merged" + 0 + ".mp4");
                int add = 0;
                while (file.exists()) {
                    add++;
                    file = new File(Mydirectory, "Ad_merged" + add + ".mp4");
                }
                file = new File(Mydirectory, "Ad_merged" + (add - 1) + ".mp4");
                MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(file));
                New_Studio.player.clearMediaItems();
                New_Studio.player.addMediaItem(mediaItem);
                New_Studio.player.prepare();
                New_Studio.player.setPlayWhenReady(true);
                processing_dialog.stop();
            }

        }



        private void execFFmpegBinary(final String[] command) {

            // The statistics object is shared library state, so its time is reset to keep a
            // previous run's value out of the first progress update.
            Config.getLastReceivedStatistics().setTime(0);


            // The callback is registered globally on Config and replaces any earlier one. getTime
            // is in milliseconds like duration_vid, so 15000 of 60000 gives 25. Values of 100 and
            // above are dropped.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {
                    int percent = newStatistics.getTime() * 100 / duration_vid;
                    if (percent < 100) {
                        processing_dialog.update(percent);
                    }

                }
            });
            // FFmpeg.execute blocks until encoding ends, which is why it runs inside
            // doInBackground; rc is 0 on success.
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
