/*
 * Merges a list of clips one pair at a time with an ffmpeg xfade transition, each step on an
 * AsyncTask worker. Each task joins the newest Last_merged<n>.mp4 in the app's pictures directory
 * with the next clip, or joins video1 if no such file exists yet. It writes the result to the next
 * free Last_merged<n>.mp4, scaled to the first input's frame size. On success onPostExecute starts
 * a new task for cur_index + 1, so steps run strictly one after another. After the step where
 * cur_index equals total_index - 1 it stops the shared dialog and runs Export_vid, while a failed
 * step stops the dialog, shows a toast and ends the chain.
 */
package com.news.videomaker.Utile.New_u;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.news.videomaker.Interface.Back_Refresh;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Export_vid;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.IOException;

public class Merge_Lab_Last {

    /**
     * Each instance runs a single merge step and, like any AsyncTask, runs once, so the chain
     * builds a fresh instance per step and hands on the same files array, dialog and callback.
     */
    public static class processing extends AsyncTask<Integer, Void, String> {

        Activity activity;
        /**
         * cur_index is the step this task performs and total_index the number of steps;
         * duration_vid is the summed length in ms of both inputs, set in Join_core and used as the
         * progress denominator.
         */
        int cur_index, total_index, duration_vid;
        File[] files;
        String video1, outputfilePath, video2;
        Context context;
        Processing_dialog processing_dialog;
        /**
         * Starts at a value other than the success code, so the step counts as failed unless
         * execFFmpegBinary records success.
         */
        int ffmpegreturncode = 9000;
        Back_Refresh backRefresh;

        public processing(Context context, String video1, String video2, int total_index, int cur_index, Activity activity, File[] files, Back_Refresh backRefresh, Processing_dialog processing_dialog) {
            this.context = context;
            this.video1 = video1;
            this.video2 = video2;
            this.cur_index = cur_index;
            this.total_index = total_index;
            this.activity = activity;
            this.files = files;
            this.backRefresh = backRefresh;
            this.processing_dialog = processing_dialog;

        }


        @Override
        protected String doInBackground(Integer... integers) {

            // FFmpeg.execute inside execFFmpegBinary blocks until ffmpeg ends, which is why the
            // whole merge runs here on the worker thread; onPostExecute does not read the returned
            // string.
            joinvideos();


            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("vdsvssvsv", "vsdvssvs");

            // Any result other than success, a cancel included, ends the chain here without
            // starting a further step.
            if (ffmpegreturncode != Config.RETURN_CODE_SUCCESS) {
                processing_dialog.stop();
                Log.d("ajhfhsdghk", "hjfafkhj");
                Toast.makeText(context, "The selected videos are incompatible for merging, please insert background music in selected video or change the videos", Toast.LENGTH_SHORT).show();
            } else {

                Log.d("vdsvs", "vsvs" + "    " + total_index + "     " + cur_index);

                // For example, with total_index 3 and a first task at cur_index 0, steps 0 and 1
                // each start the next task with files[1] and files[2], and step 2 exports.
                if (total_index - 1 == cur_index) {

                    processing_dialog.stop();

                    new Export_vid(context, activity, backRefresh).Export();

                } else {

                    // This scan mirrors joinvideos, which recomputes video1 the same way, so after
                    // a successful step the next task's first input is the file this step just
                    // wrote.
                    File FilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    int i = 0;
                    File file = new File(FilePath, "Last_merged" + i + ".mp4");
                    // pick the most recent merged file as the next first input
                    if (file.exists()) {
                        while (file.exists()) {
                            i++;
                            file = new File(FilePath, "Last_merged" + i + ".mp4");
                        }
                        i--;
                        file = new File(FilePath, "Last_merged" + i + ".mp4");

                    }

                    // execute is called here in onPostExecute, on the UI thread as AsyncTask
                    // requires; files must hold an entry at cur_index + 1, so total_index must not
                    // exceed files.length.
                    new processing(context, file.getAbsolutePath(), files[cur_index + 1].getAbsolutePath(), total_index, cur_index + 1, activity, files, backRefresh, processing_dialog).execute();

                }
            }

        }


        /**
         * The scan stops at the first missing Last_merged<n>.mp4, which becomes the output, and
         * the file just before it replaces the constructor's video1. For example, with
         * Last_merged0 and Last_merged1 present, the loop stops at i = 2, so the output is
         * Last_merged2.mp4 and video1 is Last_merged1.mp4; with none present, video1 is kept and
         * the output is Last_merged0.mp4.
         */
        private void joinvideos() {
            File FilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            int i = 0;
            File file = new File(FilePath, "Last_merged" + i + ".mp4");
            if (file.exists()) {
                while (file.exists()) {
                    i++;
                    file = new File(FilePath, "Last_merged" + i + ".mp4");
                }
                outputfilePath = file.getAbsolutePath();
                i--;
                video1 = new File(FilePath, "Last_merged" + i + ".mp4").getAbsolutePath();
            } else {
                outputfilePath = file.getAbsolutePath();
            }

            Join_core(video1, video2, outputfilePath);
        }

