/*
 * Collects a user's name, email, channel name, city and mobile number, optionally with a logo
 * image picked from the gallery, and registers them with the server. Picking an image runs through
 * a permission check, a system chooser, onActivityResult and then PickiT, whose completion
 * callback stores the resolved file path in photo_path. The continue button sends either a plain
 * register2 call when no path is set, or a multipart register call whose image part reports upload
 * progress to onProgressUpdate, onError and onFinish, which drive a progress snackbar built by
 * Show_Snack_Bar. On the success message, the returned user id and the entered values go into the
 * "MySharedPref" preferences and MainActivity opens with the "fragment" extra set to "1",
 * replacing this screen.
 */
package com.news.videomaker.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Base_Activity;
import com.news.videomaker.MainActivity;
import com.news.videomaker.Model.Register_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.ProgressRequestBody;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as PickiT's callback target and as the upload listener for ProgressRequestBody, so
 * path resolution and upload progress both report back to this instance.
 */
public class Profile_activity extends Base_Activity implements PickiTCallbacks, ProgressRequestBody.UploadCallbacks {
    PickiT pickiT;
    EditText name_profile, email_profile, channel_name_profile, city_profile, mobile_profile;
    TextView pro_continue_btn, upload_profile;
    /**
     * Set only by PickiTonCompleteListener; while it is null or empty, the continue button takes
     * the register2 branch and sends no logo.
     */
    String photo_path;

