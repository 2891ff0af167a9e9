/*
 * Turns the picked images into a short video, appends it to the end of a given video, then plays
 * the result in the studio player. doInBackground encodes the numbered picked_image JPEGs into a
 * 640x480 clip in finals_cut and returns early if that fails. Otherwise it passes the source video
 * and the clip to Join_core, which scales both to the source size and concatenates them into a new
 * Ad_mergedN file. rc holds the code of the last ffmpeg run, and onPostExecute loads the newest
 * Ad_merged file into New_Studio.player only when that code is success.
 */
package com.news.videomaker.Utile.New_u;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.MediaItem;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.IOException;

public class AD_Last_Lab {
    public static class processing extends AsyncTask<Integer, Void, String> {
        Context context;
        int rc;
        int index;
        Processing_dialog processing_dialog;
        String video_path;
        String image_path;

        /**
         * video_path is the clip that plays first; the dialog opens at construction, so build the
         * task on the UI thread.
         */
        public processing(Context context, String video_path, String image_path) {
            this.context = context;
            this.video_path = video_path;
            this.image_path = image_path;
            processing_dialog = new Processing_dialog();
            processing_dialog.progress(context, "Ad Update...");
        }

        @Override
        protected String doInBackground(Integer... integers) {

            //out_put_ad_last
            File out_cut = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"),
                    "Ad_last" + 0 + ".mp4");
            // Takes the first free Ad_lastN name in finals_cut, so earlier clips are kept.
            int d = 0;
            while (out_cut.exists()) {
                d++;
                out_cut = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut"),
                        "Ad_last" + d + ".mp4");
            }

            //convert photo to video
            execFFmpegBinary(new String[]{"-y",
                    "-framerate",
                    "1",
                    "-i",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/picked_image%0d.jpg",
                    "-r",
                    "25",
                    "-s",
                    "640x480",
                    "-c:v",
                    "libx264",
                    "-pix_fmt",
                    "yuv420p",
                    out_cut.getAbsolutePath()});

            // A failed conversion leaves no image video to join; rc keeps its code.
            if (rc != RETURN_CODE_SUCCESS) {
                return "OK";
            }

