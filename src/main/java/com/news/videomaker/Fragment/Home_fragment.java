/*
 * Builds the home screen: a navigation drawer, the signed-in user's logo, channel and name read
 * from the "MySharedPref" preferences, and an embedded YouTube player. Each drawer entry or button
 * either opens another screen, an external store or share page, or asks the host activity to swap
 * in another fragment through FragmentChangeListener, so that activity must implement the
 * interface. Creating a video depends on the stored count of remaining videos, and opening saved
 * videos first passes a media or storage permission check whose asked-before flag also lives in
 * the preferences. A Google sign-in client is connected when the view is created, used by the
 * logout dialog to sign out, and disconnected when the view is destroyed.
 */
package com.news.videomaker.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;
import com.news.videomaker.Interface.FragmentChangeListener;
import com.news.videomaker.R;
import com.news.videomaker.UI.Login_activity;
import com.news.videomaker.UI.Referr_Activity;
import com.news.videomaker.UI.Saved_Video_Activity;
import com.news.videomaker.UI.Selection_activity;
import com.news.videomaker.UI.Term_privacy_policy_activity;
import com.news.videomaker.Utile.Constants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.File;

public class Home_fragment extends Fragment {

    /**
     * Root view from onCreateView; every helper method takes its Context from it, so none of them
     * may run before the view is inflated.
     */
    View view;
    ImageView drawer,home_saved_videos;
    DrawerLayout drawerLayout;
    /**
     * Request code passed with both the media-video and the external-storage permission requests
     * in CALL_PERMISSION.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 100;
    LinearLayout refer_ll,subscription_ll,logout_ll,rate_app_ll,share_app_ll,other_app_ll,home_saved_ll,home_term_ll,home_privacy_ll;
    ImageView home_create_video,home_buy_license,image,youtube_btn;
    TextView channel_name,name,sample;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Stays null until the player view reports onReady, and the YouTube button checks for that
     * before loading anything.
     */
    YouTubePlayer youTubePlayer_;
    /**
     * Built and connected per view in onCreateView and disconnected in onDestroyView; the logout
     * dialog signs out through it.
     */
    public GoogleApiClient mGoogleApiClient;
    SharedPreferences sharedPreferences;
    /**
     * Shared editor for the permission asked-before flags; the logout dialog uses its own editor
     * on the same preferences file.
     */
    SharedPreferences.Editor myEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_home, container, false);
        // The sign-in options must match those used at login for signOut to act on the same
        // account, so email is requested here as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(view.getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        // The same preferences file is cleared on logout and read by the notification screen for
        // the user id.
        sharedPreferences = view.getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        drawer=view.findViewById(R.id.drawer);
        image=view.findViewById(R.id.image);
        youtube_btn=view.findViewById(R.id.youtube_btn);
        youTubePlayerView=view.findViewById(R.id.videoPlayer);
        channel_name=view.findViewById(R.id.channel_name);
        home_saved_videos=view.findViewById(R.id.home_saved_videos);
        name=view.findViewById(R.id.name);
        home_term_ll=view.findViewById(R.id.home_term_ll);
        home_privacy_ll=view.findViewById(R.id.home_privacy_ll);
        home_create_video=view.findViewById(R.id.home_create_video);
        home_buy_license=view.findViewById(R.id.home_buy_license);
        drawerLayout=view.findViewById(R.id.drawer_layout);
        logout_ll=view.findViewById(R.id.logout_ll);
        rate_app_ll=view.findViewById(R.id.rate_app_ll);
        share_app_ll=view.findViewById(R.id.share_app_ll);
        other_app_ll=view.findViewById(R.id.other_app_ll);
        subscription_ll=view.findViewById(R.id.subscription_ll);
        sample=view.findViewById(R.id.sample);
        refer_ll=view.findViewById(R.id.refer_ll);
        home_saved_ll=view.findViewById(R.id.home_saved_ll);
        // With no stored logo the empty-string default is handed to Glide as the image source.
        Glide.with(view.getRootView()).load(sharedPreferences.getString("user_logo","")).into(image);
        channel_name.setText(sharedPreferences.getString("user_channel",""));
        name.setText(sharedPreferences.getString("user_name",""));

        // Selected so that the channel name marquee scrolls
        channel_name.setSelected(true);

        // Logout only opens the confirmation dialog; the sign-out itself happens on its confirm
        // button.
        logout_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogButtonClicked3();
            }
        });
        // Opens the app's store page; if no installed app can handle the link a toast is shown,
        // and the drawer closes in either case.
        rate_app_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.news.videomaker");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(view.getContext(), "unable to find market app", Toast.LENGTH_LONG).show();
                                        }
           drawerLayout.closeDrawers();
            }
        });
        refer_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(view.getContext(), Referr_Activity.class));

            }
        });
        // Same pattern as rating: open the developer's store listing, toast when no app can show
        // it, then close the drawer.
        other_app_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(view.getContext(), "unable to find app", Toast.LENGTH_LONG).show();
                                        }

                drawerLayout.closeDrawers();
            }
        });
        // Sends the store link as plain text through the system chooser, so the user picks the
        // target app.
        share_app_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Download News Video Maker app now");
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.news.videomaker");
                startActivity(Intent.createChooser(intent, "Share App Via"));
                drawerLayout.closeDrawers();
            }
        });
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        // The toolbar icon and the drawer entry both go through the same permission check before
        // the saved-videos screen can open.
        home_saved_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CALL_PERMISSION();
            }
        });
        home_saved_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CALL_PERMISSION();
            }
        });
        // Buying a license does not start an activity; the host activity replaces this fragment.
        home_buy_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherFragment();
            }
        });
        subscription_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                showOtherFragment();

            }
        });
        sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        home_create_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                    // The remaining-video count is stored as a string and parsed here, with "0" as
                    // the default for a missing key. For example "3" gives 3 > 0, so work folders
                    // are emptied and the selection screen starts; "0" or no value routes to the
                    // license fragment instead.
                    if(Integer.parseInt(sharedPreferences.getString("user_remain_videos", "0"))>0) {
                        // Empties the image work folders before a new video starts, so files from
                        // an earlier run are not picked up.
                        clear_dir();
                        startActivity(new Intent(view.getContext(), Selection_activity.class).putExtra("repeat_add", false));
                    }else{
                        showOtherFragment();
                    }
            }
        });
        home_term_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                // Terms and privacy share one activity; the "key" extra ("term" here, "privacy"
                // below) selects which text it shows.
                startActivity(new Intent(view.getContext(), Term_privacy_policy_activity.class).putExtra("key", "term"));

            }
        });
        home_privacy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(view.getContext(), Term_privacy_policy_activity.class).putExtra("key", "privacy"));

            }
        });
        youTubePlayerView.enterFullScreen(); // 进入全屏
       youTubePlayerView.toggleFullScreen(); // 切换当前屏幕
       youTubePlayerView.exitFullScreen(); //退出全屏幕
        // Registering the player view as a lifecycle observer lets it follow the fragment's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        // Keeps a reference to the player once it is ready; state changes are only passed through
        // to the base listener.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                youTubePlayer_=youTubePlayer;
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }
        });
        youtube_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before onReady sees a null player and only shows a snackbar.
                if (youTubePlayer_ == null) {
                    Snackbar.make(view.findViewById(R.id.youtube_btn), "Something went wrong", Snackbar.LENGTH_LONG).show();
                    return;
                }
               // Everything after "watch?v=" (8 characters, hence the +8) is taken as the video
               // ID, up to the first "&". For example, ".../watch?v=abc123" and
               // ".../watch?v=abc123&t=5" both give "abc123". Short links without "watch?v=" are
               // rejected here.
               if (Constants.YOUTUBE_LINK.contains("watch?v=")) {
                    Log.d("cscscsvvvvv",Constants.YOUTUBE_LINK);
                    Log.d("cscscs",Constants.YOUTUBE_LINK.substring(Constants.YOUTUBE_LINK.indexOf("watch?v=")+8, Constants.YOUTUBE_LINK.length()));
                    // The button is hidden before loading, so the video replaces it on screen.
                    youtube_btn.setVisibility(View.GONE);
                    youTubePlayer_.loadVideo(Constants.YOUTUBE_LINK.substring(Constants.YOUTUBE_LINK.indexOf("watch?v=")+8, Constants.YOUTUBE_LINK.length()).split("&")[0], 0);

               }else {
                   Snackbar.make(view.findViewById(R.id.youtube_btn), "Invalid youtube video link.", Snackbar.LENGTH_LONG).show();

               }
            }
        });
        return view;
    }
    /**
     * Fallback when the permission was already requested once: it sends the user to this app's
     * system settings page to grant it by hand, with request code 10, or just closes on "Denied".
     * The dialog cannot be dismissed by tapping outside it.
     */
    public void alert_dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of file storage & camera");
        builder.setCancelable(false);
        builder.setPositiveButton("Give access", (dialog, which) -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", view.getContext().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 10);
            dialog.cancel();


        });

        builder.setNegativeButton("Denied", (dialog, which) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Checks READ_MEDIA_VIDEO on API 33 and above, and WRITE_EXTERNAL_STORAGE below that. If
     * granted, the saved-videos screen opens. If not, the first call stores flag 1 under the
     * permission's key and shows the system prompt; any later call with the flag at 1 and the
     * permission still missing shows the settings dialog instead. Example: first tap with no grant
     * writes 1 and prompts, a second tap after denial opens the dialog. Logout clears the whole
     * preferences file, which resets these flags.
     */
    private void CALL_PERMISSION() {
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (sharedPreferences.getInt(Constants.READ_MEDIA_VIDEO, 0) == 1) {
                    alert_dialog();
                } else {
                    // The flag is written before the request, so the attempt counts as made even
                    // if the user dismisses the prompt.
                    myEdit.putInt(Constants.READ_MEDIA_VIDEO, 1);
                    myEdit.apply();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_TAKE_GALLERY_VIDEO);
                }
            } else {
                startActivity(new Intent(view.getContext(), Saved_Video_Activity.class));
            }

        }
   else {
            if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (sharedPreferences.getInt(Constants.WRITE_EXTERNAL_STORAGE, 0) == 1) {
                    alert_dialog();
                } else {
                    myEdit.putInt(Constants.WRITE_EXTERNAL_STORAGE, 1);
                    myEdit.apply();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_GALLERY_VIDEO);
                }
            } else {
            startActivity(new Intent(view.getContext(), Saved_Video_Activity.class));
            }

        }

    }

    /**
     * Bottom-anchored, full-width logout sheet with a transparent window background and a custom
     * animation. Confirming signs out of Google first; only in the sign-out callback are all
     * stored preferences wiped, the host activity finished and the login screen started. Cancel
     * only closes the sheet.
     */
    public void showAlertDialogButtonClicked3( ) {
        Dialog dialog;
        dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logout_popup);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Dailoganmiation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Local editor that shadows the field; it points at the same "MySharedPref" file.
        SharedPreferences.Editor myEdit = view.getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
        TextView cancel = dialog.findViewById(R.id.cancel_logout);
        TextView conLogout = dialog.findViewById(R.id.conLogout);
        conLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                Intent intent = new Intent(view.getContext(), Login_activity.class);

                                // Clearing removes every key in the file: user profile,
                                // remaining-video count and the permission asked-before flags.
                                myEdit.clear();
                                myEdit.apply();
                                // A screen already left has nothing to finish or start.
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().finish();
                                startActivity(intent);
                                dialog.dismiss();
                                try {
                                    getActivity().finish();
                                } catch (Exception e) {

                                }

                            }
                        });
            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sign-in client connected in onCreateView goes with the view.
        mGoogleApiClient.disconnect();
    }

    /**
     * Deletes the entries directly inside the app-specific Pictures folder and its finals_cut,
     * finals_v1, finals_v2 and Private_BOX subfolders, in that order. Only the top level of each
     * folder is listed, and the result of each delete is ignored. Any exception stops the
     * remaining folders and is only logged with its message.
     */
    private void clear_dir() {
        try {
            // Appending "" turns the returned File into its path string for the File constructor.
            File   dirOne = new File(view.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES)+"");
            File[] contentsOne = dirOne.listFiles();
            if (dirOne.listFiles().length > 0) {
                for (int i = 0; i < contentsOne.length; i++) {
                    Log.d("gdgdf", contentsOne[i].getName());
                    contentsOne[i].delete();
                }
            }
            dirOne = new File(view.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES + "/finals_cut")  + "");
            contentsOne = dirOne.listFiles();
            if (dirOne.listFiles().length > 0) {
                for (int i = 0; i < contentsOne.length; i++) {
                    Log.d("gdgdf", contentsOne[i].getName());
                    contentsOne[i].delete();
                }
            }
            dirOne = new File(    view.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES + "/finals_v1")  + "");
            contentsOne = dirOne.listFiles();
            if (dirOne.listFiles().length > 0) {
                for (int i = 0; i < contentsOne.length; i++) {
                    Log.d("gdgdf", contentsOne[i].getName());
                    contentsOne[i].delete();
                }
            }
            dirOne = new File(    view.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES + "/finals_v2")  + "");
            contentsOne = dirOne.listFiles();
            if (dirOne.listFiles().length > 0) {
                for (int i = 0; i < contentsOne.length; i++) {
                    Log.d("gdgdf", contentsOne[i].getName());
                    contentsOne[i].delete();
                }
            }
            dirOne = new File(    view.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES + "/Private_BOX")  + "");
            contentsOne = dirOne.listFiles();
            if (dirOne.listFiles().length > 0) {
                for (int i = 0; i < contentsOne.length; i++) {
                    Log.d("gdgdf", contentsOne[i].getName());
                    contentsOne[i].delete();
                }
            }
        }catch (Exception e){
            Log.d("kjjk",e.getMessage());
        }
    }

    /**
     * Casts the host activity to FragmentChangeListener and lets it do the swap, so this fragment
     * needs no knowledge of the target fragment.
     */
    public void showOtherFragment() {
        // Call Interface Methods
        FragmentChangeListener fc = (FragmentChangeListener) getActivity();
        fc.replaceFragment();
    }

}
