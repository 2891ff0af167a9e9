/*
 * Puts a user on the server and on the device, and opens the main screen for them. register goes
 * through the app's own HTTP client to the backend that Test_host starts. open writes the
 * preferences sign-in leaves and then waits for user_id, so it should follow register for the same
 * email. prefs is the one preference file that both the app and the tests read. await_rows and tab
 * let queued layout and fragment transactions run before views are read.
 */
package com.news.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Model.Register_POJO;
import com.news.videomaker.Network.WebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** A user the server knows, signed in on this device, and the main screen opened for them. */
public final class Main_user {

    private Main_user() {
    }

    /** Registers a user through the server's HTTP API (the call the app's register screen makes); returns the id. */
    public static String register(String email) throws IOException {
        // Starts the backend and sets its address before getClient is asked for a client.
        Test_host.server();
        Register_POJO answer = WebService.getClient()
                .register2("Asha Rao", email, "City News", "Pune", "9876543210", "", "").execute().body();
        return answer.getUserId();
    }

    public static SharedPreferences prefs() {
        // The file the app's activities write and the tests read back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    /** Stores the email the way sign-in left it, opens MainActivity on the tab and waits for its refresh of the user. */
    public static MainActivity open(String email, String fragment) {
        // commit writes synchronously, so the values are in place before the activity is built.
        prefs().edit().putString("user_email", email).putString("login", "success").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragment", fragment)).setup().get();
        // user_id appears only after the activity's refresh succeeds. For an email the server does
        // not know, this waits until Test_host.await gives up.
        Test_host.await(() -> prefs().contains("user_id"));
        return activity;
    }

    /** Waits until the list shows n rows; a list is laid out on the next frame, so frames are let pass. */
    public static void await_rows(RecyclerView list, int n) {
        Test_host.await(() -> {
            // Each check moves the main looper's clock by 20 ms, so posted frames and layout
            // passes run. The equality test means a list that shows more than n rows never
            // satisfies the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == n;
        });
    }

    public static Fragment tab(MainActivity activity) {
        // Attaches a fragment that a click has just committed before the lookup; findFragmentById
        // returns null if the frame holds none.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
