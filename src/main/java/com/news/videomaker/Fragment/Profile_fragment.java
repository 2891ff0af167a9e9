/*
 * Shows the signed-in user's profile and plan details, read from the "MySharedPref" preferences,
 * and lets the user edit them in a dialog docked to the bottom of the screen. Tapping the dialog's
 * image checks the storage or media permission and opens an image picker. The picked URI goes
 * through PickiT, whose completion callback stores a file path in photo_path. On submit, the
 * validated fields go out either as a multipart upload that includes the image, with progress
 * shown in a custom Snackbar fed by the ProgressRequestBody callbacks, or as a plain request
 * without an image. A reply is treated as a success only when its message is an exact text; the
 * new values are then written back to preferences and re-read into the profile views.
 */
package com.news.videomaker.Fragment;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Interface.FragmentChangeListener;
import com.news.videomaker.Model.Edit_profile_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.ProgressRequestBody;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_fragment extends Fragment implements PickiTCallbacks, ProgressRequestBody.UploadCallbacks {
    /**
     * Used both as the permission request code and as the picker request code; onActivityResult
     * acts only on this code, and only when the result is RESULT_OK.
     */
    private static final int REQUEST_FILE = 100;
    /**
     * Root view set in onCreateView; set_dialog, the Snackbar helpers and every network callback
     * use it for a Context and to find views, so it must be set before any of them runs.
     */
    View view;
    TextView subscription_text;
    TextView my_subscription_download;
    TextView my_subscription_discription;
    TextView my_subscription_title;
    TextView  my_subscription_plan;
    /**
     * Created anew on each set_dialog call, so onActivityResult always uses the instance from the
     * most recently opened dialog.
     */
    PickiT pickiT;
    /**
     * These fields belong to the edit dialog and are reassigned each time set_dialog runs;
     * validation and the response handlers still read them after the dialog is dismissed.
     */
    EditText name_profile,channel_name_profile,city_profile,mobile_profile;
    ImageView profile_img,image_p;
    TextView name_p,city_p,channel_p,mobile_p,email_p;
    /**
     * snack_text, snackbar and progress_bar are only set by Show_Snack_Bar, so they are valid only
     * on the image-upload path after it has run.
     */
    TextView snack_text;
    /**
     * Set by PickiTonCompleteListener and set back to null in every response and failure handler
     * on both submit paths; a non-empty value selects the multipart upload.
     */
    String photo_path;
    LinearLayout my_subscription_ll;
    Snackbar snackbar;
    ProgressBar progress_bar;
    /**
     * Editor and preferences for the profile screen; set_dialog declares local copies that open
     * the same preference file.
     */
    SharedPreferences.Editor myEdit;
    SharedPreferences sharedPreferences;
    TextView edit_profile_btn;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        view= inflater.inflate(R.layout.fragment_profile, container, false);
        sharedPreferences =view.getContext().getSharedPreferences("MySharedPref", MODE_PRIVATE);
        myEdit =sharedPreferences.edit();
        image_p=view.findViewById(R.id.image_p);
        name_p=view.findViewById(R.id.name_p);
        city_p=view.findViewById(R.id.city_p);
        channel_p=view.findViewById(R.id.channel_p);
        mobile_p=view.findViewById(R.id.mobile_p);
        subscription_text=view.findViewById(R.id.subscription_text);
        my_subscription_ll=view.findViewById(R.id.my_subscription_ll);
        my_subscription_download=view.findViewById(R.id.my_subscription_download);
        my_subscription_discription=view.findViewById(R.id.my_subscription_discription);
        my_subscription_title=view.findViewById(R.id.my_subscription_title);
        my_subscription_plan=view.findViewById(R.id.my_subscription_plan);
        edit_profile_btn=view.findViewById(R.id.edit_profile_btn);
        email_p=view.findViewById(R.id.email_p);
        // A missing key shows as empty text rather than failing.
        name_p.setText(sharedPreferences.getString("user_name", ""));
        city_p.setText(sharedPreferences.getString("user_city", ""));
        channel_p.setText(sharedPreferences.getString("user_channel", ""));
        mobile_p.setText(sharedPreferences.getString("user_mobile", ""));
        email_p.setText(sharedPreferences.getString("user_email", ""));
        Glide.with(view.getRootView()).load(sharedPreferences.getString("user_logo", "")).into(image_p);

        edit_profile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_dialog();
            }
        });
        // A missing or empty "user_premium" value selects the free-plan layout, and any other
        // value selects the purchased-plan layout. The free branch leaves subscription_text and
        // my_subscription_ll at whatever visibility the layout gives them.
        if(sharedPreferences.getString("user_premium", "").equals("")){
            my_subscription_ll.setBackgroundResource(R.drawable.main_extra_dark_bg_5);
            // The counts are joined as stored strings without parsing; for example, remaining "3"
            // and total "5" give "3/5 videos", and missing keys give "0/0 videos".
            my_subscription_download.setText(""+sharedPreferences.getString("user_remain_videos", "0")+"/"+sharedPreferences.getString("user_total_video", "0")+" videos");
            my_subscription_discription.setText("free videos rewarded on sign up");
            my_subscription_plan.setVisibility(View.GONE);
            my_subscription_title.setText("Free Plan");

        }
        else{
            subscription_text.setVisibility(View.VISIBLE);
            my_subscription_ll.setVisibility(View.VISIBLE);
            my_subscription_ll.setBackgroundResource(R.drawable.main_extra_dark_bg_5);
            my_subscription_download.setText(""+sharedPreferences.getString("user_remain_videos", "0")+"/"+sharedPreferences.getString("user_total_video", "0")+" videos");
            my_subscription_plan.setText("\u20b9 "+sharedPreferences.getString("plan_price", "...")+" | purchased on "+sharedPreferences.getString("plan_purchased_date", "..."));
            my_subscription_discription.setText(sharedPreferences.getString("plan_description", "..."));
            my_subscription_title.setText(sharedPreferences.getString("plan_name", "plan"));
        }
        return view;
    }

    /**
     * Builds and shows the edit dialog, prefilled from preferences, and wires the image tap to the
     * permission and picker flow and the submit button to validation and one of two web calls. The
     * handlers below capture the local preferences and editor declared here.
     */
    private void set_dialog() {
        SharedPreferences sharedPreferences =view.getContext().getSharedPreferences("MySharedPref", MODE_PRIVATE);
        SharedPreferences.Editor myEdit =sharedPreferences.edit();
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_profile_popup);
        // This fragment is passed as the callback target, so PickiTonCompleteListener receives the
        // resolved path.
        pickiT = new PickiT(view.getContext(), this,getActivity());
        TextView submit_btn = dialog.findViewById(R.id.submit_btn);
         profile_img = dialog.findViewById(R.id.profile_img);
         name_profile = dialog.findViewById(R.id.name_profile);
         channel_name_profile = dialog.findViewById(R.id.channel_name_profile);
         city_profile = dialog.findViewById(R.id.city_profile);
         mobile_profile = dialog.findViewById(R.id.mobile_profile);
        // The dialog starts with the stored values, so any field the user leaves alone is resent
        // unchanged.
        Glide.with(view.getRootView()).load(sharedPreferences.getString("user_logo", "")).into(profile_img);
        name_profile.setText(sharedPreferences.getString("user_name", ""));
        channel_name_profile.setText(sharedPreferences.getString("user_channel", ""));
        city_profile.setText(sharedPreferences.getString("user_city", ""));
        mobile_profile.setText(sharedPreferences.getString("user_mobile", ""));

        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission is requested only once; after that the user is sent to the app settings
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                    // API 33 and later check only READ_MEDIA_IMAGES, and lower levels check
                    // WRITE_EXTERNAL_STORAGE. This fragment handles no permission result, so after
                    // a grant the user taps again to open the picker.
                    if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                    {
                        // A stored 1 means the request was already made once; the user then gets
                        // alert_dialog, which leads to the app settings instead of the system
                        // prompt.
                        if(sharedPreferences.getInt(Constants.READ_MEDIA_IMAGES, 0)==1)
                        {
                            alert_dialog();
                        }
                        else
                        {
                            // The flag is saved before the request, so even a prompt the user
                            // dismisses counts as the one allowed request.
                            myEdit.putInt(Constants.READ_MEDIA_IMAGES,1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_MEDIA_IMAGES},REQUEST_FILE);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent,"Select Image"),REQUEST_FILE);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Same one-request rule as above, kept under a separate flag for the older
                        // permission.
                        if(sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0)==1)
                        {
                            alert_dialog();
                        }
                        else
                        {
                            myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE,1);
                            myEdit.apply();
                            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_FILE);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent,"Select Image"),REQUEST_FILE);
                    }
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first bad field, validation shows its own message and returns false;
                // nothing is sent and the dialog stays open.
                if (validation()) {
                    // A non-empty path from PickiT selects the multipart upload with the image;
                    // otherwise the plain request below is used.
                    if(photo_path !=null && !photo_path.isEmpty()) {
                        dialog.dismiss();
                        File file_path = new File(photo_path);
                       // Must run before the request body is built, because the upload callbacks
                       // and the response handlers write to the snackbar, snack_text and
                       // progress_bar that it creates.
                       Show_Snack_Bar();
                        // The body reports upload progress, errors and completion back to this
                        // fragment through onProgressUpdate, onError and onFinish.
                        ProgressRequestBody requestFile = new ProgressRequestBody(file_path, "image/*", Profile_fragment.this);
                        // The image goes in the form field "logo", under the file's own name.
                        MultipartBody.Part fileup = MultipartBody.Part.createFormData("logo", file_path.getName(), requestFile);
                        // Each text value is sent as its own text/plain part; the user id comes
                        // from preferences and is empty if the key is missing.
                        retrofit2.Call<Edit_profile_POJO> call = WebService.getClient().edit_profile(
                                RequestBody.create(MediaType.parse("text/plain"), sharedPreferences.getString("user_id", "")),
                                RequestBody.create(MediaType.parse("text/plain"), name_profile.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"),  mobile_profile.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"),  channel_name_profile.getText().toString()),
                                RequestBody.create(MediaType.parse("text/plain"), city_profile.getText().toString()),
                                fileup
                                );
                        call.enqueue(new Callback<Edit_profile_POJO>() {
                            @Override
                            public void onResponse(Call<Edit_profile_POJO> call, Response<Edit_profile_POJO> response) {
                                // Clearing the path makes the next submit take the no-image
                                // request unless a new image is picked.
                                photo_path =null;
                                // The progress Snackbar is indefinite, so it is dismissed here
                                // after 2.5 seconds, leaving the result text readable for that
                                // time.
                                new Handler().postDelayed(new Runnable() {@Override public void run() {
                                    snackbar.dismiss();}}, 2500);
                                if(response.body()!=null)
                                {
                                    // Success is recognised only by the exact message "Update
                                    // successfully"; any other message counts as a failure and is
                                    // shown in a Toast.
                                    if(response.body().getMessage().equals("Update successfully")){
                                        snack_text.setText("Uploaded Successfull...");
                                        myEdit.putString("user_name",name_profile.getText().toString());
                                        myEdit.putString("user_channel",channel_name_profile.getText().toString());
                                        myEdit.putString("user_city",city_profile.getText().toString());
                                        myEdit.putString("user_mobile",mobile_profile.getText().toString());
                                        // The logo URL is taken from the server reply rather than
                                        // from the local file.
                                        myEdit.putString("user_logo",response.body().getLogo());
                                        myEdit.putString("login","success");
                                        // apply updates the in-memory values at once, so the
                                        // getString calls just below already read the new values
                                        // while the disk write finishes in the background.
                                        myEdit.apply();
                                        channel_p.setText(sharedPreferences.getString("user_channel", ""));
                                        name_p.setText(sharedPreferences.getString("user_name", ""));
                                        city_p.setText(sharedPreferences.getString("user_city", ""));
                                        mobile_p.setText(sharedPreferences.getString("user_mobile", ""));
                                        Glide.with(view.getRootView()).load(sharedPreferences.getString("user_logo", "")).into(image_p);
                                    }
                                    else{
                                        snack_text.setText("Uploaded Failed...");
                                        Toast.makeText(view.getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    snack_text.setText("Uploaded Failed...");
                                    Toast.makeText(view.getContext(), "no response", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<Edit_profile_POJO> call, Throwable t) {
                                // Reached on a network error or a reply that cannot be converted;
                                // the path is cleared here as well.
                                photo_path =null;
                                Toast.makeText(view.getContext(), "no response", Toast.LENGTH_SHORT).show();
                                snack_text.setText("Uploaded Failed...");
                                new Handler().postDelayed(new Runnable() {@Override public void run() {
                                    snackbar.dismiss();}}, 2500);
                            }
                        });
                    }
                    else {
                        // No image was picked, so no progress Snackbar is shown on this path and
                        // results appear in plain Snackbars.
                        dialog.dismiss();
                        // edit_profile2 takes plain strings, with an empty string passed in the
                        // last position where the image path would be.
                        retrofit2.Call<Edit_profile_POJO> call = WebService.getClient().edit_profile2(
                                sharedPreferences.getString("user_id", ""),
                                name_profile.getText().toString(),
                                mobile_profile.getText().toString(),
                                channel_name_profile.getText().toString(),
                                city_profile.getText().toString()
                                ,""
                        );
                        call.enqueue(new Callback<Edit_profile_POJO>() {
                            @Override
                            public void onResponse(Call<Edit_profile_POJO> call, Response<Edit_profile_POJO> response) {
                                photo_path =null;
                                if(response.body()!=null)
                                {
                                    if(response.body().getMessage().equals("Update successfully")){
                                        // Anchored to the profile's edit button, which stays on
                                        // screen after the dialog closes.
                                        Snackbar.make(view.findViewById(R.id.edit_profile_btn), "Uploaded Successfull...", Snackbar.LENGTH_SHORT).show();
                                        myEdit.putString("user_name",name_profile.getText().toString());
                                        myEdit.putString("user_channel",channel_name_profile.getText().toString());
                                        myEdit.putString("user_city",city_profile.getText().toString());
                                        myEdit.putString("user_mobile",mobile_profile.getText().toString());
                                        // user_logo is overwritten with whatever logo the reply
                                        // carries, even though no image was sent.
                                        myEdit.putString("user_logo",response.body().getLogo());
                                        myEdit.putString("login","success");
                                        myEdit.apply();
                                        channel_p.setText(sharedPreferences.getString("user_channel", ""));
                                        name_p.setText(sharedPreferences.getString("user_name", ""));
                                        city_p.setText(sharedPreferences.getString("user_city", ""));
                                        mobile_p.setText(sharedPreferences.getString("user_mobile", ""));
                                        Glide.with(view.getRootView()).load(sharedPreferences.getString("user_logo", "")).into(image_p);
                                    }
                                    else
                                    {
                                        Snackbar.make(view.findViewById(R.id.edit_profile_btn), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                                        Toast.makeText(view.getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Snackbar.make(view.findViewById(R.id.edit_profile_btn), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                                    Toast.makeText(view.getContext(), "no response", Toast.LENGTH_SHORT).show();
                                   }
                            }
                            @Override
                            public void onFailure(Call<Edit_profile_POJO> call, Throwable t) {
                                photo_path =null;
                                Toast.makeText(view.getContext(), "no response", Toast.LENGTH_SHORT).show();
                                Snackbar.make(view.findViewById(R.id.edit_profile_btn), "Uploaded Failed...", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            }
        });

        dialog.show();
        // Full width and content height, with a transparent window background so the layout's own
        // background shows, then docked to the bottom with the custom animation style.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations =R.style.Dailoganmiation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Builds an indefinite Snackbar anchored to mobile_p, hides its default background and
     * padding, and inserts the custom_snack_progres layout at index 0. It keeps the layout's text
     * and progress views in fields for the upload callbacks. The Snackbar stays until one of the
     * delayed dismiss calls runs.
     */
    private void Show_Snack_Bar() {
        snackbar = Snackbar.make(view.findViewById(R.id.mobile_p), "", Snackbar.LENGTH_INDEFINITE);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View customView = inflater.inflate(R.layout.custom_snack_progres, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        snack_text=customView.findViewById(R.id.textView2);
        progress_bar=customView.findViewById(R.id.progress_bar);
        layout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * Non-cancelable prompt whose positive button opens this app's detail page in system settings
     * through a package: URI. Request code 10 has no branch in onActivityResult, so returning from
     * settings changes nothing until the image is tapped again.
     */
    public  void alert_dialog(){
        AlertDialog.Builder a_builder = new AlertDialog.Builder(view.getContext());
        a_builder.setTitle("Permission required");
        a_builder.setMessage("To make video we need permission of file storage & camera");
        a_builder.setCancelable(false)
                .setPositiveButton("Give access",
                        (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", view.getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent,10);
                            dialog.cancel();
                        }).setNegativeButton("Denied", (dialog, which) -> dialog.cancel());
        AlertDialog alert = a_builder.create();
        alert.show();
    }

    /**
     * Only PickiTonCompleteListener does any work; the other PickiT callbacks are left empty, so
     * PickiT's own progress is not shown.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result that is not RESULT_OK, leaves the preview and photo_path
        // unchanged.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_FILE){
                // The preview shows the URI at once. The file path reaches photo_path only
                // through PickiTonCompleteListener, and until then submit takes the no-image
                // branch.
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                profile_img.setImageURI(data.getData());
            }
        }
    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // The path is stored whatever wasSuccessful says; submit only checks that it is non-null
        // and non-empty.
        photo_path =path;
    }

    /**
     * Checks the name, channel, city and mobile fields in that order, then requires the mobile
     * text to be exactly 10 characters long. It returns false with a message at the first failure.
     * For example, "98765" has length 5 and gives "Please enter valid mobile"; only the length is
     * tested, so any 10 characters pass.
     */
    private boolean validation() {
        if(TextUtils.isEmpty(name_profile.getText().toString())){
            Snackbar.make(view.findViewById(R.id.mobile_profile), "Please enter your name", Snackbar.LENGTH_LONG).show();
            return false;
        }else if(TextUtils.isEmpty(channel_name_profile.getText().toString())){
            Snackbar.make(view.findViewById(R.id.mobile_profile), "Please enter your channel name", Snackbar.LENGTH_LONG).show();
            return false;
        }else if(TextUtils.isEmpty(city_profile.getText().toString())){
            Snackbar.make(view.findViewById(R.id.mobile_profile), "Please enter your city", Snackbar.LENGTH_LONG).show();
            return false;
        }  else if(TextUtils.isEmpty(mobile_profile.getText().toString())){
            Snackbar.make(view.findViewById(R.id.mobile_profile), "Please enter your mobile", Snackbar.LENGTH_LONG).show();
            return false;
        }   else if (mobile_profile.getText().toString().length()!=10){
            Snackbar.make(view.findViewById(R.id.mobile_profile), "Please enter valid mobile", Snackbar.LENGTH_LONG).show();
            return false;
        }
        else{
            return true;
        }
    }
    /**
     * The host activity must implement FragmentChangeListener, or the cast throws
     * ClassCastException.
     */
    public void showOtherFragment() {
        ((FragmentChangeListener)getActivity()).replaceFragment();
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // The animated setProgress overload exists from API 24 (N); older versions set the value
        // without animation.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            progress_bar.setProgress(percentage,true);
        else
            progress_bar.setProgress(percentage);
    }

    @Override
    public void onError() {
        // An upload error shows failure text and dismisses the Snackbar after 1.5 seconds, sooner
        // than the 2.5-second dismiss that the response handlers schedule.
        snack_text.setText("Uploading failed...");
        new Handler().postDelayed(new Runnable() {@Override public void run() {
            snackbar.dismiss();}}, 1500);
    }

    @Override
    public void onFinish() {
        // Only changes the text; the response handlers decide the final message and dismiss the
        // Snackbar.
        snack_text.setText("Uploaded Successfull...");
    }
}