            //join two videos
            File final_merged = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "Ad_merged" + 0 + ".mp4");
            // Uses a free Ad_mergedN in the Pictures folder itself, not a subfolder; onPostExecute
            // later finds the newest by the same numbering.
            int g = 0;
            while (final_merged.exists()) {
                g++;
                final_merged = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "Ad_merged" + g + ".mp4");
            }

            // The source video goes first and the image clip second, so the image part plays after
            // the video.
            Join_core(video_path, out_cut.getAbsolutePath(), final_merged.getAbsolutePath());

            return "OK";
        }


        @Override
        protected void onPostExecute(String feed) {
            processing_dialog.stop();


            // rc here comes from Join_core's ffmpeg run, or from the image conversion if that
            // failed.
            if (rc == RETURN_CODE_SUCCESS) {
                //get last file added
                File final_merged = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "Ad_merged" + 0 + ".mp4");
                if (final_merged.exists()) {

                    // Counts to the first missing Ad_mergedN and uses d-1, the highest existing
                    // number; e.g. Ad_merged0 and Ad_merged1 present give d=2 and load Ad_merged1.
                    int d = 0;
                    while (final_merged.exists()) {
                        d++;
                        final_merged = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                "Ad_merged" + d + ".mp4");
                    }


                    //reload video player
                    MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "Ad_merged" + (d - 1) + ".mp4")));

                    // Replaces the playlist with the merged file; prepare followed by
                    // setPlayWhenReady(true) starts playback once the player is ready.
                    New_Studio.player.clearMediaItems();
                    New_Studio.player.addMediaItem(mediaItem);
                    New_Studio.player.prepare();
                    New_Studio.player.setPlayWhenReady(true);
                }
            }
        }


        /**
         * Concatenates video_1 and video_2 into out_put, scaling both to video_1's width and
         * height with square pixels so concat accepts them. For example, with a 1280x720 video_1
         * the 640x480 image clip is stretched to 1280x720. Which of four commands runs depends on
         * which inputs have audio.
         */
        private void Join_core(String video_1, String video_2, String out_put) {
            Log.d("fsfsf", " video_1 " + video_1);
            Log.d("fsfsf", " video_2 " + video_2);
            Log.d("fsfsf", " output " + out_put);

            Log.d("fsfsf", "-----------------------");

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(video_1);
            // METADATA_KEY_HAS_AUDIO gives null when the file has no audio track, and that null is
            // what the branches below test.
            String voice = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


            MediaMetadataRetriever mmr_1 = new MediaMetadataRetriever();
            mmr_1.setDataSource(video_2);
            String voice1 = mmr_1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            try {
                mmr.release();
                mmr_1.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // Inputs without audio get a 0.1 s silent track from lavfi anullsrc as input 2, so
            // concat gets one audio segment for each video segment.
            if (voice == null) {
                if (voice1 == null) {
                    // Every branch encodes video with libx264 at CRF 27 ultrafast, and audio at 48
                    // kbit/s in 2 channels at 22050 Hz.
                    Log.d("gfnfnfnfg", "1111");
                    // neither input has audio: use a silent source for the audio track
                    execFFmpegBinary(new String[]{"-y",
                            "-i", video_1,
                            "-i", video_2,
                            "-f", "lavfi", "-t", "0.1", "-i",
                            "anullsrc=channel_layout=mono:sample_rate=44100",
                            "-strict", "experimental", "-filter_complex",

                            "[0:v]scale=" + width + ":" + height + ", setsar=1:1[v0]" +
                                    ";[1:v]scale=" + width + ":" + height + ", setsar=1:1[v1];[v0][v1] concat=n=2:v=1:a=0[outv]" +
                                    ";[2][2] concat=n=2:v=0:a=1[outa]",

                            "-vsync", "2", "-map", "[outa]",
                            "-map", "[outv]",

                            "-ab", "48000", "-ac", "2", "-ar", "22050", "-vcodec", "libx264", "-crf", "27", "-q", "4",
                            "-preset",
                            "ultrafast",
                            out_put});

                } else {
                    Log.d("gfnfnfnfg", "2222");
                    // video_1 has no audio, so the track is silence followed by video_2's audio.
                    execFFmpegBinary(new String[]{"-y",
                            "-i", video_1,
                            "-i", video_2,
                            "-f", "lavfi", "-t", "0.1", "-i",
                            "anullsrc=channel_layout=mono:sample_rate=44100",
                            "-strict", "experimental", "-filter_complex",

                            "[0:v]scale=" + width + ":" + height + ", setsar=1:1[v0]" +
                                    ";[1:v]scale=" + width + ":" + height + ", setsar=1:1[v1];[v0][v1] concat=n=2:v=1:a=0[outv]" +
                                    ";[2][1:a] concat=n=2:v=0:a=1[outa]",

                            "-vsync", "2",
                            "-map", "[outv]",
                            "-map", "[outa]",
                            "-ab", "48000", "-ac", "2", "-ar", "22050", "-vcodec", "libx264", "-crf", "27", "-q", "4",
                            "-preset",
                            "ultrafast",
                            out_put});

                }
            } else {
                if (voice1 == null) {
                    Log.d("gfnfnfnfg", "3333");
                    // video_2 has no audio, so the track is video_1's audio followed by silence.
                    execFFmpegBinary(new String[]{"-y",
                            "-i", video_1,
                            "-i", video_2,
                            "-f", "lavfi", "-t", "0.1", "-i",
                            "anullsrc=channel_layout=mono:sample_rate=44100",
                            "-strict", "experimental", "-filter_complex",

                            "[0:v]scale=" + width + ":" + height + ", setsar=1:1[v0]" +
                                    ";[1:v]scale=" + width + ":" + height + ", setsar=1:1[v1];[v0][v1] concat=n=2:v=1:a=0[outv]" +
                                    ";[0:a][2] concat=n=2:v=0:a=1[outa]",

                            "-vsync", "2", "-map", "[outv]",
                            "-map", "[outa]",

                            "-ab", "48000", "-ac", "2", "-ar", "22050", "-vcodec", "libx264", "-crf", "27", "-q", "4",
                            "-preset",
                            "ultrafast",
                            out_put});

                } else {
                    Log.d("gfnfnfnfg", "4444");
                    // Both inputs have audio, so no silent input is needed; the concat output pads
                    // are unlabeled, so ffmpeg maps them to the output itself.
                    execFFmpegBinary(new String[]{"-y",
                            "-i", video_1,
                            "-i", video_2,
                            "-strict", "experimental", "-filter_complex",
                            "[0:v]scale=" + width + ":" + height + ", setsar=1:1[v0];[1:v] scale=" + width + ":" + height + ",setsar=1:1[v1];[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                            "-vsync", "2", "-ab", "48000", "-ac", "2", "-ar", "22050", "-vcodec", "libx264", "-crf", "27", "-q", "4", "-preset", "ultrafast", out_put});


                }
            }


        }


        private void execFFmpegBinary(final String[] command) {


            // Blocks until ffmpeg ends; rc is overwritten on each call, so after Join_core it
            // reflects only the join.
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
