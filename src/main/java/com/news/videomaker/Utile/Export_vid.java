/*
 * Copies the newest finished video into the public Downloads/NEW_VIDEOS folder under a fresh
 * Exported_video number, then reports the outcome to the studio screen. On success it calls
 * back_refresh.replaceFragment, reports the export to the web service through Call_counter and
 * shows a snackbar that stays until closed and can open, locate or share the copy. On failure it
 * calls replaceFragmentindex and shows a short error. Though declared as an Activity, it is built
 * directly from a context, an activity and a callback and used through Export.
 */
package com.news.videomaker.Utile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.news.videomaker.Interface.Back_Refresh;
import com.news.videomaker.Model.Video_count_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Export_vid extends Activity {
    Activity activity;
    Context context;
    Back_Refresh back_refresh;
    List<String> folder_segments=new ArrayList<>();
    public Export_vid(Context context, Activity activity, Back_Refresh back_refresh){
        this.context=context;
        this.activity=activity;
        this.back_refresh=back_refresh;
    }

    public void Export() {

        int count_videos=0;
        // With exactly one entry in Private_BOX the source is the newest Final_file_out there;
        // otherwise it is the newest Last_merged in the Pictures folder itself.
        File vid_dir_all = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Private_BOX");
        String vid_name;
        if (vid_dir_all.listFiles().length==1){
             vid_name = "Final_file_out";
        }else {
             vid_dir_all = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
             vid_name = "Last_merged";
        }
        File vid_file = new File(vid_dir_all, vid_name + 0 + ".mp4");
        // Newest means the last of the unbroken run from 0; for example, files 0 and 1 present
        // gives 1. When number 0 is missing the name stays at 0, the copy finds no file and the
        // export takes the failure path.
        if (vid_file.exists()) {
            while (vid_file.exists()) {
                count_videos++;
                vid_file = new File(vid_dir_all, vid_name + count_videos + ".mp4");
            }
            count_videos--;
            vid_file = new File(vid_dir_all, vid_name + count_videos + ".mp4");
        }

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
        Log.d("vdfvfv",dir.getAbsolutePath());
        // mkdir creates only the last folder, so it relies on Downloads already existing.
        if (!dir.exists()){
            dir.mkdir();
        }
        File vid_file1 = new File(dir, "Exported_video" + 0 + ".mp4");
        // Takes the first free Exported_video number, so an earlier export is not overwritten.
        if (vid_file1.exists()) {
            int vid_count = 0;
            while (vid_file1.exists()) {
                vid_count++;
                vid_file1 = new File(dir, "Exported_video" + vid_count + ".mp4");
            }
        }
            try {
                // From Android Q, FileUtils.copy moves the data between NIO streams. Older
                // versions use Copy_file_28, which logs rather than throws, so only the first
                // branch reaches the catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (InputStream copy_in = Files.newInputStream(Paths.get(vid_file.getAbsolutePath())); OutputStream copy_out = Files.newOutputStream(Paths.get(vid_file1.getAbsolutePath()))) {
                        FileUtils.copy(copy_in, copy_out);
                    }
                } else {
                    new Copy_file_28(vid_file.getAbsolutePath(),vid_file1.getAbsolutePath()).copy_();
                }
            } catch (IOException e) {
                Log.d("IOExceptionIOException", e.getMessage());
                // A part-written copy is no export.
                vid_file1.delete();
            }
        // Success is judged by whether the copy exists, which covers both copy routes, since each
        // removes a partial file on error.
        if (vid_file1.exists()){
            back_refresh.replaceFragment();
            Call_counter();

            // The snackbar stays until snack_close is tapped. Its own view is made transparent and
            // unpadded so that the inflated custom_snack layout, added below as its first child,
            // fills it.
            Snackbar snackbar =Snackbar.make(New_Studio.city_text,"",Snackbar.LENGTH_INDEFINITE);
            View custom=LayoutInflater.from(context).inflate(R.layout.custom_snack,null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout=(Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0,0,0,0);
            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
            TextView snack_close = custom.findViewById(R.id.snack_close);
            TextView snack_view = custom.findViewById(R.id.snack_view);
            TextView snack_view_msg = custom.findViewById(R.id.textView2);
            TextView snack_view_foldr = custom.findViewById(R.id.snack_view_foldr);
            TextView snack_share = custom.findViewById(R.id.snack_share);
            snack_view_msg.setText("Video Exported Successfully");

            snack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            // A separate local holds the chosen file because vid_file1 is reassigned above and so
            // cannot be captured by the listeners.
            File exported_file = vid_file1;
            snack_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is shared through a FileProvider whose authority is the package
                    // name plus ".provider", with read permission granted to the app that opens
                    // it. When no app can open it, the tap does nothing.
                    Uri videoURI = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", exported_file);
                    Intent VideoIntent = new Intent(Intent.ACTION_VIEW);
                    VideoIntent.setData(videoURI);
                    VideoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    VideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent in = Intent.createChooser(VideoIntent, "Open File");
                    try {
                        context.startActivity(in);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            snack_view_foldr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for any app that can pick from the export folder, passing the folder's
                    // plain path as the data URI.
                    Uri selectedUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS").getAbsolutePath());
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(selectedUri, "*/*");
                    try {
                        context.startActivity(pickIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            snack_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri_path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", exported_file);
                    Intent intent_share = new Intent(Intent.ACTION_SEND);
                    intent_share.putExtra(Intent.EXTRA_STREAM, uri_path);
                    // The share text is the current date and time as Date.toString renders it.
                    intent_share.putExtra(Intent.EXTRA_TEXT, String.valueOf(Calendar.getInstance().getTime()));
                    intent_share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    intent_share.setType("video/*");
                    try {
                        context.startActivity(Intent.createChooser(intent_share, "Share Video Via"));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });



            snackbarLayout.addView(custom, 0);
            snackbar.show();
        }else {
            back_refresh.replaceFragmentindex();
            Snackbar.make(New_Studio.city_text,"Export failed, try again.",BaseTransientBottomBar.LENGTH_SHORT).show();
        }
    }



    /**
     * Reports one more export for the stored user_id, or an empty id if none is stored, and saves
     * the remaining count under user_remain_videos. On "Updated Successful" it saves the server's
     * download figure, and on "Your Limite Is 0" it saves "0". Other replies and network failures
     * leave the stored value as it was.
     */
    private void Call_counter(){
        SharedPreferences sh = context.getSharedPreferences("MySharedPref",
                MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        Call<Video_count_POJO> pojoCall=WebService.getClient().video_counter(sh.getString("user_id",""));
        // enqueue runs the request off the calling thread and, on Android, delivers the reply on
        // the main thread, so Export returns without waiting.
        pojoCall.enqueue(new Callback<Video_count_POJO>() {
            @Override
            public void onResponse(Call<Video_count_POJO> call, Response<Video_count_POJO> response) {
                if (response.body()!=null){
                    if (response.body().getMessage().equals("Updated Successful")){
                        myEdit.putString("user_remain_videos",response.body().getDownloads());
                        myEdit.apply();
                    }
                    if (response.body().getMessage().equals("Your Limite Is 0")){
                        myEdit.putString("user_remain_videos", "0");
                        myEdit.apply();
                    }
                }

            }

            @Override
            public void onFailure(Call<Video_count_POJO> call, Throwable t) {

            }
        });
    }
}
