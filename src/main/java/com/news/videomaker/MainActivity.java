/*
 * Runs the signed-in home screen. onCreate wires the bottom navigation so that each tab swaps a
 * new fragment into R.id.frame, selects the starting tab, and then starts an asynchronous refresh
 * of the stored user. The preferences editor made in onCreate is shared with Call_User, which
 * hands it to Login_activity.Store_User when the server answers. replaceFragment switches tabs
 * through the same navigation listener, so every tab change goes through Load_Fragment.
 */
package com.news.videomaker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.news.videomaker.Fragment.Home_fragment;
import com.news.videomaker.Fragment.Notification_fragment;
import com.news.videomaker.Fragment.Profile_fragment;
import com.news.videomaker.Fragment.Subscription_fragment;
import com.news.videomaker.Interface.FragmentChangeListener;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.UI.Login_activity;
import com.news.videomaker.Utile.user_found;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen after sign-in: Home, Subscription, Notification and Profile behind the bottom
 * navigation. The "fragment" extra picks the first tab: "2" opens Subscription, anything else
 * Home. At start the stored user is refreshed from the server by the stored email.
 */
public class MainActivity extends Base_Activity implements FragmentChangeListener {

    BottomNavigationView bottom_nave;
    SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by each later reply in Call_User.
     */
    SharedPreferences.Editor myEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        bottom_nave = findViewById(R.id.bottom_nave);

        // Each selection builds a new fragment, so going back to a tab rebuilds it instead of
        // restoring the earlier one.
        bottom_nave.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.HOME:
                        Load_Fragment(new Home_fragment());
                        return true;
                    case R.id.SUBSCRIPTION:
                        Load_Fragment(new Subscription_fragment());
                        return true;
                    case R.id.NOTIFICATION:
                        Load_Fragment(new Notification_fragment());
                        return true;
                    case R.id.PROFILE:
                        Load_Fragment(new Profile_fragment());
                        return true;
                }
                // An id outside the four tabs returns false, so that item is not marked as
                // selected.
                return false;
            }
        });

        // No reselect listener is set, so selecting the tab that is already checked (Home at
        // start) still runs the listener above and loads the fragment.
        if (getIntent() != null && "2".equals(getIntent().getStringExtra("fragment"))) {
            bottom_nave.setSelectedItemId(R.id.SUBSCRIPTION);
        } else {
            bottom_nave.setSelectedItemId(R.id.HOME);
        }

        // Runs after the first tab is chosen. Its reply arrives later on the main thread and does
        // not reload the tab.
        Call_User();
    }

    private void Load_Fragment(Fragment fragment) {
        // replace removes whatever fragment is in the frame. No back stack entry is added, so Back
        // leaves the activity instead of returning to an earlier tab, and commit applies the
        // change asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    /**
     * Logs in again with the stored email and stores the reply the way Login_activity does. A
     * user the server no longer knows gets the user_found dialog, which signs out. A failed call
     * or an empty reply changes nothing.
     */
    private void Call_User() {
        // If no email was ever stored, an empty string is sent and the server's answer decides the
        // branch below.
        Call<Log_in_POJO> call = WebService.getClient().log_in(sharedPreferences.getString("user_email", ""));
        call.enqueue(new Callback<Log_in_POJO>() {
            @Override
            public void onResponse(Call<Log_in_POJO> call, Response<Log_in_POJO> response) {

                // A reply with no body, as Retrofit gives for an HTTP error status, is ignored.
                if (response.body() != null) {

                    // The comparison is exact and case-sensitive against the server's text,
                    // spelling included. Any other message counts as an unknown user.
                    if (response.body().getMessage().equals("Login Successfull")) {

                        Login_activity.Store_User(myEdit, response.body());
                    } else {
                        new user_found(MainActivity.this).class_user(MainActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<Log_in_POJO> call, Throwable t) {

            }
        });
    }

    /**
     * Called by Home_fragment and Profile_fragment to send the user to the plans.
     */
    @Override
    public void replaceFragment() {
        // Selecting the item runs the listener set in onCreate, which loads a new
        // Subscription_fragment.
        bottom_nave.setSelectedItemId(R.id.SUBSCRIPTION);
    }
}
