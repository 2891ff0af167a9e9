/*
 * Renders a new MP4 from a source video: the video is scaled to a preset frame, a PNG snapshot of
 * the studio view is laid over it at the origin, and up to two top and two bottom line images,
 * read from cache_top_N_.png and cache_bottom_N_.png, are overlaid at fixed or moving x positions.
 * Every choice (frame preset, line kinds, scroll flags, styles, speeds) comes from static fields
 * of New_Studio and Constants read while the task runs, not from arguments. The worker thread
 * hands its result to onPostExecute through the rc field rather than the returned string. Both
 * sides find the output by scanning the sticker_vidN.mp4 names in the app's external Pictures
 * directory. Progress reaches a Processing_dialog through a global mobile-ffmpeg statistics
 * callback that divides processed time by the duration the constructor read from the source.
 */
package com.news.videomaker.Utile;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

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

/**
 * Declares no fields or methods of its own; the work lives in the nested static task class, which
 * holds no reference to an enclosing instance.
 */
public class Sticker_Lab {

    /**
     * The constructor reads the source duration for progress reporting. onPreExecute snapshots
     * the studio view; doInBackground picks the output size and line motion from New_Studio state,
     * and runs one FFmpeg command. onPostExecute plays the result or hands off to the GIF step.
     */
    public static class processing extends AsyncTask<Integer, Void, String> {

        /**
         * width and height are written by the dimension switch in doInBackground and spliced into
         * the scale filter. rc receives the FFmpeg return code on the worker thread and is read by
         * onPostExecute on the main thread, which AsyncTask runs after doInBackground has
         * finished. Each command path calls execFFmpegBinary exactly once, so rc describes that
         * single run; when no case matches it keeps its int default of 0.
         */
        int width, height, rc;
        /**
         * Supplies the external files directory for the sticker_vidN.mp4 outputs and the external
         * cache directory where cache_bg.png and every line image are looked up.
         */
        Context context;
        /**
         * Source video: the constructor reads its duration from it, and it is input 0 of every
         * FFmpeg command, whose video stream is scaled and whose first audio stream, if present,
         * is mapped into the output.
         */
        String path;
        /**
         * Created and shown in the constructor, fed percentages from the statistics callback, and
         * stopped at the start of onPostExecute whatever the outcome.
         */
        Processing_dialog processing_dialog;
        /**
         * Static, so all instances share one value: the statistics callback divides by whatever
         * the most recently constructed task stored, in milliseconds.
         */
        static int duration_vid;

//            vertical offsets of the top lines
        String high_t_1 = "", high_t_2 = "", high_t_mid = "";
//            vertical offsets of the bottom lines
        String high_b_1 = "h", high_b_2 = "h", high_b_mid = "h";

//            spread style for top line
        String my_style_top = "((W-w)/2)";
//            spread style for bottom line
        String my_style_bottom = "((W-w)/2)";

        /**
         * Shows the dialog and then reads the duration synchronously on the calling thread, before
         * execute, so the divisor is set before the first statistics callback can fire. Because
         * the dialog comes first, it is already showing if the duration read then throws.
         */
        public processing(String tempresult_vid, Context context) {
            this.path = tempresult_vid;
            this.context = context;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Line Update...");
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // setDataSource takes the plain file path; a path the retriever cannot open makes
                // it throw an unchecked exception that the IOException catch below does not
                // handle.
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is a decimal string of milliseconds, e.g. "9000" for a
                // 9-second clip, which parseInt turns into 9000. If the key is absent, parseInt
                // receives null and throws NumberFormatException, which also escapes the catch.
                duration_vid = Integer.parseInt(time);
                retriever.release();
            } catch (IOException e) {
                // Wraps the checked IOException in an unchecked one so the constructor needs no
                // throws clause; construction then fails instead of going on with the duration of
                // a previous task.
                throw new RuntimeException(e);
            }
        }

        /** cache_bg.png, drawn from the studio view on the UI thread before the work starts. */
        String cache_bg;