        /**
         * Reads metadata from both inputs, picks one of four ffmpeg commands by which inputs
         * report an audio track, and runs it. The first input's width, height and duration and the
         * second's duration must be present, since Integer.parseInt throws on a missing value.
         */
        private void Join_core(String video_1, String video_2, String output) {
            Log.d("fsfsf", " video_1 " + video_1);
            Log.d("fsfsf", " video_2 " + video_2);
            Log.d("fsfsf", " output " + output);
            Log.d("fsfsf", "-----------------------");

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(video_1);
            String hasAudio_0 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // Both clips are scaled to this first input's size so xfade receives two streams of
            // equal dimensions, and setsar=1:1 gives both square pixels.
            int width_0 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height_0 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int duration_0 = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            MediaMetadataRetriever mmr_1 = new MediaMetadataRetriever();
            mmr_1.setDataSource(video_2);
            String hasAudio_1 = mmr_1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // For example, clips of 7800 ms and 5000 ms give 12800, the denominator for the
            // progress percentage.
            duration_vid = Integer.parseInt(mmr_1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) + duration_0;
            try {
                // release() is declared to throw IOException, so the checked exception is rethrown
                // unchecked on the worker thread.
                mmr.release();
                mmr_1.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // duration_0 / 1000 is integer division, so whole seconds are rounded down. For
            // example, 7800 ms gives 7, so the 2-second xfade starts at 5 s and ends within the
            // first clip; a clip under 2 s starts it at 0.
            int offset = Math.max(0, duration_0 / 1000 - 2);


            // A null HAS_AUDIO is treated as no audio track. Input 2 is a silent anullsrc that
            // takes the place of a missing track, so concat always gets two audio segments; in
            // place of the first clip's track it lasts as long as that clip.
            // settb=AVTB gives both streams the common timebase that xfade requires.
            if (hasAudio_0 == null) {
                // Neither clip reports audio, so a 0.1 s silent input feeds both concat segments.
                if (hasAudio_1 == null) {
                    Log.d("gfnfnfnfg", "1111");
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", "0.1", "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v0];[1:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[2][2] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + New_Studio.merge_style + " :duration=2:offset=" + offset + ",format=yuv420p", "-map", "[outa]", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", output});
                } else {
                    Log.d("gfnfnfnfg", "2222");
                    // First clip silent and second with audio: the xfade result is labelled [outv]
                    // and mapped along with [outa], and audio is encoded as 2 channels at 22050
                    // Hz.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", String.valueOf(duration_0 / 1000.0), "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1,settb=AVTB[v0];[1:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1,settb=AVTB[v1];[2:a][1:a]concat=n=2:v=0:a=1[outa];[v0][v1]xfade=transition=" + New_Studio.merge_style + ":duration=2:offset=" + offset + ",format=yuv420p[outv]", "-map", "[outv]", "-map", "[outa]", "-vsync", "2", "-c:v", "libx264", "-crf", "28", "-ab", "48000", "-ac", "2", "-ar", "22050", "-q", "4", "-preset", "ultrafast", output});
                }
            } else {
                // The first clip has audio, and the branches below differ on the second.
                if (hasAudio_1 == null) {

                    Log.d("gfnfnfnfg", "3333");
                    // The first clip's track is followed by the 0.1 s silent input.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-f", "lavfi", "-t", "0.1", "-i", "anullsrc=channel_layout=mono:sample_rate=44100", "-strict", "experimental", "-filter_complex", "[0:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v0];[1:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[0:a][2] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + New_Studio.merge_style + ":duration=2:offset=" + offset + ",format=yuv420p", "-map", "[outa]", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", output});
                } else {
                    Log.d("gfnfnfnfg", "4444");
                    // Both clips have audio, so no silent input is added and concat joins the two
                    // tracks directly.
                    execFFmpegBinary(new String[]{"-y", "-i", video_1, "-i", video_2, "-strict", "experimental", "-filter_complex", "[0:v]scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v0];[1:v] scale=" + width_0 + ":" + height_0 + ",setsar=1:1[v1];[v0]settb=AVTB[v5];[v1]settb=AVTB[v6];[0:a][1:a] concat=n=2:v=0:a=1[outa];[v5][v6]xfade=transition=" + New_Studio.merge_style + ":duration=2:offset=" + offset + ",format=yuv420p", "-map", "[outa]", "-c:v", "libx264", "-crf", "28", "-preset", "ultrafast", output});
                }
            }


        }

        /**
         * Runs one ffmpeg command synchronously and records the outcome in ffmpegreturncode; only
         * success and cancel are stored, so any other return code keeps the initial value, which
         * onPostExecute treats as failure.
         */
        private void execFFmpegBinary(final String[] command) {

            // The stored statistics time is reset to zero so the first progress value reflects
            // this run.
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                public void apply(Statistics newStatistics) {


                    // getTime is the encoded time in ms, so this gives a whole percentage of the
                    // combined length; for example, 6400 of 12800 ms gives 50.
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
