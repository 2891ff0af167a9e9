/*
 * Replaces or mixes the soundtrack of the newest edited video with FFmpeg on a background thread,
 * then plays the result in the studio player. doInBackground finds the source video and trims the
 * audio at path or recorded_path when either runs longer than the video. It then writes a new
 * numbered my_aud_video file. onPostExecute looks up the newest such file, hands it on and loads
 * it into New_Studio.player. The video length in duration_vid is shared with execFFmpegBinary,
 * which turns FFmpeg statistics into dialog progress, and rc holds the code of the last FFmpeg
 * run.
 */
package com.news.videomaker.Utile;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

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

public class Audio_Lab {

    /**
     * Created on the main thread, where its dialog is shown; either audio path may be null.
     */
    public static class processing extends AsyncTask<Integer,Void,String> {
        String path,recorded_path;
        Processing_dialog processing_dialog;
        public processing(Context context,String recorded_path, String path){
            this.context=context;
            this.path=path;
            this.recorded_path=recorded_path;
            processing_dialog=new Processing_dialog();
            processing_dialog.progress(context,"Audio Update...");
        }
        int rc,duration_vid;
        Context context;
        @Override
        protected String doInBackground(Integer... integers) {
            // The source is the newest file of the first name family that has a file numbered 0,
            // tried in the order Final_file, breaking_line, trim; when none of them has one, the
            // task ends with null.
            File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File vid_file = new File(file,"Final_file" + 0 + ".mp4");
            // Newest means the last of the unbroken run from 0: with Final_file0 and Final_file1
            // present, the scan stops at 2 and steps back to 1. A file numbered after a gap is
            // never reached.
            if(vid_file.exists()){
                int vid_count=0;
                while (vid_file.exists()) {
                    vid_count++;
                    vid_file = new File(file,"Final_file" + vid_count+ ".mp4");
                }
                vid_count--;
                vid_file = new File(file,"Final_file" + vid_count+ ".mp4");
            }
            else {
                vid_file = new File(file,"breaking_line" + 0+ ".mp4");
                if (vid_file.exists()){
                    int vid_count=0;
                    while (vid_file.exists()) {
                        vid_count++;
                        vid_file = new File(file,"breaking_line" + vid_count + ".mp4");
                    }
                    vid_count--;
                    vid_file = new File(file,"breaking_line" + vid_count+ ".mp4");
                }else {
                    vid_file = new File(file,"trim" + 0+ ".mp4");
                    if (vid_file.exists()){
                        int vid_count=0;
                        while (vid_file.exists()) {
                            vid_count++;
                            vid_file = new File(file,"trim" + vid_count+ ".mp4");
                        }
                        vid_count--;
                        vid_file = new File(file,"trim" + vid_count+ ".mp4");
                    }else {
                        // A toast is shown from the main thread.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "No Video Found", Toast.LENGTH_SHORT).show());
                        return null;
                    }
                }
            }
            try{
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(vid_file.getAbsolutePath());
                // The duration is in milliseconds. Any failure here, including the IOException
                // that release declares, propagates out of doInBackground instead of being logged.
                duration_vid = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
            }  catch (IOException e) {
                throw new RuntimeException(e);
            }

            // A track longer than the video is cut to its first duration_vid/1000 whole seconds,
            // re-encoded to AAC in a fresh recorded_audio file, and path then points there. For
            // example, a 95,000 ms track under a 12,500 ms video keeps 0 to 12 s. A shorter track
            // is used as it is, and an exception is logged and the retriever released.
            if (path!=null){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                    if (duration>duration_vid){
                        File recorded_aud_file = new File(file,"recorded_audio" + 0 + ".3gp");
                        if (recorded_aud_file.exists()) {
                            int rec_aud_count = 0;
                            while (recorded_aud_file.exists()) {
                                rec_aud_count++;
                                recorded_aud_file = new File(file,"recorded_audio" + rec_aud_count + ".3gp");
                            }
                        }
                        execFFmpegBinary(new String[]{"-ss",0+"","-to",(duration_vid/1000)+"","-i",path,"-c:a","aac",recorded_aud_file.getAbsolutePath()});
                        path=recorded_aud_file.getAbsolutePath();
                    }

                } catch (Exception e) {
                    Log.d("ExceptionException",e.getMessage());
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Same trimming for recorded_path. Both trims use the recorded_audio numbering, and
            // this one picks its name only after the first FFmpeg run has finished.
            if (recorded_path!=null){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(recorded_path);
                    int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                    if (duration>duration_vid){
                        File recorded_aud_file = new File(file,"recorded_audio" + 0 + ".3gp");
                        if (recorded_aud_file.exists()) {
                            int rec_aud_count = 0;
                            while (recorded_aud_file.exists()) {
                                rec_aud_count++;
                                recorded_aud_file = new File(file,"recorded_audio" + rec_aud_count + ".3gp");
                            }
                        }
                        execFFmpegBinary(new String[]{"-ss",0+"","-to",(duration_vid/1000)+"","-i",recorded_path,"-c:a","aac",recorded_aud_file.getAbsolutePath()});
                        recorded_path=recorded_aud_file.getAbsolutePath();
                    }

                } catch (Exception e) {
                    Log.d("ExceptionException_",e.getMessage());
                    try {
                        retriever.release();
                    } catch (IOException ignored) {
                    }
                }
            }

            // Output goes to the first free my_aud_video number. onPostExecute finds it again with
            // its upward scan as long as no higher-numbered file sits past a gap.
            File my_aud_video = new File(file,"my_aud_video" + 0 + ".mp4");
            if (my_aud_video.exists()) {
                int out_count = 0;
                while (my_aud_video.exists()) {
                    out_count++;
                    my_aud_video = new File(file,"my_aud_video" + out_count + ".mp4");
                }
            }
            if (path==null){
                if (recorded_path==null){
                    execFFmpegBinary(new String[]{"-i",vid_file.getAbsolutePath(),
                            "-i",
                            recorded_path, "-i",
                            path,
                            "-filter_complex",
                            "[2:a]volume=5dB[x];[1:a]volume=20dB[z];[z][x]amix=inputs=2[a]",
                            "-codec:v","copy","-preset","ultrafast","-map","0:0","-map", "[a]", my_aud_video.getAbsolutePath()
                    });
                }else {
                    // Only recorded_path is set: the video stream is copied and the recording's
                    // first audio stream becomes the sole soundtrack, so the video's own audio is
                    // dropped.
                    execFFmpegBinary(
                            new String[]{"-i",
                            vid_file.getAbsolutePath(),
                            "-i",recorded_path,
                            "-c:v","copy",
                            "-map", "0:v:0",
                            "-map", "1:a:0",
                            "-preset","ultrafast",
                            my_aud_video.getAbsolutePath()});
                }
            }else {
                if (recorded_path==null){
                    // Only path is set: its audio, raised by 5 dB, replaces the video's audio, and
                    // -map 0:0 takes the first stream of the video file as the picture.
                    execFFmpegBinary(new String[]{"-i",vid_file.getAbsolutePath(),
                            "-i",
                            path,
                            "-filter_complex",
                            "[1:a]volume=5dB[x]",
                            "-codec:v","copy","-map","0:0","-preset","ultrafast","-map", "[x]", my_aud_video.getAbsolutePath()
                    });
                }else {
                    // Both are set: input 0 is the video, 1 is recorded_path and 2 is path. The
                    // recording is raised 20 dB and the track at path 5 dB, and amix blends the
                    // two into [a], the only audio mapped.
                    execFFmpegBinary(new String[]{"-i",vid_file.getAbsolutePath(),
                            "-i",
                            recorded_path,"-i",
                            path,
                            "-filter_complex",
                            "[2:a]volume=5dB[x];[1:a]volume=20dB[z];[z][x]amix=inputs=2[a]",
                            "-codec:v","copy","-preset","ultrafast","-map","0:0","-preset","ultrafast","-map", "[a]", my_aud_video.getAbsolutePath()
                    });
                }
            }
            // onPostExecute ignores this value and judges success by rc alone.
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            processing_dialog.stop();
            // The studio's static mp player is paused before the result starts playing in
            // New_Studio.player.
            if (New_Studio.mp.isPlaying()){New_Studio.mp.pause();}
            // rc 0 is RETURN_CODE_SUCCESS and reflects only the last FFmpeg run, the soundtrack
            // merge.
            if (rc==0){
                File file=context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File out_file = new File(file,"my_aud_video" + 0 + ".mp4");
                int out_count = 0;
                while (out_file.exists()) {
                    out_count++;
                    out_file = new File(file,"my_aud_video" + out_count + ".mp4");
                }
                // Same newest-file scan as in doInBackground: step back one from the first missing
                // number.
                out_count--;
                out_file = new File(file,"my_aud_video" + out_count + ".mp4");
                // Only an output that exists on disk is handed on to Final_file_create, on the
                // main thread, as it shows the export button.
                if (out_file.exists()) {
                    Final_file_create.create(context, out_file.getAbsolutePath());
                }
                // The player's list is cleared and refilled with the one new item, then prepared
                // and set to start as soon as it is ready.
                MediaItem item=MediaItem.fromUri(Uri.fromFile(out_file));
                New_Studio.player.clearMediaItems();
                New_Studio.player.addMediaItem(item);
                New_Studio.player.prepare();
                New_Studio.player.setPlayWhenReady(true);
                processing_dialog.stop();
            }
        }

        private void execFFmpegBinary(final String[] command) {
            // The last received statistics time is zeroed so that the previous command's progress
            // does not show at the start of this one.
            Config.getLastReceivedStatistics().setTime(0);
            Config.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics statistics) {
                    // Percent of the video length reached; for example, a time of 6,000 against a
                    // duration_vid of 12,000 gives 50. The product is taken before dividing so
                    // that small ratios are not rounded away to 0.
                    int progress = (statistics.getTime() * 100) / duration_vid;
                    processing_dialog.update(progress);
                }
            });

            // Blocks on the worker thread until FFmpeg ends, and each call overwrites rc.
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
