/*
 * Login screen that requires a terms checkbox before Google sign-in, plays a server-supplied video
 * in an embedded YouTube player, and after sign-in asks the backend whether the Google email is
 * registered. onCreate wires the views and builds the sign-in client, then Call_youtube fetches
 * the video links and only afterwards calls Call_Clicker to arm the video button. signIn launches
 * Google's sign-in screen with request code 1000, onActivityResult matches that code, and
 * navigateToSecondActivity sends the account email to the backend. A registered user's profile is
 * saved to shared preferences and MainActivity opens; otherwise Profile_activity opens. The player
 * captured in onReady is shared by the click handler, onStop and navigateToSecondActivity, and
 * each of them null-checks it.
 */
package com.news.videomaker.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.news.videomaker.Base_Activity;
import com.news.videomaker.MainActivity;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Model.Youtube_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.Utile.Constants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_activity extends Base_Activity {

    TextView login_google_btn, terms_text;
    /**
     * Mirrors the checkbox state and is read only by the login button; it starts false, so sign-in
     * stays blocked until the box is ticked.
     */
    boolean check = false;
    CheckBox check_box;
    ImageView youtube_btn;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Stays null until the player's onReady fires, so video taps before then only show an error.
     */
    YouTubePlayer youTubePlayer_;

    GoogleSignInOptions gso;
    GoogleSignInClient gsc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        SharedPreferences myPrefs = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = myPrefs.edit();


        login_google_btn = findViewById(R.id.login_google_btn);
        check_box = findViewById(R.id.check_box);
        terms_text = findViewById(R.id.terms_text);
        youtube_btn = findViewById(R.id.youtube_btn);

        youTubePlayerView = findViewById(R.id.videoPlayer);


        youTubePlayerView.enterFullScreen();
        youTubePlayerView.toggleFullScreen();
        youTubePlayerView.exitFullScreen();
        // Registering the view as an observer lets it receive the activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);

                // Kept so the video button, onStop and the login flow can reach the player after
                // it has loaded.
                youTubePlayer_ = youTubePlayer;
            }


            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }


        });


        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });

        login_google_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An unticked box shows a message instead of starting sign-in.
                if (check) {
                    signIn();
                } else {

                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.login_google_btn), "Please accept terms and conditions", Snackbar.LENGTH_SHORT);

                    snackbar.show();


                }


            }
        });

        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Login_activity.this, Term_privacy_policy_activity.class).putExtra("key", "term"));
            }
        });

        // The email scope is needed because navigateToSecondActivity sends the account's email to
        // the backend login call.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        gsc = GoogleSignIn.getClient(this, gso);
        // The video button has no click handler until this request finishes, whether it succeeds
        // or fails.
        Call_youtube();

    }

    private void Call_youtube() {

        // Retrofit runs the call in the background and delivers the callbacks on the main thread,
        // so the UI can be touched inside them.
        Call<Youtube_POJO> call = WebService.getClient().get_youtube_link();
        call.enqueue(new Callback<Youtube_POJO>() {
            @Override
            public void onResponse(Call<Youtube_POJO> call, Response<Youtube_POJO> response) {

                if (response.body() != null) {
                    // Only the first entry of each returned list is used.
                    Constants.YOUTUBE_LINK_LOGIN = response.body().getVideo().get(0).getLink();
                    Constants.OTHER_LINK = response.body().getVideoLink1().get(0).getLink();

                }

                // Called on success and on failure so the button always becomes usable; after a
                // failure, YOUTUBE_LINK_LOGIN keeps whatever value it already held.
                Call_Clicker();
            }

            @Override
            public void onFailure(Call<Youtube_POJO> call, Throwable t) {
                Call_Clicker();


            }


        });


    }

    public void Call_Clicker() {

        youtube_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (youTubePlayer_ == null) {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.youtube_btn), "Something went wrong", Snackbar.LENGTH_LONG);

                    snackbar.show();
                } else {
                    if (Constants.YOUTUBE_LINK_LOGIN.contains("watch?v=")) {
                        Log.d("cscscsvvvvv", Constants.YOUTUBE_LINK_LOGIN);
                        Log.d("cscscs", Constants.YOUTUBE_LINK_LOGIN.substring(Constants.YOUTUBE_LINK_LOGIN.indexOf("watch?v=") + 8, Constants.YOUTUBE_LINK_LOGIN.length()));

                        // The button is hidden once a video starts, and nothing in this class
                        // shows it again.
                        youtube_btn.setVisibility(View.GONE);

                        youTubePlayer_.loadVideo(Constants.YOUTUBE_LINK_LOGIN.substring(Constants.YOUTUBE_LINK_LOGIN.indexOf("watch?v=") + 8, Constants.YOUTUBE_LINK_LOGIN.length()).split("&")[0], 0);
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.youtube_btn), "Invalid youtube video link.", Snackbar.LENGTH_LONG);

                        snackbar.show();
                    }
                }
            }
        });

    }


    private void signIn() {
        Intent signInIntent = gsc.getSignInIntent();
        // The request code 1000 must match the check in onActivityResult, or the result is
        // ignored.
        startActivityForResult(signInIntent, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses playback while the screen is not visible; the player may still be null if it
        // never became ready.
        if (youTubePlayer_ != null) {
            youTubePlayer_.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code go only to the superclass.
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            //getting the account information

            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so
                // navigateToSecondActivity runs only after a successful sign-in; the returned
                // account is read again from the task there.
                task.getResult(ApiException.class);
                navigateToSecondActivity(task);


            } catch (ApiException e) {

                // On failure the user stays on this screen and can try again.
                Toast.makeText(this, "Something want to wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("vdsvsv", e.getMessage());
            }
        }
    }


    /**
     * Stores the signed-in user's profile and plan the way the other screens read them, and the
     * "login" flag that Splash_activity checks. MainActivity stores its refresh the same way.
     */
    public static void Store_User(SharedPreferences.Editor myEdit, Log_in_POJO user) {
        // Every value goes through the caller's editor and is written once by the apply call at
        // the end, which updates memory at once and saves to disk in the background.
        myEdit.putString("user_id", user.getId());
        myEdit.putString("user_name", user.getName());
        myEdit.putString("user_email", user.getEmail());
        myEdit.putString("user_channel", user.getChannelName());
        myEdit.putString("user_city", user.getCity());
        myEdit.putString("user_mobile", user.getMobileNo());
        myEdit.putString("user_logo", user.getLogo());
        myEdit.putString("user_premium", user.getSubscriptionType());
        myEdit.putString("user_total_video", user.getTotalVideo());
        myEdit.putString("user_remain_videos", user.getDownloadLimit());
        myEdit.putString("login", "success");
        myEdit.apply();
    }

    /**
     * Completes sign-in by asking the backend about the Google email, then opens the next screen
     * based on the reply.
     */
    void navigateToSecondActivity(Task<GoogleSignInAccount> task) {

        final SharedPreferences myPrefs = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        final SharedPreferences.Editor myEdit = myPrefs.edit();


        // Stops the video before this screen is left.
        if (youTubePlayer_ != null) {
            youTubePlayer_.pause();
        }
        // The task already completed successfully in onActivityResult, so getResult returns the
        // signed-in account here.
        Call<Log_in_POJO> call = WebService.getClient().log_in(task.getResult().getEmail());
        call.enqueue(new Callback<Log_in_POJO>() {
            @Override
            public void onResponse(Call<Log_in_POJO> call, Response<Log_in_POJO> response) {

                if (response.body() != null) {

                    // Only this exact message counts as a registered user; any other message sends
                    // the user to Profile_activity with the Google name and email.
                    if (response.body().getMessage().equals("Login Successfull")) {

                        // The profile is stored before MainActivity starts, so the stored values
                        // are in place when that screen opens.
                        Store_User(myEdit, response.body());

                        startActivity(new Intent(Login_activity.this, MainActivity.class).putExtra("fragment", "1"));

                        // Finishing removes the login screen, so Back does not return to it.
                        finish();
                    } else {
                        Intent intent = new Intent(Login_activity.this, Profile_activity.class);
                        intent.putExtra("name", task.getResult().getDisplayName());
                        intent.putExtra("email", task.getResult().getEmail());
                        startActivity(intent);
                        finish();
                    }


                } else {

                    // An empty body, as with an error HTTP status, leaves the user on this screen
                    // with a short message.
                    Toast.makeText(Login_activity.this, "no response", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<Log_in_POJO> call, Throwable t) {

                // Network or parsing failures show the throwable's message, and the user stays
                // signed in to Google on this screen.
                Toast.makeText(Login_activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