    Uri uriPhoto;
    /**
     * One request code, 100, is shared by the storage permission request and the image chooser, so
     * onRequestPermissionsResult and onActivityResult both switch on it.
     */
    private static final int REQUEST_FILE = 100;
    /**
     * progress_bar, snackbar and snack_text are assigned only in Show_Snack_Bar, which runs just
     * before the multipart upload; the upload and response callbacks depend on that order.
     */
    ProgressBar progress_bar;
    Snackbar snackbar;
    TextView snack_text;
    /**
     * Starts empty and is replaced asynchronously by getToken; a registration sent before the
     * token arrives carries the empty string.
     */
    String firebase_token = "";
    @SuppressLint({"MissingInflatedId", "SuspiciousIndentation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The same preferences hold the saved profile after registration and the one-shot flags
        // that record whether a storage permission has already been requested.
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        // Initialised before getToken, at the end of onCreate, calls FirebaseMessaging.
        FirebaseApp.initializeApp(this);

        pro_continue_btn=findViewById(R.id.pro_continue_btn);
        name_profile=findViewById(R.id.name_profile);
        email_profile=findViewById(R.id.email_profile);
        channel_name_profile=findViewById(R.id.channel_name_profile);
        city_profile=findViewById(R.id.city_profile);
        mobile_profile=findViewById(R.id.mobile_profile);
        upload_profile=findViewById(R.id.upload_profile);
        pickiT =  new PickiT(this, this,this);
        if(getIntent() != null){
            Intent intent =  getIntent();
            // A non-empty "name" extra prefills the name and email fields and disables the email
            // field, so an email handed in by the caller cannot be edited here.
            if(!intent.getStringExtra("name").equals("")){
                name_profile.setText(intent.getStringExtra("name"));
                email_profile.setText(intent.getStringExtra("email"));
                email_profile.setEnabled(false);
            }
        }

        pro_continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation shows its own snackbar for the first failing field and returns false,
                // so no request is sent until every check passes.
                if(validation()){
                    // No resolved image path: register without a logo, passing an empty string as
                    // the final argument.
                    if(photo_path==null || photo_path.isEmpty()){
                        WebService.getClient().register2(name_profile.getText().toString(),
                                email_profile.getText().toString(),
                                channel_name_profile.getText().toString(),
                                city_profile.getText().toString(),
                                mobile_profile.getText().toString(),firebase_token,
                                "").enqueue(new Callback<Register_POJO>() {
                            @Override
                            public void onResponse(Call<Register_POJO> call, Response<Register_POJO> response) {
                                if(response.body()!=null){
                                    // Success is recognised only by this exact message text; any
                                    // other message from the server is shown as a toast and the
                                    // user stays on this screen.
                                    if(response.body().getMessage().equals("Registration successfull")){
                                        Snackbar.make(findViewById(R.id.name_profile), "Uploaded Successfully...", Snackbar.LENGTH_SHORT).show();
                                        // Stores the server's user id and the entered fields;
                                        // user_logo takes the text of upload_profile, which is the
                                        // picked image's display name once an image has been
                                        // chosen.
                                        myEdit.putString("user_id", response.body().getUserId());
                                        myEdit.putString("user_name", name_profile.getText().toString());
                                        myEdit.putString("user_email", email_profile.getText().toString());
                                        myEdit.putString("user_channel", channel_name_profile.getText().toString());
                                        myEdit.putString("user_city", city_profile.getText().toString());
                                        myEdit.putString("user_mobile", mobile_profile.getText().toString());
                                        myEdit.putString("user_logo", upload_profile.getText().toString());
                                        myEdit.putString("login", "success");
                                        // apply is issued before startActivity and finish, so the
                                        // in-memory preferences already hold the profile when
                                        // MainActivity starts.
                                        myEdit.apply();
                                        startActivity(new Intent(Profile_activity.this, MainActivity.class).putExtra("fragment","1"));
                                        // finish removes the profile screen, so back from
                                        // MainActivity does not return to it.
                                        finish();
                                    } else {
                                        Snackbar.make(findViewById(R.id.name_profile), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                                        Toast.makeText(Profile_activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(findViewById(R.id.name_profile), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                                    Toast.makeText(Profile_activity.this, "no response", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Register_POJO> call, Throwable t) {
                                Toast.makeText(Profile_activity.this, "no response", Toast.LENGTH_SHORT).show();
                                Snackbar.make(findViewById(R.id.name_profile), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                            }
                        });

                    }
                    else {

                        // The logo is read from the file path PickiT resolved, not from the
                        // content Uri.
                        File file = new File(photo_path);

                        // The progress-reporting body calls back into this activity's
                        // onProgressUpdate, onError and onFinish while the file is written.
                        ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/*",Profile_activity.this);
                        // Must run before the request is enqueued so the snackbar, its text and
                        // its progress bar exist when the first progress callback arrives.
                        Show_Snack_Bar();

                        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
                        // Multipart form field named "logo", carrying the file's own name and the
                        // progress-reporting body.
                        MultipartBody.Part multibodyImage = MultipartBody.Part.createFormData("logo", file.getName(), requestFile);

                        //PUTTING REQUEST
                        WebService.getClient().register(RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        name_profile.getText().toString()),
                                RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        email_profile.getText().toString()),
                                RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        channel_name_profile.getText().toString()),
                                RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        city_profile.getText().toString()),
                                RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        mobile_profile.getText().toString()),
                                RequestBody.create(okhttp3.MediaType.parse("text/plain"),
                                        firebase_token),
                                multibodyImage)
                                .enqueue(new Callback<Register_POJO>() {
                                    @Override
                                    public void onResponse(Call<Register_POJO> call, Response<Register_POJO> response) {
                                        // The progress snackbar stays for 2500 ms so the final
                                        // status text set below can be read before it is
                                        // dismissed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                snackbar.dismiss();
                                            }
                                        }, 2500);


                                        if(response.body()!=null){
                                            if(response.body().getMessage().equals("Registration successfull")){
                                                snack_text.setText("Uploaded Successfull...");
                                                myEdit.putString("user_id", response.body().getUserId());
                                                myEdit.putString("user_name", name_profile.getText().toString());
                                                myEdit.putString("user_email", email_profile.getText().toString());
                                                myEdit.putString("user_channel", channel_name_profile.getText().toString());
                                                myEdit.putString("user_city", city_profile.getText().toString());
                                                myEdit.putString("user_mobile", mobile_profile.getText().toString());
                                                myEdit.putString("user_logo", upload_profile.getText().toString());
                                                myEdit.putString("login", "success");
                                                myEdit.apply();
                                                startActivity(new Intent(Profile_activity.this, MainActivity.class).putExtra("fragment","1"));
                                                finish();
                                            } else {
                                                snack_text.setText("Uploaded Failed...");
                                                Toast.makeText(Profile_activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            snack_text.setText("Uploaded Failed...");
                                            Toast.makeText(Profile_activity.this, "no response", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Register_POJO> call, Throwable t) {
                                        // On a transport failure the snackbar is dismissed at
                                        // once, without the delay used for a server response.
                                        snackbar.dismiss();
                                        Toast.makeText(Profile_activity.this, "no response", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }


        });

        upload_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API level 33 and later ask for READ_MEDIA_IMAGES. Lower levels go to the
                // WRITE_EXTERNAL_STORAGE branch.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                    if (ContextCompat.checkSelfPermission(Profile_activity.this,
                            Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        if(sharedPreferences.getInt(Constants.READ_MEDIA_IMAGES,0)==1){
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.READ_MEDIA_IMAGES,1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Profile_activity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_FILE);
                        }
                    } else {
                        // Permission already held: open the gallery chooser directly, with the
                        // result coming back to onActivityResult under REQUEST_FILE.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_FILE);
                    }
                }
                else {
                    // Same request-once flow for older API levels, keyed on the
                    // WRITE_EXTERNAL_STORAGE flag.
                    if (ContextCompat.checkSelfPermission(Profile_activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if(sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE,0)==1){
                            alert_dialog();
                        } else {
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE,1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(Profile_activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FILE);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_FILE);
                    }
                }
            }
        });

        getToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return another result code and are ignored, leaving photo_path and the
        // label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE:
                    // Path resolution is asynchronous; the path arrives later in
                    // PickiTonCompleteListener, which sets photo_path.
                    pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                    // The label shows the media store display name, or an empty string when the
                    // query returns no row.
                    String FILENAME = String.valueOf(getFileName(data.getData()));
                    Log.d("FILENAME",FILENAME);
                    upload_profile.setText(FILENAME);
                    break;
            }
        }
    }
    /**
     * Queries the content resolver for the DISPLAY_NAME column of the picked image and returns the
     * first row's value, or "" when the cursor is null or has no rows; the cursor is closed in
     * finally even if reading fails.
     */
    String getFileName(Uri uri) {
       String result = "";
        String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    result = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FILE:
                // Only a granted first result opens the chooser; after a denial nothing happens
                // now, and since the flag was already set, the next tap shows alert_dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_FILE);
                }
                break;
        }
    }
    /**
     * Non-cancelable dialog whose positive button opens this app's system settings page with
     * request code 10, a code onActivityResult does not handle; the negative button only closes
     * the dialog.
     */
    public void alert_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of file storage & camera");
        builder.setCancelable(false);
        builder.setPositiveButton("Give access", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 10);
            dialog.cancel();
        });
        builder.setNegativeButton("Denied", (dialog, which) -> dialog.cancel());
        builder.create().show();
    }
    /**
     * Fetches the messaging registration token asynchronously; on failure it logs and leaves
     * firebase_token unchanged, and an empty result shows a toast.
     */
    private void getToken() {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed task returns early, so the empty initial token stays in
                            // place.
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "getInstanceId failed", task.getException());
                                return;
                            }
                            firebase_token = task.getResult();
                            Log.d("TAGbbhbhjbh", "token received");
                            if (firebase_token.length() <= 0) {
                                Toast.makeText(Profile_activity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            Log.d("dcscsdc", e.getMessage());
        }
    }

    /**
     * Checks in order: name, email, city and mobile must be non-empty and the mobile must be
     * exactly 10 characters; for example "98765" passes the empty check but fails with "Please
     * enter valid mobile". The channel name is not checked.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(name_profile.getText().toString())){
            Snackbar.make(findViewById(R.id.mobile_profile), "Please enter your name", Snackbar.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(email_profile.getText().toString())){
            Snackbar.make(findViewById(R.id.mobile_profile), "Please enter email address", Snackbar.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(city_profile.getText().toString())){
            Snackbar.make(findViewById(R.id.mobile_profile), "Please enter your city", Snackbar.LENGTH_LONG).show();
            return false;
        } else if(TextUtils.isEmpty(mobile_profile.getText().toString())){
            Snackbar.make(findViewById(R.id.mobile_profile), "Please enter your mobile", Snackbar.LENGTH_LONG).show();
            return false;
        } else if(mobile_profile.getText().toString().length()!=10){
            Snackbar.make(findViewById(R.id.mobile_profile), "Please enter valid mobile", Snackbar.LENGTH_LONG).show();
            return false;
        } else  {
            return true;
        }
    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // Only the path is kept; the flags and Reason are not read here.
        photo_path = path;

    }

    @Override
    public void PickiTonUriReturned() {

    }
    /**
     * setProgress(int, boolean), which animates the change, exists from API 24 (N); older levels
     * set the value directly.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            progress_bar.setProgress(percentage,true);
        }else {
            progress_bar.setProgress(percentage);
        }
    }

    @Override
    public void onError() {
        // Only the status text changes; the snackbar itself is dismissed by the response
        // callbacks.
        snack_text.setText("Uploading failed...");
    }

    @Override
    public void onFinish() {
        // Forces the bar to 100 whatever percentage was last reported, once the body has been
        // fully written.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            progress_bar.setProgress(100,true);
        }else {
            progress_bar.setProgress(100);
        }
        snack_text.setText("Uploaded Successfull...");
    }
    /**
     * Builds an indefinite snackbar with a transparent, unpadded background, inserts the
     * custom_snack_progres layout at index 0, and caches its text and progress views in fields the
     * upload callbacks use. Each call creates a new snackbar and replaces those fields.
     */
    private void Show_Snack_Bar() {
        snackbar = Snackbar.make(findViewById(R.id.city_profile), "", Snackbar.LENGTH_INDEFINITE);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_snack_progres, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout contentView = (Snackbar.SnackbarLayout) snackbar.getView();
        contentView.setPadding(0, 0, 0, 0);
        snack_text = view.findViewById(R.id.textView2);
        progress_bar= view.findViewById(R.id.progress_bar);
        contentView.addView(view, 0);
        snackbar.show();
    }

}
