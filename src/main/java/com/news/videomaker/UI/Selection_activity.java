/*
 * Runs a screen where the user picks an output frame shape and then the media to build a project
 * from: picked videos, a camera recording, or picked images. Picker and camera results come back
 * through onActivityResult, which hands each URI to PickiT. PickiT's PickiTonCompleteListener
 * callback either appends a video path to all_video_path or copies an image into the app's
 * Pictures folder. The next button opens New_Studio directly with one video or with the image URI
 * list as JSON, or first runs Merge_Lab_inStart.processing when two or more videos were picked.
 * Each runtime permission gets one system request, tracked by a SharedPreferences flag; later taps
 * without the grant show alert_dialog instead.
 */
package com.news.videomaker.UI;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Base_Activity;
import com.news.videomaker.R;
import com.news.videomaker.UI.Studio.New_Studio;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.Copy_file_28;
import com.news.videomaker.Utile.New_u.Merge_Lab_inStart;
import com.news.videomaker.Utile.Processing_dialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Selection_activity extends Base_Activity implements PickiTCallbacks, View.OnClickListener {
    /**
     * Each request code is used both for requestPermissions and for startActivityForResult, so one
     * value sends the permission grant and the later picker result to the matching branches of the
     * two callbacks.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 100;
    /**
     * Used only for the storage request on the record path below API 33; its grant chains to the
     * camera check instead of opening a picker.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO_1 = 101;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private static final int GREEN_VIDEO_PICKER = 300;
    private static final int IMAGE_PICKER = 400;
    ImageView back;
    /**
     * Step counter for the two panels: Set_View adds one per handled pick and back subtracts one.
     * For example, two picks give 2, so back must be pressed twice to reach 0 before a third press
     * leaves the screen.
     */
    int index = 0;
    TextView call_text;
    ConstraintLayout sq_ll_1, sq_ll_2, sq_ll_3, sq_ll_4;
    ImageView img_1, img_2, img_3, img_4;
    TextView sel_next;
    TextView sel_title;
    LinearLayout sel_ll_11, sel_ll_22;
    TextView popup_upload, popup_record, popup_images, popup_green;
    PickiT pickiT;
    /**
     * all_video_path holds resolved file paths from PickiT callbacks. uri_list holds picked image
     * URIs as strings and is not cleared in this class, so a second image pick adds to the first.
     */
    List<String> all_video_path, uri_list;
    /**
     * Static fields keep their values for the whole process, across instances of this screen. An
     * empty dimension means no frame was chosen, and the next button refuses to continue.
     */
    public static String dimension = "", name = "";
    /**
     * Gson JSON array built from uri_list, sent to New_Studio as main_path when no video was
     * picked.
     */
    String json = "";
    public static boolean green;
    /**
     * image_flag tells the next PickiT completion to take the image-copy branch instead of adding
     * a video path.
     */
    boolean green_file = false, repeat_add = false, image_flag = false;
    /**
     * Source path of the most recent image handled by PickiTonCompleteListener, not the path of
     * the copy it makes.
     */
    public static String image_path;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        // Private preference file holding one flag per permission, keyed by Constants. The value 1
        // means the system request was already shown once.
        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        // PickiT gets this activity as its context, its callback receiver and its activity, so
        // results arrive in the PickiTon* methods below.
        pickiT = new PickiT(this, this, this);
        all_video_path = new ArrayList<>();
        uri_list = new ArrayList<>();

        sq_ll_1 = findViewById(R.id.sq_ll_1);
        sq_ll_2 = findViewById(R.id.sq_ll_2);
        sq_ll_3 = findViewById(R.id.sq_ll_3);
        sq_ll_4 = findViewById(R.id.sq_ll_4);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        sel_next = findViewById(R.id.sel_next);
        sel_title = findViewById(R.id.sel_title);
        sel_ll_11 = findViewById(R.id.sel_ll_11);
        sel_ll_22 = findViewById(R.id.sel_ll_22);
        back = findViewById(R.id.back);

        popup_upload = findViewById(R.id.popup_upload);
        popup_record = findViewById(R.id.popup_record);
        popup_images = findViewById(R.id.popup_images);
        call_text = findViewById(R.id.call_text);
        // In repeat_add mode the frame is fixed from the intent. The four frame tiles are disabled
        // and dimmed, so the user goes straight to choosing media.
        if (getIntent() != null) {
            Intent intent = getIntent();
            repeat_add = intent.getBooleanExtra("repeat_add", false);
            if (repeat_add) {
                dimension = intent.getStringExtra("dimension");
                sq_ll_1.setEnabled(false);
                sq_ll_2.setEnabled(false);
                sq_ll_3.setEnabled(false);
                sq_ll_4.setEnabled(false);

                sq_ll_1.setAlpha(0.5f);
                sq_ll_2.setAlpha(0.5f);
                sq_ll_3.setAlpha(0.5f);
                sq_ll_4.setAlpha(0.5f);

                sq_ll_1.setElevation(4f);
                sq_ll_2.setElevation(4f);
                sq_ll_3.setElevation(4f);
                sq_ll_4.setElevation(4f);
            }
        }

        // The four frame tiles share onClick(View) below, which sets dimension and shows one check
        // image.
        sq_ll_1.setOnClickListener(this);
        sq_ll_2.setOnClickListener(this);
        sq_ll_3.setOnClickListener(this);
        sq_ll_4.setOnClickListener(this);

        sel_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decision order: no dimension shows a Snackbar; two or more videos go to the
                // merge task; one video opens New_Studio with type vid; no videos opens it with
                // type img and the image JSON. For example, three picked videos make the task get
                // paths 0 and 1, a count of 3 and the full list.
                if (!dimension.equals("")) {
                    if (all_video_path.size() > 0) {
                        if (all_video_path.size() >= 2) {
                            // The progress dialog is shown first and then handed to the task
                            // together with this activity and the path list.
                            Processing_dialog lab_processing = new Processing_dialog();
                            lab_processing.progress(Selection_activity.this, "Line Update...");
                            new Merge_Lab_inStart.processing(Selection_activity.this, all_video_path.get(0), all_video_path.get(1), all_video_path.size(), 1, Selection_activity.this, all_video_path, lab_processing).execute();
                        } else {
                            Intent intent = new Intent(Selection_activity.this, New_Studio.class).putExtra("dimension", dimension).putExtra("main_path", all_video_path.get(0)).putExtra("name", name).putExtra("green", green).putExtra("type", "vid");
                            startActivity(intent);
                            // finish() drops this screen from the back stack once New_Studio is
                            // started.
                            finish();
                        }
                    } else {
                        // Reached whenever all_video_path is empty. If no image was picked either,
                        // json is still "" and New_Studio receives an empty main_path.
                        Intent intent = new Intent(Selection_activity.this, New_Studio.class).putExtra("dimension", dimension).putExtra("main_path", json).putExtra("name", name).putExtra("green", green).putExtra("type", "img");
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.sel_next), "Please select dimentions", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 0 back leaves the screen. Otherwise it returns to the first panel and
                // hides the next button, without clearing any picked media.
                if (index == 0) {
                    Selection_activity.this.onBackPressed();
                } else {
                    index = index - 1;
                    sel_next.setVisibility(View.GONE);
                    sel_ll_22.setVisibility(View.GONE);
                    sel_ll_11.setVisibility(View.VISIBLE);
                    sel_title.setText("Selection");
                }
            }
        });
        call_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String corrected_number = "tel:" + "5550100199";
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(corrected_number));
                startActivity(intent);
            }
        });
        popup_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 33 and later use READ_MEDIA_VIDEO; lower levels ask for
                // WRITE_EXTERNAL_STORAGE instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                        // One-time request pattern. On the first tap without the grant the flag is
                        // 0, so it is set to 1 and the system dialog appears. On any later tap
                        // while the grant is still missing the flag is 1, so alert_dialog sends
                        // the user to settings.
                        if (sharedPreferences.getInt(Constants.READ_MEDIA_VIDEO, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.READ_MEDIA_VIDEO, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_TAKE_GALLERY_VIDEO);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // With multiple selection the chooser may return several items in ClipData
                        // with getData() null, which onActivityResult handles.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                    }
                } else {
                    // Below API 33 the storage permission is the only gate before the video
                    // picker.
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_GALLERY_VIDEO);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
                    }
                }
            }
        });
        popup_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 recording needs only the camera permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getInt(Constants.CAMERA, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.CAMERA, 1);
                            myEdit.apply();
                            // The camera grant comes back under
                            // CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE, and onRequestPermissionsResult
                            // then starts the recorder.
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.CAMERA}, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                        }
                    } else {
                        // No output location is given, so the camera app stores the video itself
                        // and returns its URI in data.getData().
                        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

                    }
                } else {

                    // Below API 33 storage is requested first under
                    // REQUEST_TAKE_GALLERY_VIDEO_1; its grant then chains to the camera check in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_GALLERY_VIDEO_1);
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (sharedPreferences.getInt(Constants.CAMERA, 0) == 1) {
                                alert_dialog();
                            } else {
                                myEdit.putInt(Constants.CAMERA, 1);
                                myEdit.apply();
                                ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.CAMERA}, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                            }
                        } else {
                            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

                        }
                    }
                }
            }
        });

        // Same one-time permission pattern as the upload button, but with the image permission and
        // IMAGE_PICKER used as the code for both the request and the picker.
        popup_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getInt(Constants.READ_MEDIA_IMAGES, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.READ_MEDIA_IMAGES, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, IMAGE_PICKER);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0) == 1) {
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE, 1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, IMAGE_PICKER);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER);
                    }
                }
            }
        });
        // Runs on every creation of this screen, removing files left in the working folders by
        // earlier runs.
        clear_dir();

    }


    /**
     * Deletes the files directly inside the Pictures folder and then inside the finals_cut,
     * finals_v1 and finals_v2 subfolders. In the first loop those subfolders are entries too, and
     * File.delete fails on a non-empty folder, so they are emptied by the later loops instead. Any
     * exception, such as listFiles returning null, ends the sweep and is only logged, and later
     * folders are left as they are.
     */
    private void clear_dir() {
        try {
            File[] all_files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
            if (all_files.length > 0) {
                for (int i = 0; i < all_files.length; i++) {
                    Log.d("gdgdf", all_files[i].getName());
                    all_files[i].delete();
                }
            }
            File[] all_files1 = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_cut").listFiles();
            if (all_files1.length > 0) {
                for (int i = 0; i < all_files1.length; i++) {
                    Log.d("gdgdf", all_files1[i].getName());
                    all_files1[i].delete();
                }
            }
            File[] all_files2 = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v1").listFiles();
            if (all_files2.length > 0) {
                for (int i = 0; i < all_files2.length; i++) {
                    Log.d("gdgdf", all_files2[i].getName());
                    all_files2[i].delete();
                }
            }
            File[] all_files3 = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/finals_v2").listFiles();
            if (all_files3.length > 0) {
                for (int i = 0; i < all_files3.length; i++) {
                    Log.d("gdgdf", all_files3[i].getName());
                    all_files3[i].delete();
                }
            }
        } catch (Exception e) {
            Log.d("kjjk", e.getMessage());
        }
    }

    /**
     * Reads the DISPLAY_NAME column of the first row for the URI. A null cursor or no rows gives
     * "". The result is also stored in the static name that is sent to New_Studio.
     */
    String getFileName(Uri uri) {
        String result = "";
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        name = result;
        return result;
    }


    /**
     * Dialog that cannot be dismissed by tapping outside it. "Give access" opens this app's page
     * in system settings, built from a package: URI. Request code 10 has no case in
     * onActivityResult, so coming back from settings changes nothing here and the user must tap
     * the action again.
     */
    public void alert_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Selection_activity.this);
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of file storage & camera");
        builder.setCancelable(false);
        builder.setPositiveButton("Give access", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 10);
            dialog.cancel();
        });
        builder.setNegativeButton("Denied", (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or recording leaves earlier picks and
        // the panel unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_GALLERY_VIDEO:
                    // Earlier video paths are discarded so the list reflects only this pick. New
                    // paths are added only later, in PickiTonCompleteListener.
                    all_video_path.clear();
                    if (data.getData() != null) {
                        pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                        Set_View();
                    } else {
                        // Several items selected: getData() is null and every URI is read from
                        // ClipData.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            pickiT.getPath(data.getClipData().getItemAt(i).getUri(), Build.VERSION.SDK_INT);
                        }
                        Set_View();
                    }
                    break;

                case CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE:
                    // No clear() here, so a recorded video is appended to any paths already in
                    // all_video_path.
                    pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                    Set_View();
                    break;

                case GREEN_VIDEO_PICKER:
                    all_video_path.clear();
                    // green and green_file are raised for this pick; green is forwarded as the
                    // "green" extra to New_Studio.
                    green_file = true;
                    green = true;
                    if (data.getData() != null) {
                        pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                        Set_View();
                    } else {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            pickiT.getPath(data.getClipData().getItemAt(i).getUri(), Build.VERSION.SDK_INT);
                        }
                        Set_View();
                    }
                    break;
                case IMAGE_PICKER:
                    if (data.getData() != null) {
                        // Set before getPath so that the completion for this URI takes the image
                        // branch.
                        image_flag = true;
                        pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                        // The original content URI string is kept, not the path of the copy made
                        // in the callback.
                        uri_list.add(String.valueOf(data.getData()));

                        json = new Gson().toJson(uri_list);
                        Set_View();
                    } else {
                        if (data.getClipData() != null) {
                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                // Set again on every pass because PickiTonCompleteListener clears
                                // it after each image.
                                image_flag = true;
                                pickiT.getPath(data.getClipData().getItemAt(i).getUri(), Build.VERSION.SDK_INT);

                                // Every picked image goes through pickiT and into uri_list.
                                uri_list.add(String.valueOf(data.getClipData().getItemAt(i).getUri()));
                            }
                            json = new Gson().toJson(uri_list);
                            Set_View();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Moves to the media panel: shows the next button and the second layout, hides the first, and
     * counts one more step in index.
     */
    private void Set_View() {
        index = index + 1;
        sel_ll_22.setVisibility(View.VISIBLE);
        sel_next.setVisibility(View.VISIBLE);
        sel_ll_11.setVisibility(View.GONE);
        sel_title.setText("Selection Frame");
    }

    /**
     * Required by PickiTCallbacks; this screen does not react to this event.
     */
    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    /**
     * For images, finds a free target name, copies the file there and records the source path. For
     * videos, appends the path. Only path is read, so a failed resolution is still appended as it
     * is.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (image_flag) {
            // "picked_image" + 1 + ".jpg" concatenates to picked_image1.jpg. If files 1 and 2
            // exist, the loop below stops at 3.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_image" + 1 + ".jpg");
            int i = 1;
            while (file.exists()) {
                i++;
                file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked_image" + i + ".jpg");
            }
            try {
                // android.os.FileUtils.copy exists from API 29 (Q), so older devices use
                // Copy_file_28 instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (InputStream inputStream = new FileInputStream(new File(path));
                         OutputStream outputStream = new FileOutputStream(file)) {
                        FileUtils.copy(inputStream, outputStream);
                    }
                } else {
                    new Copy_file_28(path, file.getAbsolutePath()).copy_();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("vdvdvdvdv", e.toString());
            }
            image_path = path;
            image_flag = false;
        } else {
            all_video_path.add(path);
        }

    }

    @Override
    public void onClick(View v) {
        // Each tile sets its dimension string and shows only its own check image, so exactly one
        // of the four is visible after any tap.
        switch (v.getId()) {
            case R.id.sq_ll_1:
                dimension = "story";
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);
                img_4.setVisibility(View.GONE);


                break;
            case R.id.sq_ll_2:
                dimension = "youtube";
                img_2.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);
                img_4.setVisibility(View.GONE);


                break;
            case R.id.sq_ll_3:
                dimension = "square";
                img_3.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_4.setVisibility(View.GONE);


                break;
            case R.id.sq_ll_4:
                dimension = "facebook";
                img_4.setVisibility(View.VISIBLE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);


                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only grantResults[0] is read; a grant
        // relaunches the action that asked for it. An interrupted request has no results.
        if (grantResults.length == 0) {
            return;
        }
        // Each branch below checks its own request code, so at most one runs for a given result.
        if (requestCode == REQUEST_TAKE_GALLERY_VIDEO && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
        }

        // Storage granted on the record path below API 33: the camera permission is checked next,
        // using the same one-time pattern as the record button.
        if (requestCode == REQUEST_TAKE_GALLERY_VIDEO_1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(Selection_activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (sharedPreferences.getInt(Constants.CAMERA, 0) == 1) {
                    alert_dialog();
                } else {
                    myEdit.putInt(Constants.CAMERA, 1);
                    myEdit.apply();
                    ActivityCompat.requestPermissions(Selection_activity.this, new String[]{Manifest.permission.CAMERA}, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                }
            } else {
                Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

            }
        }

        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(i, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }

        // No button in this class requests this code, so this branch runs only if
        // GREEN_VIDEO_PICKER is requested elsewhere.
        if (requestCode == GREEN_VIDEO_PICKER && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), GREEN_VIDEO_PICKER);
        }

        // Covers the image request from both API branches of popup_images, since both use
        // IMAGE_PICKER.
        if (requestCode == IMAGE_PICKER && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Images"), IMAGE_PICKER);
        }
    }
}