        /**
         * AsyncTask runs this on the main thread before doInBackground, so the studio view is
         * drawn on the thread that owns it. The worker thread afterwards uses only the resulting
         * file path.
         */
        @Override
        protected void onPreExecute() {
            // Rewrites cache_bg.png on each run, so the render uses the studio view as it looks
            // when execute is called, not a snapshot left by an earlier run.
            cache_bg = Create_cache_bg();
        }

        @Override
        protected String doInBackground(Integer... integers) {

            // onPreExecute rewrote cache_bg.png from the current studio view, and that file is
            // input 1 of every command below. It is null when writing failed.

            switch (New_Studio.dimension) {
                // Maps New_Studio.dimension to output pixels, e.g. "story" gives 1080x1920 and
                // "youtube" gives 1920x1080. Any other value matches no case and leaves both
                // fields at 0, so the filter receives scale=0:0. A null dimension makes the String
                // switch throw NullPointerException.
                case "story":
                    width = 1080;
                    height = 1920;
                    break;
                case "facebook":
                    width = 940;
                    height = 788;
                    break;
                case "square":
                    width = 1080;
                    height = 1080;
                    break;
                case "youtube":
                    width = 1920;
                    height = 1080;
                    break;
            }

            // Picks the x expression for a top line that does not scroll. It is placed between
            // single quotes in the overlay filter and evaluated per frame, with W the frame width,
            // w the line-image width and t in seconds. style_1 starts centred and subtracts
            // 100*tan(t), so near t=0.785 the line sits 100 px left of centre. style_2 swings up
            // to 100 px either side of centre with a period of about 6.28 s. An unmatched value
            // keeps the centred default from the field initialiser.
            switch (New_Studio.text_style_top) {
                case "style_1":
                    my_style_top = "((W-w)/2)-100*tan(t)";
                    break;
                case "style_2":
                    my_style_top = "((W-w)/2)-100*sin(t)";
                    break;
                // Slides in from the right edge at 100 px/s and stops once centred. With W=1080
                // and w=400 the capped term reaches (W/2)+(w/2)=740 at t=7.4 s, giving
                // x=1080-740=340, which equals (W-w)/2.
                case "style_3":
                    my_style_top = "W-if(lt(t*100,(W/2)+(w/2)),t*100,(W/2)+(w/2))";
                    break;
                // Starts at x=0 and moves right at 100 px/s until the cap (W/2)-(w/2). With W=1080
                // and w=400 it reaches 340 at t=3.4 s and stays centred.
                case "style_4":
                    my_style_top = "if(lt(t*100,(W/2)-(w/2)),t*100,(W/2)-(w/2))";
                    break;
                case "no style":
                    my_style_top = "((W-w)/2)";
                    break;
            }

            // Mirrors the top switch for bottom lines that do not scroll. style_1, style_2,
            // style_3 and no style give the same expressions as for the top; only style_4 differs.
            switch (New_Studio.text_style_bottom) {
                case "style_1":
                    my_style_bottom = "((W-w)/2)-100*tan(t)";
                    break;
                case "style_2":
                    my_style_bottom = "((W-w)/2)-100*sin(t)";
                    break;
                case "style_3":
                    my_style_bottom = "W-if(lt(t*100,(W/2)+(w/2)),t*100,(W/2)+(w/2))";
                    break;
                // Starts fully off the left edge at x=-w and moves right at 100 px/s. Once t*100
                // reaches (W/2)+(w/2), the else branch gives -w+w+(W/2)-(w/2), the centred
                // position. With W=1080 and w=400 the switch comes at t=7.4 s, where both branches
                // give x=340, so the line stops without a jump.
                case "style_4":
                    my_style_bottom = "-w+if(lt(t*100,(W/2)+(w/2)),t*100,w+(W/2)-(w/2))";
                    break;
                case "no style":
                    my_style_bottom = "((W-w)/2)";
                    break;
            }


            // Each speed is a suffix of the form *value, spliced directly after t in the scrolling
            // expression, so the constant becomes a factor on time. speed_b_1 takes
            // bottom_line_speed2 and speed_b_2 takes bottom_line_speed1, while the top pair below
            // keeps speed1 then speed2.
            String speed_b_1 = "*" + Constants.bottom_line_speed2;
            String speed_b_2 = "*" + Constants.bottom_line_speed1;

            // Read only in the scrolling branches: speed_t_1 drives the first top image and
            // speed_t_2 the second.
            String speed_t_1 = "*" + Constants.top_line_speed1;
            String speed_t_2 = "*" + Constants.top_line_speed2;

            // first free output name: sticker_vid0.mp4, sticker_vid1.mp4, ...
            File produce;
            // i and produce end up naming the output file; the loop below leaves produce at the
            // first sticker_vidN.mp4 that does not yet exist.
            int i = 0;
            produce = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + 0 + ".mp4");
            if (produce.exists()) {
                i = 0;
                // With sticker_vid0.mp4 and sticker_vid1.mp4 present, the loop stops at i=2 and
                // the render goes to sticker_vid2.mp4, so no existing output is overwritten.
                // onPostExecute walks the same sequence to find the file again.
                while (produce.exists()) {
                    i++;
                    produce = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + i + ".mp4");
                }
            }

            // Logs the chosen frame size under a fixed tag; the command does not depend on it.
            Log.d("vfdvdf", width + ":" + height);
            // Joins the top and bottom line kinds into a two-character key, top first, so top 3
            // with bottom 1 gives "31". The empty string in the middle forces String
            // concatenation, so two numeric fields become "31" rather than their sum 4.
            String line = New_Studio.top + "" + New_Studio.bottom;
            if (line.contains("4")) { //line 4 means no line
                // Rewrites every 4 in the key, so top 4 with bottom 2 gives "02", and 4 with 4
                // gives "00", which renders the background snapshot alone.
                line = line.replace("4", "0");
            }
            // In the cases below, the first digit of the key describes the top and the second the
            // bottom. Digit 1 means one image placed with the _1 offset, 2 means one image with
            // the _mid offset, 3 means two images with the _1 and _2 offsets, and 0 means none.
            // All sixteen keys from "00" to "33" have a case; any other key runs no command.
            switch (line) {
                // For this key and the others below, top_scroll and bottom_scroll choose among the
                // command variants. A scrolling line ignores its my_style expression and uses the
                // wrapping scroll expression; a still line uses my_style_top or my_style_bottom.
                // Here the single bottom image sits at y=H-high_b_mid.
                case "12":
                    // Scrolling x is W-100*mod(t*s,(W+w)/100). It runs from W, just past the right
                    // edge, down to -w, just past the left edge, and then wraps. With W=1080,
                    // w=500 and s=1 the cycle lasts (1080+500)/100=15.8 s, and at t=5
                    // x=1080-500=580. With s=2 the line moves 200 px/s and wraps after 7.9 s.
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            // Inputs are numbered in -i order: 0 is the source, 1 the background
                            // snapshot, then the line images. The graph scales the video to width
                            // x height, sets square pixels and the AV_TIME_BASE timebase, lays the
                            // snapshot at 0:0, then stacks the line images in turn, so a later
                            // overlay draws above an earlier one. A top y is the text 1 followed
                            // by the offset string, and a bottom y is H- followed by it; the
                            // defaults give y=1 and y=H-h.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2];[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            // The top image scrolls and the bottom one uses my_style_bottom. -map
                            // [v3] picks the end of the chain. In -map 0:a:0? the trailing ? lets
                            // a source without audio encode instead of failing.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2];[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            // When only the bottom scrolls, the bottom image is listed as input 2
                            // and the top as input 3, and the graph indexes them in that order.
                            // Moving an -i pair without renumbering [2] and [3] would put each
                            // image at the other's height and motion.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            // Neither line scrolls: both use their style expressions, with the
                            // bottom drawn first and the top stacked over it.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 11 differs from 12 only in the bottom offset, high_b_1 instead of
                // high_b_mid; its four branches use the same input orders as 12.
                case "11":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            // -hwaccel auto lets FFmpeg pick a hardware decoder when one is
                            // available. The output is H.264 from libx264 at CRF 27 with the
                            // ultrafast preset, which favours encoding speed over file size.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2];[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2];[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 33 takes four line images, six inputs in all, and chains five overlays
                // ending at [v5]. Each top image keeps its own speed and offset pair when
                // scrolling.
                case "33":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            // Here all four images scroll; the bottom pair uses speed_b_1 and
                            // speed_b_2, so the two bottom lines can move at different rates and
                            // wrap at different times.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v4]" +
                                    ";[v4][5]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v5]",
                                    "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            // Both bottom images use my_style_bottom, so they move in step and
                            // differ only in y, high_b_1 against high_b_2.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v4]" +
                                    ";[v4][5]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v5]",
                                    "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        // With only the bottoms scrolling, the bottom images come first as inputs
                        // 2 and 3 and the tops follow as 4 and 5, matching the pad numbers in the
                        // graph.
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v4]" +
                                    ";[v4][5]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v5]",
                                    "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v4]" +
                                    ";[v4][5]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v5]",
                                    "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 13: one top image at high_t_1 and two bottom images at high_b_1 and
                // high_b_2, five inputs with the chain ending at [v4].
                case "13":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v3]" +
                                    ";[v3][4]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                            ";[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2]" +
                                            ";[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v3]" +
                                            ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 31 reverses 13: two top images at high_t_1 and high_t_2, and one bottom
                // image at high_b_1.
                case "31":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            // Unlike the other branches where neither side scrolls, this one lists
                            // the top images first, so the bottom line is stacked above the tops
                            // rather than below them.
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 32: two top images at high_t_1 and high_t_2, and one bottom image at
                // high_b_mid.
                case "32":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 10: a single top image, three inputs. The final label is [v2] in one branch
                // and [v3] in the other, and each -map names the label its own graph ends with.
                case "10":
                    if (New_Studio.top_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]",
                                "-map", "[v2]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v3]",
                                "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }
                    break;
                // Key 20 is 10 with the top image at high_t_mid.
                case "20":
                    if (New_Studio.top_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2]",
                                "-map", "[v2]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        // This branch passes the image as getAbsolutePath() while the others
                        // concatenate the File itself. For an absolute cache directory both give
                        // the same path text.
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png").getAbsolutePath() + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v3]",
                                "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }

                    break;
                // Key 30: two top images and no bottom line.
                case "30":
                    if (New_Studio.top_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_1 + "[v2]" +
                                ";[v2][3]overlay=x='W-100*mod(t" + speed_t_2 + ",(W+w)/100)':y=1" + high_t_2 + "[v3]",
                                "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        // Labels start at [v3] here, but they are only names inside the graph; the
                        // chain ends at [v5], which -map selects.
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i",
                                new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_top_2_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v3]" +
                                ";[v3][2]overlay=x='" + my_style_top + "':y=1" + high_t_1 + "[v4]" +
                                ";[v4][3]overlay=x='" + my_style_top + "':y=1" + high_t_2 + "[v5]",
                                "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }
                    break;

                // Key 21: one top image at high_t_mid and one bottom image at high_b_1.
                case "21":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2];[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2];[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 23: one top image at high_t_mid and two bottom images at high_b_1 and
                // high_b_2.
                case "23":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v3]" +
                                    ";[v3][4]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v3];[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]" +
                                    ";[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2]" +
                                    ";[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v3]" +
                                    ";[v3][4]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v4]",
                                    "-map", "[v4]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 22: one top and one bottom image, both at their _mid offsets.
                case "22":
                    if (New_Studio.top_scroll) {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2];[v2][3]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_t_1 + ",(W+w)/100)':y=1" + high_t_mid + "[v2];[v2][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    } else {
                        if (New_Studio.bottom_scroll) {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        } else {
                            execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                    "-i", new File(context.getExternalCacheDir() + "/cache_top_1_.png") + "",
                                    "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v2];[v2][3]overlay=x='" + my_style_top + "':y=1" + high_t_mid + "[v3]",
                                    "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                        }
                    }
                    break;
                // Key 00: no line images, so only the video and the snapshot are inputs, and the
                // graph ends after the background overlay at [v1].
                case "00":
                    execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1]",
                            "-map", "[v1]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    break;
                // Key 01: a single bottom image at high_b_1. top_scroll is not read because there
                // is no top line.
                case "01":
                    if (New_Studio.bottom_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v2]",
                                "-map", "[v2]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v2]",
                                "-map", "[v2]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }
                    break;
                // Key 02 is 01 with the bottom image at high_b_mid.
                case "02":
                    if (New_Studio.bottom_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_mid + "[v3]",
                                "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v1];[v1][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_mid + "[v3]",
                                "-map", "[v3]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }
                    break;
                // Key 03: two bottom images with one offset each, and no top line.
                case "03":
                    if (New_Studio.bottom_scroll) {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v3]" +
                                ";[v3][2]overlay=x='W-100*mod(t" + speed_b_1 + ",(W+w)/100)':y=H-" + high_b_1 + "[v4]" +
                                ";[v4][3]overlay=x='W-100*mod(t" + speed_b_2 + ",(W+w)/100)':y=H-" + high_b_2 + "[v5]",
                                "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    } else {
                        execFFmpegBinary(new String[]{"-hwaccel", "auto", "-i", path + "", "-i", cache_bg + "", "-i", new File(context.getExternalCacheDir() + "/cache_bottom_1_.png") + "",
                                "-i", new File(context.getExternalCacheDir() + "/cache_bottom_2_.png") + "",
                                "-filter_complex", "[0:v]scale=" + width + ":" + height + ",setsar=1,settb=AVTB[z];[z][1]overlay=0:0[v3]" +
                                ";[v3][2]overlay=x='" + my_style_bottom + "':y=H-" + high_b_1 + "[v4]" +
                                ";[v4][3]overlay=x='" + my_style_bottom + "':y=H-" + high_b_2 + "[v5]",
                                "-map", "[v5]", "-map", "0:a:0?", "-vcodec", "libx264", "-crf", "27", "-preset", "ultrafast", produce.getAbsolutePath() + ""});
                    }
                    break;
            }

            // onPostExecute receives this string as s but acts on the rc field written by
            // execFFmpegBinary.
            return "OK";
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, so it may touch
         * the dialog, views and player.
         */
        @Override
        protected void onPostExecute(String s) {

            // Stopped first so the dialog is dismissed on every outcome, before the GIF step
            // starts or playback begins.
            processing_dialog.stop();
            // Any other code, cancellation included, ends the task here with the dialog closed and
            // nothing played.
            if (rc == RETURN_CODE_SUCCESS) {

                // Both conditions must hold: spec_gif_path is set and logo_spec_img is VISIBLE. In
                // that case Gif_Lab.processing is started with only the context, and this task
                // neither plays the new file nor calls Final_file_create.
                if ((New_Studio.spec_gif_path != null) && (New_Studio.logo_spec_img.getVisibility() == View.VISIBLE)) {
                    new Gif_Lab.processing(context).execute();
                } else {
                    // the last existing sticker_vidN.mp4 is the one just rendered
                    int i = 0;
                    // Walks the same sticker_vidN.mp4 sequence as doInBackground. When
                    // sticker_vid0.mp4 does not exist, the if is skipped and tempfile stays at
                    // that name.
                    File produce = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + 0 + ".mp4");
                    File tempfile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + i + ".mp4");
                    if (produce.exists()) {
                        while (produce.exists()) {
                            i++;
                            produce = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + i + ".mp4");
                        }
                        // Steps back from the first absent index to the last present one: with
                        // sticker_vid0 to sticker_vid2 present, the loop ends at i=3 and tempfile
                        // becomes sticker_vid2.mp4.
                        i = i - 1;
                        tempfile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticker_vid" + i + ".mp4");
                    }
                    // Stops any current playback, then clears the playlist so the new render
                    // becomes its only item. prepare has to follow addMediaItem for ExoPlayer to
                    // load it, and setPlayWhenReady(true) starts playback once it is ready.
                    if (New_Studio.player.isPlaying()) {
                        New_Studio.player.stop();
                    }
                    // Uri.fromFile gives a file Uri for the local path, so the player reads the
                    // render directly from the Pictures directory.
                    MediaItem videoItem = MediaItem.fromUri(Uri.fromFile(tempfile));
                    New_Studio.player.clearMediaItems();
                    New_Studio.player.addMediaItem(videoItem);
                    New_Studio.player.prepare();
                    New_Studio.player.setPlayWhenReady(true);
                    // Receives the same absolute path that was just queued for playback.
                    Final_file_create.create(context, tempfile.getAbsolutePath());
                }
            }
        }

        /**
         * Runs one command synchronously on the worker thread: FFmpeg.execute blocks until
         * encoding ends and returns the code kept in rc. Arguments go in one by one with no shell,
         * so the single quotes inside filter strings reach FFmpeg's filter parser unchanged.
         */
        private void execFFmpegBinary(final String[] command) {

            // Zeroes the time in the last-received statistics record before starting, so it no
            // longer holds the position reached by a previous run.
            Config.getLastReceivedStatistics().setTime(0);
            // Registers a global callback in mobile-ffmpeg's Config, replacing any earlier one. It
            // captures this task's dialog, so progress goes to the task that most recently called
            // this method.
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics newStatistics) {
                    // getTime is the processed position in milliseconds, the same unit as
                    // duration_vid, so the ratio is a percentage: 4500 ms into a 9000 ms source
                    // gives 4500*100/9000=50. The product is computed in int, so it stays in range
                    // only while getTime is below about 21,474,836 ms. duration_vid must be
                    // non-zero, because integer division by zero throws.
                    int progress = newStatistics.getTime() * 100 / duration_vid;
                    // Values of 100 and above are dropped, so the dialog tops out at 99 until
                    // onPostExecute stops it; a record at 9050 ms of 9000 gives 100 and is
                    // skipped.
                    if (progress < 100) {
                        processing_dialog.update(progress);
                    }
                }
            });

            // The code separates success, cancellation and other failures; only
            // RETURN_CODE_SUCCESS leads onPostExecute to play or pass on the output.
            rc = FFmpeg.execute(command);
            if (rc == RETURN_CODE_SUCCESS) {
                Log.d("TAG", "SUCCESS");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.d("TAG", "FAILED");
            } else {
                Log.d("TAG", "Started command : ffmpeg " + command);
            }
        }

        /**
         * The snapshot call comes before the try, so an exception while drawing propagates out of
         * onPreExecute. Only the file steps are caught: they are logged, and the method returns
         * null instead of a path.
         */
        private String Create_cache_bg() {
            Bitmap viewBitmap = getBitmapFromView(New_Studio.main_rr_bit);
            // The name is fixed, so each run writes the same cache_bg.png. createNewFile is
            // reached only when the file is absent, and FileOutputStream truncates an existing
            // one.
            File file = new File(context.getExternalCacheDir() + "/cache_bg.png");
            try {
                if (!file.exists()) file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 10; the image
                // keeps full detail and its alpha channel.
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);

                // Closing before returning the path ensures the PNG is completely written before
                // FFmpeg opens it as input 1.
                ostream.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.d("ExceptionExceptionException", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Renders the view into a new ARGB_8888 bitmap at its current laid-out size, one bitmap
         * pixel per view pixel. A view that has not been laid out has width or height 0, which
         * Bitmap.createBitmap rejects with IllegalArgumentException.
         */
        private Bitmap getBitmapFromView(View view) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            // Paints the view's background drawable first, or opaque white when it has none, so
            // areas the view leaves transparent take that colour in the PNG.
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // Draws the view and its children onto the canvas, with the canvas origin at the
            // view's top-left corner.
            view.draw(canvas);
            return returnedBitmap;
        }

    }
}
