/*
 * Shows an animated splash screen for 2.5 seconds, then opens the main screen or the login screen
 * depending on a stored login flag. onCreate starts the slide-in animation, then the timer, then a
 * Firebase Cloud Messaging token request. The timer and the token request run independently, so
 * the screen may be left before the token arrives. The timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.news.videomaker.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.news.videomaker.MainActivity;
import com.news.videomaker.R;

public class  Splash_activity extends AppCompatActivity {

    ConstraintLayout splash_cc;
    String firebase_token;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Read inside onFinish, so the login flag is checked when the delay ends, not when the
        // screen opens.
        SharedPreferences sharedPreferences = getSharedPreferences("MySharedPref",
                Context.MODE_PRIVATE);

        if (getIntent()!=null)
        {

            // getStringExtra returns null when the extra is absent, and the log then shows "null";
            // the value is only logged.
            String key =getIntent().getStringExtra("type");

            Log.d("ddcdcdcd","   "+key);

        }

        splash_cc=findViewById(R.id.splash_cc);

        Animation animation= AnimationUtils.loadAnimation(Splash_activity.this,R.anim.slide_bottom_to_top_slow);

        splash_cc.startAnimation(animation);

// Runs 2500 ms in total with a 1000 ms tick interval; onTick does nothing, so only onFinish
// matters.
timer=new CountDownTimer(2500,1000) {
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

        // A missing "login" key yields the default "fail", so a fresh install goes to the login
        // screen; only the exact string "success" opens MainActivity.
        if (sharedPreferences.getString("login","fail").equals("success"))
        {
            startActivity(new Intent(Splash_activity.this,MainActivity.class).putExtra("fragment","1"));

            // finish() takes the splash off the back stack, so Back from the next screen does not
            // return here.
            finish();
        }
        else
        {

            startActivity(new Intent(Splash_activity.this,Login_activity.class));

            finish();

        }

    }
}.start();

        // Called after the timer has started, so a slow or failing token request never delays
        // navigation.
        getToken();





    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens no other screen.
        timer.cancel();
    }

    private void getToken() {
        try {

            // The listener is attached without an executor, so Play Services runs it on the main
            // thread, which the Toast below needs.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {

                            // On failure firebase_token stays null and nothing else happens.
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            firebase_token = task.getResult();

                            Log.d("TAGbbhbhjbh","token received");

                            // An empty token shows a short error toast; a non-empty one is only
                            // kept in firebase_token.
                            if (firebase_token.length()>0)
                            {


                            }
                            else
                            {

                                Toast.makeText(Splash_activity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

        } catch (Exception e) {
            Log.d("dcscsdc",e.getMessage());
        }



    }




}
