/*
 * Lets the user pick JPEG images one by one, copies each into the app's external
 * Pictures/all_images folder, and exports the newest generated video to a folder the user chooses.
 * A pick goes through onActivityResult, which checks the name and hands the URI to PickiT. The
 * resolved path arrives in PickiTonCompleteListener, which copies the file and records the copy's
 * path in itemList_path. The create button passes the count of those paths to
 * Combine_Image_Lab.processing. Export opens a bottom dialog; the chosen document tree is parsed
 * into folder_segments, then Call_core_export copies the latest Image_video<n>.mp4 there and
 * reports to the server through Call_counter.
 */
package com.news.videomaker.UI.Studio;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Adapter.Image_adapter;
import com.news.videomaker.Model.Video_count_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Utile.Combine_Image_Lab;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.Copy_file_28;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Images_studio extends AppCompatActivity implements PickiTCallbacks {

    RecyclerView rec_images;
    Image_adapter image_adapter;
    FloatingActionButton floating_btn;
    /**
     * URIs of accepted picks, in pick order; the adapter is rebuilt from it on every pick. It
     * grows before the matching copy path arrives, so it can briefly be longer than itemList_path.
     */
    List<Uri> itemList;
    /**
     * Used both as the picker's activity request code and as the storage permission request code.
     */
    private static final int REQUEST_TAKE_IMAGES = 100;
    /**
     * Static fields belong to the class, and each onCreate replaces them with this screen's views.
     */
    public static VideoView video_viewer;
    TextView create_video_btn;
    public static MediaController mediaC;
    TextView total_images;
    public static TextView export_btn;
    /**
     * Absolute paths of the copies in all_images; its size is the count shown on screen and passed
     * on for video making.
     */
    List<String> itemList_path;
    TextView select_path_txt;
    /**
     * Set once a tree URI has been parsed into folder_segments.
     */
    boolean select_path=false;
    PickiT pickiT;
    SharedPreferences sharedPreferences;
    /**
     * Editor of the same MySharedPref file, used for the one-time permission flag.
     */
    SharedPreferences.Editor myEdit;
    /**
     * Folder names below /sdcard for exports; empty until a folder is picked, then reused for
     * every later export from this screen.
     */
    List<String> folder_segments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_images_studio);
        sharedPreferences = getSharedPreferences("MySharedPref",
                Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();


        // Runs before any pick, so copies from an earlier session are gone and picked_image
        // numbering starts again at 1.
        clear_dir();

        rec_images= findViewById(R.id.rec_images);
        create_video_btn= findViewById(R.id.create_video_btn);
        floating_btn = findViewById(R.id.floating_btn);
        video_viewer=findViewById(R.id.video_viewer);
        total_images=findViewById(R.id.total_images);
        export_btn=findViewById(R.id.export_btn);
        // Draws the video surface above the activity window.
        video_viewer.setZOrderOnTop(true);
        // This activity is the callback target, so resolved paths come back to
        // PickiTonCompleteListener.
        pickiT = new PickiT(this, this, Images_studio.this);
        mediaC = new MediaController(this);

        itemList = new ArrayList<>();
        itemList_path=new ArrayList<>();



          export_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Export();

            }
        });

        create_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // itemList_path grows only once a copy path has been recorded, so a pick that is
                // still being resolved is not counted yet.
                if (itemList_path.size()<=0)
                {

                    Snackbar.make(findViewById(R.id.floating_btn),"Please select images",Snackbar.LENGTH_LONG).show();

                }
                else new Combine_Image_Lab.processing(Images_studio.this, itemList_path.size()).execute();




            }
        });


        floating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // API 33 and later skip the WRITE_EXTERNAL_STORAGE check and open the picker directly.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {

                    Intent intent = new Intent();
                    // The result is checked again in onActivityResult, where the display name must
                    // contain ".jpg".
                    intent.setType("image/.jpg");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES);

                }
                else {


                    if (ContextCompat.checkSelfPermission(Images_studio.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Permission was already requested once: send the user to the app settings instead
                        if (sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0) == 1) {
                            alert_dialog();
                        } else {
                            // The flag is saved before the request, so the next tap without the
                            // permission shows the settings dialog instead of asking again.
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Images_studio.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                    , REQUEST_TAKE_IMAGES);

                        }
                    } else {


                        Intent intent = new Intent();
                        intent.setType("image/.jpg");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES);
                    }
                }
            }
        });
    }


    /**
     * Sends the user to this app's system settings page. Request code 10 matches neither branch in
     * onActivityResult, so returning from settings does nothing further.
     */
    public void alert_dialog()
    {
        final AlertDialog.Builder builder   = new AlertDialog.Builder(this);
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of file storage & camera");
        builder.setCancelable(false);


        builder.setPositiveButton("Give access", (dialog, which) -> {
            Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri= Uri.fromParts("package",getPackageName(),null);
            intent.setData(uri);
            startActivityForResult(intent,10);
            dialog.cancel(); });

        builder.setNegativeButton("Denied", (dialog, which) -> dialog.cancel());
        AlertDialog   alertDialog = builder.create();

        alertDialog.show();

    }



    /**
     * Shows the bottom path dialog. With a folder already chosen (folder_segments non-empty), tapping exports
     * straight away; otherwise it opens the folder picker, whose result (9999) exports after
     * parsing.
     */
    private void Export() {

        if (select_path && select_path_txt != null) {
            select_path_txt.setText("EXPORT");
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.path_selection);

        // select_path_txt is assigned only here; the 9999 result writes to it when this dialog
        // was built in the same screen.
        select_path_txt = dialog.findViewById(R.id.select_path_txt);

        select_path_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A saved folder skips the picker, so after the first successful parse every
                // export goes to the same folder.
                if (folder_segments.size()>0)
                {



                    Call_core_export();
                    dialog.dismiss();

                } else {

                    // Lets the user pick a whole directory. The tree URI comes back to
                    // onActivityResult with code 9999, which parses it and exports.
                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(Intent.createChooser(i, "Choose directory"), 9999);
                    dialog.dismiss();

                }

            }
        });

        dialog.show();
        // Window settings are applied after show(): full width, height of its content, transparent
        // background so the layout's own shape shows, and pinned to the bottom.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }



    /**
     * Reports an export to the server for the stored user_id, or an empty string if none is
     * stored. The returned downloads value is saved as user_remain_videos only when the body's
     * message equals "Updated Successful"; a failed call or any other reply changes nothing.
     */
    private void Call_counter() {

        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        Call<Video_count_POJO> videoCountPojoCall = WebService.getClient().video_counter(sharedPreferences.getString("user_id",""));

        videoCountPojoCall.enqueue(new Callback<Video_count_POJO>() {
            @Override
            public void onResponse(Call<Video_count_POJO> call, Response<Video_count_POJO> response) {

                if (response.body()!=null)
                {

                    if (response.body().getMessage().equals("Updated Successful"))
                    {

                        myEdit.putString("user_remain_videos",response.body().getDownloads());
                        myEdit.apply();


                    }

                }

            }

            @Override
            public void onFailure(Call<Video_count_POJO> call, Throwable t) {



            }
        });


    }





    /**
     * Empties the app's external Pictures folder and its all_images folder. If the listing is
     * null, the resulting exception is caught and logged.
     */
    private void clear_dir() {

        Log.d("kjjk","e.getMessage()");

        try {
            // getExternalFilesDir creates the folder if needed, so this listing normally exists;
            // its files are deleted first.
            for (File f : getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/all_images").listFiles()) f.delete();
            File dir = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)));
            // all_images was emptied above, so when it appears in this listing its delete()
            // removes the folder itself; later getExternalFilesDir calls for it create it again.
            File[] files = dir.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }


        }
        catch (Exception e)
        {
            Log.d("kjjk", e.getMessage());
        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves every list unchanged.
        if (resultCode == RESULT_OK) {


            if (requestCode == REQUEST_TAKE_IMAGES) {


                // getFileName returns an empty string when no display name is found, which fails
                // the check below.
                String file_name = String.valueOf(getFileName(data.getData()));

                // The match is case-sensitive: "IMG_1.jpg" passes, while "IMG_1.JPG" or
                // "IMG_1.jpeg" shows the jpg-only message.
                if (file_name.contains(".jpg"))
                {



                    // Resolves the URI to a file path in the background; the copy and the count
                    // update happen later in PickiTonCompleteListener.
                    pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);

                    Log.d("FILENAME", String.valueOf(getFileName(data.getData())));

                    itemList.add(data.getData());

                    // A new adapter and layout manager are set on every pick with the whole list;
                    // stacking from the end keeps the newest image in view.
                    image_adapter = new Image_adapter(itemList, this);

                    rec_images.setAdapter(image_adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

                    layoutManager.setStackFromEnd(true);

                    rec_images.setLayoutManager(layoutManager);

                }
                else
                {


                    Snackbar.make(findViewById(R.id.floating_btn),"Please select jpg file only",Snackbar.LENGTH_SHORT).show();

                }


            }


            // Turn the picked document tree URI into folder segments below /sdcard
            if (requestCode == 9999) {

                // Example: ".../tree/primary%3AMovies%2FExports" becomes "%3AMovies%2FExports",
                // then ":Movies:Exports", then "Movies:Exports", and folder_segments becomes
                // ["Movies","Exports"], giving /sdcard/Movies/Exports. The volume name before %3A
                // is dropped, so every tree maps below /sdcard.
                String tree_path = data.getData().toString();

                // A tree URI without "%3A" is ignored: no folder is saved and nothing is exported.
                if (data.getData().toString().contains("%3A")) {

                    tree_path = data.getData().toString().substring(data.getData().toString().indexOf("%3A"), data.getData().toString().length());
                    Log.i("Test", "Result URI" + tree_path);

                    tree_path = tree_path.replace("%3A", ":");
                    Log.i("Test", "Result URI" + tree_path);

                    if (tree_path.contains("%2F")) {
                        tree_path = tree_path.replace("%2F", ":");
                        Log.i("Test", "Result URI" + tree_path);


                        if (tree_path.length() > 1) {
                            String folder_path = tree_path.substring(1);
                            Log.i("Test", "Result URI" + folder_path);
                            // Added first as one segment, then replaced by the split below when it
                            // holds more than one folder.
                            folder_segments.add(folder_path);


                            if (folder_path.length() > 2) {
                                if (folder_path.contains(":")) {

                                    folder_segments.clear();
                                    // From here folder_segments is a fixed-size Arrays.asList list: it can be
                                    // replaced but not added to.
                                    folder_segments = Arrays.asList(folder_path.split(":"));


                                }

                            }

                            // The dialog's text is gone when the screen was made anew while the
                            // folder picker was open.
                            if (select_path_txt != null) select_path_txt.setText("EXPORT");
                            select_path = true;


                        }
                    } else {

                        // Without "%2F" the tree is a single folder: ".../primary%3AMovies" gives
                        // ":Movies" and the segment "Movies". Picking the volume root gives ":"
                        // and an empty segment, so the export path becomes "/sdcard/".
                        folder_segments.add(tree_path.substring(1));
                        if (select_path_txt != null) select_path_txt.setText("EXPORT");
                        select_path = true;

                    }


                    // Runs right after parsing, in both branches above.
                    Call_core_export();



                }


            }



        }
    }

    /**
     * Builds the target folder from folder_segments, picks a free Exported_video<n>.mp4 name in
     * it, and copies the newest Image_video<n>.mp4 from the app's Pictures folder into it. Success
     * is judged by whether the target file exists afterwards; only then is the server counter
     * called and the result snackbar shown.
     */
    private void Call_core_export() {

        String path="/sdcard";

        for (int m = 0; m < folder_segments.size(); m++) {
            path = path + "/" + folder_segments.get(m);


        }


        File user_selected_file;
        File original_folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);



        // Video export.

        int i = 1;

        // Only "%20" is decoded; any other escape left in a segment stays literal in the folder
        // name.
        if (path.contains("%20")) {
            path = path.replace("%20", " ");
        }
        user_selected_file = new File(new File(path), "Exported_video" + i + ".mp4");

        // The first pass rechecks the same name with i still 1, then the names advance. With
        // Exported_video1 and Exported_video2 present, the checks go 1, 1, 2, 3 and the file
        // becomes Exported_video3.mp4.
        while (user_selected_file.exists()) {

            user_selected_file = new File(new File(path), "Exported_video" + i + ".mp4");
            i++;

        }





        // Find the most recent Image_video<n>.mp4 (the last existing index)
        int j = 0;
        int last_index;

        // Example: with Image_video0 to Image_video2 present, the loop stops at j=3, last_index=2, and
        // Image_video2.mp4 is copied. Indices are read as contiguous from 0, so files after a gap
        // are not found.
        File video_file_final = new File(original_folder, "Image_video" + j + ".mp4");

        // If Image_video0.mp4 is absent, that missing file stays selected. On Q and later the
        // input stream is opened first and throws IOException before the output exists, so no
        // exported file appears and the failure is shown.
        if (video_file_final.exists()) {

            while (video_file_final.exists()) {

                j++;

                video_file_final = new File(original_folder, "Image_video" + j + ".mp4");

            }

            last_index = j - 1;

            video_file_final = new File(original_folder, "Image_video" + last_index + ".mp4");
        }


        try {

            // android.os.FileUtils.copy exists from API 29, hence the split; older devices use
            // Copy_file_28.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q) {
                // newOutputStream creates or truncates the target file but not its folder, so a
                // folder that does not exist ends in IOException.
                try (InputStream copy_in = Files.newInputStream(Paths.get(video_file_final.getAbsolutePath())); OutputStream copy_out = Files.newOutputStream(Paths.get(user_selected_file.getAbsolutePath()))) {
                    FileUtils.copy(copy_in, copy_out);
                }

            } else {

                new Copy_file_28(video_file_final.getAbsolutePath(),user_selected_file.getAbsolutePath()).copy_();


            }

        } catch (IOException e) {
            e.printStackTrace();
            // A part-written copy is no export.
            user_selected_file.delete();
            Snackbar.make(findViewById(R.id.floating_btn), "Export failed, try again.", Snackbar.LENGTH_SHORT).show();
        }


        // The target's existence is the only success test; the catch above deletes a failed copy,
        // so a failure is not reported as success.
        if (user_selected_file.exists()) {

            Call_counter();
            // LENGTH_INDEFINITE keeps the snackbar up until the close button dismisses it; the
            // listeners reach it through the one-element array.
            final Snackbar[] snackbar = {Snackbar.make(findViewById(R.id.floating_btn), "", Snackbar.LENGTH_INDEFINITE)};

            View customView = LayoutInflater.from(this).inflate(R.layout.custom_snack, null);


            snackbar[0].getView().setBackgroundColor(Color.TRANSPARENT);

            Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar[0].getView();


            snackBarView.setPadding(0, 0, 0, 0);

            snackbar[0].setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
            TextView close = customView.findViewById(R.id.snack_close);
            TextView view = customView.findViewById(R.id.snack_view);

            TextView textView2 = customView.findViewById(R.id.textView2);
            textView2.setText("Video Exported Successfully");


            // user_selected_file is reassigned in the naming loop, so it is not effectively final;
            // the listener captures this copy instead.
            File finalUser_selected_file = user_selected_file;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    snackbar[0].dismiss();

                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The authority must match a FileProvider declared for this package, and
                    // getUriForFile throws IllegalArgumentException for a file outside that
                    // provider's configured paths.
                    Uri uri_for_share = FileProvider.getUriForFile(Images_studio.this,
                            getApplicationContext().getPackageName() + ".provider",
                            finalUser_selected_file);

                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    newIntent.setData(uri_for_share);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The read grant lets the chosen viewer open the content URI; NO_HISTORY keeps
                    // the viewer out of the back stack once the user leaves it.
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(newIntent, "Open File");
                    // If no app can view the file, the tap does nothing.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                    }

                }
            });


            // Index 0 places the custom layout before the snackbar's own views, whose text is
            // empty.
            snackBarView.addView(customView, 0);


            // Show snackbar



            snackbar[0].show();




        }



    }

    /**
     * Asks the content resolver for the URI's display name only. It returns "" when the query
     * gives no cursor or no rows, and the cursor is closed in every case.
     */
    String getFileName(Uri uri) {
        String result = "";
        String col[] = {MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, col, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * PickiT's start and progress events are not used.
     */
    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    /**
     * Copies the resolved file into the app's Pictures/all_images folder as picked_image<n>.jpg,
     * and appends that copy's path whether or not the copy succeeded.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {


        Log.d("mjhmhj",path);


        File original_folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/all_images");
        int i = 1;
        // Uses the same naming loop as the export: the first free picked_image<n>.jpg counting up
        // from 1, after one repeated check of picked_image1.
        File picked_image_file = new File(original_folder, "picked_image" + i + ".jpg");

        while (picked_image_file.exists()) {

            picked_image_file = new File(original_folder, "picked_image" + i + ".jpg");

            i++;

        }

        try {


            // Both branches read the file at the path PickiT returned; a failed copy is only
            // logged.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q) {
                try (InputStream copy_in = new FileInputStream(new File(path)); OutputStream copy_out = new FileOutputStream(picked_image_file)) {
                    FileUtils.copy(copy_in, copy_out);
                }

            }else {
                new Copy_file_28(path,picked_image_file.getAbsolutePath()).copy_();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("vdvdvdvdv",e.toString());
        }


        itemList_path.add(picked_image_file.getAbsolutePath());

        // Example: after the third recorded copy the label reads "3 images selected".
        String count=""+ itemList_path.size();

        SpannableString spannableString =new SpannableString(count);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00CFA5")), 0, count.length(), 0);

        total_images.setText(spannableString+" images selected");

    }

    @Override
    public void PickiTonUriReturned() {

    }
}
