/*
 * Merges a list of clip paths into one video step by step with a fade transition, each step on an
 * AsyncTask worker. Every frame is scaled to a fixed size chosen from
 * Selection_activity.dimension, so clips of different sizes line up. Each task joins the newest
 * Start_merged<n>.mp4 in the app's pictures directory, or video1 when none exists, with the next
 * path and writes the next free Start_merged<n>.mp4. On success onPostExecute starts the next task
 * for cur_index + 1. After the step where cur_index equals total_index - 1 it stops the dialog,
 * opens New_Studio with the newest merged file and finishes the calling activity.
 */
package com.news.videomaker.Utile.New_u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.news.videomaker.UI.Selection_activity;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Merge_Lab_inStart {

    /**
     * One instance performs one merge step and is used once; the chain builds a new instance per
     * step and hands on the same list and dialog.
     */
    public static class processing extends AsyncTask<Integer, Void, String> {

        Activity activity;
        /**
         * cur_index is this task's step and total_index the number of steps; duration_vid is both
         * inputs' summed length in ms, the progress denominator.
         */
        int cur_index, total_index, duration_vid;
        List<String> files;
        String video1, outputfilePath, video2;
        Context context;
        Processing_dialog processing_dialog;
        /**
         * Starts at a value other than the success code, so the step is treated as failed unless
         * execFFmpegBinary records success.
         */
        int ffmpegreturncode = 9000;
        /**
         * Passed as the xfade transition name in every command.
         */
        String merge_style = "fade";

        /**
         * Target frame size, set in doInBackground from the chosen dimension and read by
         * Join_core.
         */
        int main_width, main_height;

        public processing(Context context, String video1, String video2, int total_index, int cur_index, Activity activity, List<String> files, Processing_dialog processing_dialog) {
            this.context = context;
            this.video1 = video1;
            this.video2 = video2;
            this.cur_index = cur_index;
            this.total_index = total_index;
            this.activity = activity;
            this.files = files;
            this.processing_dialog = processing_dialog;

        }


        @Override
        protected String doInBackground(Integer... integers) {

            // A switch on a String throws NullPointerException when dimension is null, and any
            // value not listed leaves both sizes at their default of 0.
            switch (Selection_activity.dimension) {
                case "square":
                    main_width = 1080;
                    main_height = 1080;
                    break;
                case "facebook":
                    main_width = 940;
                    main_height = 788;
                    break;
                case "youtube":
                    main_width = 1920;
                    main_height = 1080;
                    break;
                case "story":
                    main_width = 1080;
                    main_height = 1920;
                    break;
            }
            // Runs the blocking ffmpeg merge on this worker thread only after the target size is
            // known, since Join_core reads main_width and main_height.
            joinvideos();

            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("vdsvssvsv", "vsdvssvs");

            // Any result but success, a cancel included, stops the dialog and ends the chain
            // without a further step.
            if (ffmpegreturncode != Config.RETURN_CODE_SUCCESS) {
                processing_dialog.stop();
                Log.d("ajhfhsdghk", "hjfafkhj");
                Toast.makeText(context, "The selected videos are incompatible for merging, please insert background music in selected video or change the videos", Toast.LENGTH_SHORT).show();
            } else {

                Log.d("vdsvs", "vsvs" + "    " + total_index + "     " + cur_index);

                // For example, with total_index 2 and a first task at cur_index 0, step 0 starts
                // step 1 with files.get(1), and step 1 opens the studio.
                if (total_index - 1 == cur_index) {

                    processing_dialog.stop();

                    // The newest Start_merged file found here is the output the final step just
                    // wrote.
                    File FilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    int i = 0;
                    File file = new File(FilePath, "Start_merged" + i + ".mp4");
                    // pick the most recent merged file
                    if (file.exists()) {
                        while (file.exists()) {
                            i++;
                            file = new File(FilePath, "Start_merged" + i + ".mp4");
                        }
                        i--;
                        file = new File(FilePath, "Start_merged" + i + ".mp4");

                    }

                    // The studio receives the merged path with the dimension, name and green
                    // values held in Selection_activity's static fields and type "vid"; context
                    // must be an Activity, since it is cast so it can be finished after the studio
                    // starts.
                    context.startActivity(new Intent(context, New_Studio.class)
                            .putExtra("dimension", Selection_activity.dimension)
                            .putExtra("main_path", file.getAbsolutePath())
                            .putExtra("name", Selection_activity.name)
                            .putExtra("green", Selection_activity.green)
                            .putExtra("type", "vid")
                    );

                    ((Activity) context).finish();

                } else {

                    // This scan is the same as in joinvideos, so the next task's first input is
                    // the file this step just wrote; joinvideos recomputes it anyway.
                    File FilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    int i = 0;
                    File file = new File(FilePath, "Start_merged" + i + ".mp4");
                    if (file.exists()) {
                        while (file.exists()) {
                            i++;
                            file = new File(FilePath, "Start_merged" + i + ".mp4");
                        }
                        i--;
                        file = new File(FilePath, "Start_merged" + i + ".mp4");

                    }

                    // execute is called here in onPostExecute, on the UI thread as AsyncTask
                    // requires; files must hold at least total_index entries for
                    // files.get(cur_index + 1) to exist.
                    new processing(context, file.getAbsolutePath(), files.get(cur_index + 1), total_index, cur_index + 1, activity, files, processing_dialog).execute();

                }
            }

        }


        /**
         * For example, with only Start_merged0 present, the scan stops at i = 1, so the output is
         * Start_merged1.mp4 and video1 becomes Start_merged0.mp4; with no merged file, video1 is
         * kept and the output is Start_merged0.mp4.
         */
        private void joinvideos() {
            File FilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            int i = 0;
            File file = new File(FilePath, "Start_merged" + i + ".mp4");
            if (file.exists()) {
                while (file.exists()) {
                    i++;
                    file = new File(FilePath, "Start_merged" + i + ".mp4");
                }
                outputfilePath = file.getAbsolutePath();
                i--;
                video1 = new File(FilePath, "Start_merged" + i + ".mp4").getAbsolutePath();
            } else {
                outputfilePath = file.getAbsolutePath();
            }

            Join_core(video1, video2, outputfilePath);
        }

        /**
         * Reads both inputs' audio flags and durations, picks one of four ffmpeg commands by which
         * inputs report audio, and scales both videos to main_width by main_height so xfade gets
         * equal sizes. Each duration string must be present, since Integer.parseInt throws on a
         * missing value.
         */
        private void Join_core(String video_1, String video_2, String output) {
            Log.d("fsfsf", " video_1 " + video_1);
            Log.d("fsfsf", " video_2 " + video_2);
            Log.d("fsfsf", " output " + output);
            Log.d("fsfsf", "-----------------------");

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(video_1);
            String hasAudio_0 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            int duration_0 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            MediaMetadataRetriever mmr_1 = new MediaMetadataRetriever();
            mmr_1.setDataSource(video_2);
            String hasAudio_1 = mmr_1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // For example, 4500 ms and 3000 ms give 7500, the denominator of the progress
            // percentage.
            duration_vid = Integer.parseInt(mmr_1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) + duration_0;
            try {
                // release() is declared to throw IOException, which is rethrown here as an
                // unchecked exception.
                mmr.release();
                mmr_1.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Integer division rounds down. For example, 4500 ms gives 4, so the 2-second fade
            // starts at 2 s and ends within the first clip; a clip under 2 s starts it at 0.
            int offset = Math.max(0, duration_0 / 1000 - 2);


            // Input 2 is a silent source that takes the place of a missing audio track, so concat
            // always has two audio segments; in place of the first clip's track it lasts as long
            // as that clip.
            if (hasAudio_0 == null) {
                // Neither input reports audio, so a 0.1 s silent input fills both concat segments.
                if (hasAudio_1 == null) {
                    Log.d("gfnfnfnfg", "1111" + offset);
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", "0.1", "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + main_width + ":" + main_height + ",setsar=1:1[v0];[1:v]scale=" + main_width + ":" + main_height + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[2][2] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + merge_style + " :duration=2:offset=" + offset + ",format=yuv420p", "-map", "[outa]", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", output});
                } else {
                    Log.d("gfnfnfnfg", "2222" + offset);
                    // Only the second input has audio: silence of the first clip's length, such as
                    // 4.5 for 4500 ms, comes first. The xfade output is mapped as [outv] with
                    // [outa], and audio is encoded as 2 channels at 22050 Hz.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", String.valueOf(duration_0 / 1000.0), "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + main_width + ":" + main_height + ",setsar=1:1,settb=AVTB[v0];[1:v]scale=" + main_width + ":" + main_height + ",setsar=1:1,settb=AVTB[v1];[2:a][1:a]concat=n=2:v=0:a=1[outa];[v0][v1]xfade=transition=" + merge_style + ":duration=2:offset=" + offset + ",format=yuv420p[outv]", "-map", "[outv]", "-map", "[outa]", "-vsync", "2", "-c:v", "libx264", "-crf", "28", "-ab", "48000", "-ac", "2", "-ar", "22050", "-q", "4", "-preset", "ultrafast", output});
                }
            } else {
                // The first input has audio, and the choice below depends on the second.
                if (hasAudio_1 == null) {

                    Log.d("gfnfnfnfg", "3333" + offset);
                    // The first clip's track is followed by 0.1 s of silence.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", "0.1", "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + main_width + ":" + main_height + ",setsar=1:1[v0];[1:v]scale=" + main_width + ":" + main_height + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[0:a][2] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + merge_style + ":duration=2:offset=" + offset + ",format=yuv420p", "-map", "[outa]", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", output});
                } else {
                    Log.d("gfnfnfnfg", "4444" + offset);

                    // Both inputs have audio, so no silent input is needed and concat joins the
                    // two tracks; the labelled [outa] and [outv] are both mapped.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-strict", "experimental", "-filter_complex", "[0:v]scale=" + main_width + ":" + main_height + ",setsar=1:1[v0];[1:v] scale=" + main_width + ":" + main_height + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[0:a][1:a] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + merge_style + ":duration=2 :offset=" + offset + ",format=yuv420p[outv]", "-map", "[outa]", "-map", "[outv]", "-crf", "28", "-preset", "ultrafast", output});
                }
            }


        }

        /**
         * Runs the command synchronously and stores only success or cancel in ffmpegreturncode;
         * any other code keeps the initial value, which onPostExecute treats as failure.
         */
        private void execFFmpegBinary(final String[] command) {

            // Resets the stored statistics time so progress for this run starts at zero.
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {


                    // Encoded time in ms over the summed length gives a whole percentage; 3750 of
                    // 7500 ms gives 50.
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
            }
        }
    }
}
