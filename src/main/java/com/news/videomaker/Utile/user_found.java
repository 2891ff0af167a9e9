/*
 * Shows a non-cancelable bottom dialog from the user_not_found layout whose only action signs the
 * user out of Google, wipes the "MySharedPref" preferences and opens Login_activity. The class is
 * used as a plain helper built with a context. class_user creates the Google client, the dialog
 * and the click handler together so that the sign-out callback can reach all three.
 */
package com.news.videomaker.Utile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.news.videomaker.R;
import com.news.videomaker.UI.Login_activity;

public class user_found extends Activity {

    Context context;
    /**
     * Built and connected in class_user; the sign-out callback disconnects it.
     */
    public GoogleApiClient mGoogleApiClient;

    public user_found(Context context) {
        this.context = context;

    }

    /**
     * The context must be an Activity, because the sign-out callback casts it to start the login
     * screen and to finish the current one.
     */
    public void class_user(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MySharedPref",
                MODE_PRIVATE);
        // The editor is made here and used later inside the callback; clear removes every key in
        // this preferences file and apply writes the change asynchronously.
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(context)

                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)

                .build();

        mGoogleApiClient.connect();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.user_not_found);
        TextView login_btn = dialog.findViewById(R.id.login_btn);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("cacacas", "  " + mGoogleApiClient);
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                // Runs once sign-out reports a result, and the status is not
                                // checked, so the local data is cleared either way.
                                Intent i = new Intent(context, Login_activity.class);
                                myEdit.clear();
                                myEdit.apply();
                                mGoogleApiClient.disconnect();
                                dialog.dismiss();
                                ((Activity) context).startActivity(i);
                                ((Activity) context).finish();
                            }

                        });


            }
        });
        dialog.show();
        // With cancelable set to false, back presses and outside taps do nothing, so the login
        // button is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Dailoganmiation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);


    }
}
