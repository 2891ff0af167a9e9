/*
 * Takes one user from the plan list, through the payment screen, to a stored purchase, and checks
 * each screen that reads the purchase back. The main screen opens on the subscription tab ("2"),
 * and the test waits until the list's three rows are laid out. Tapping the first row starts the
 * payment activity, which the test then builds from the captured Intent. The submit attempt must
 * store nothing. Only the direct onPaymentSuccess call writes the plan into the shared
 * preferences, which the subscription and profile tabs then show.
 */
package com.news.videomaker.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.MainActivity;
import com.news.videomaker.Main_user;
import com.news.videomaker.R;
import com.news.videomaker.RazerpayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Subscription_fragmentTest {

    /**
     * Works only when the id names a TextView (or a subclass); any other view fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void plansAreListed_aPlanOpensPayment_onlyAReportedPaymentStoresIt() throws Exception {
        Main_user.register("plan@main-screen.example");
        MainActivity main = Main_user.open("plan@main-screen.example", "2");
        RecyclerView plans = main.findViewById(R.id.rec_subscription);
        Main_user.await_rows(plans, 3);

        // Titles and detail lines are interleaved, so row i's title is at 2*i and its line at
        // 2*i+1: row 1 reads "Reporter" and then the ₹ 499 line.
        String[] rows = {"Starter", "₹ 199 | 30 videos | 30 Days", "Reporter", "₹ 499 | 100 videos | 90 Days", "Channel", "₹ 1999 | 500 videos | 365 Days"};
        int[] colours = {Color.parseColor("#00CFA5"), Color.parseColor("#E5344B"), Color.parseColor("#005D64")};
        for (int i = 0; i < 3; i++) {
            View row = plans.getChildAt(i);
            assertEquals(rows[2 * i], text(row, R.id.sub_holder_title));
            assertEquals(rows[2 * i + 1], text(row, R.id.plan));
            // getCardBackgroundColor returns a ColorStateList, so its default colour is what is
            // compared with the parsed int.
            assertEquals(colours[i], ((CardView) row.findViewById(R.id.sub_holder_card)).getCardBackgroundColor().getDefaultColor());
        }

        plans.getChildAt(0).findViewById(R.id.sub_holder_ll).performClick();
        // getNextStartedActivity removes the Intent from the recorded list, so a later check
        // cannot see it again.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(RazerpayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("199", pay.getStringExtra("Price"));
        assertEquals("30", pay.getStringExtra("TotalVideo"));
        assertEquals("Starter", pay.getStringExtra("Name"));
        // Every extra travels as a String, the plan id included.
        assertEquals("1", pay.getStringExtra("Id"));

        // Robolectric records the start but does not launch the activity, so the test builds it
        // from that same Intent.
        RazerpayActivity razer = Robolectric.buildActivity(RazerpayActivity.class, pay).setup().get();
        assertEquals("Starter", text(razer.getWindow().getDecorView(), R.id.name));
        assertEquals("₹ 199", text(razer.getWindow().getDecorView(), R.id.plan));
        assertEquals("30 videos", text(razer.getWindow().getDecorView(), R.id.total_videos));

        // The billing stand-in answers unpaid: nothing is stored.
        razer.findViewById(R.id.submit_btn).performClick();
        // The toast is the only sign that the attempt failed. The preferences stay as register and
        // open left them, with "0" videos remaining.
        assertEquals("Error in payment: Please set your Razorpay API key in AndroidManifest.xml", ShadowToast.getTextOfLatestToast());
        assertFalse(Main_user.prefs().contains("plan_name"));
        assertEquals("0", Main_user.prefs().getString("user_remain_videos", ""));
        // The payment screen stays open after the failure.
        assertFalse(razer.isFinishing());

        // The test reports a payment.
        razer.onPaymentSuccess("pay_test_1");
        // Calling the success callback directly with a made-up payment id writes the plan fields
        // and finishes the activity.
        assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(razer.isFinishing());
        assertEquals("Starter", Main_user.prefs().getString("plan_name", ""));
        assertEquals("199", Main_user.prefs().getString("plan_price", ""));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), Main_user.prefs().getString("plan_purchased_date", ""));
        assertEquals("1", Main_user.prefs().getString("user_premium", ""));
        assertEquals("30", Main_user.prefs().getString("user_total_video", ""));
        assertEquals("30", Main_user.prefs().getString("user_remain_videos", ""));

        main.findViewById(R.id.SUBSCRIPTION).performClick();
        // tab() runs the pending transaction, so the subscription fragment is rebuilt from the
        // preferences just written.
        Main_user.tab(main);
        // Compared exactly, trailing space included.
        assertEquals("Your have 30 video remaining ", text(main.getWindow().getDecorView(), R.id.txt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rr_22).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_11).getVisibility());

        main.findViewById(R.id.PROFILE).performClick();
        Main_user.tab(main);
        View profile = main.getWindow().getDecorView();
        assertEquals("Starter", text(profile, R.id.my_subscription_title));
        // The profile line joins the price with the stored purchase date, so it is checked against
        // the preference, not against today's date.
        assertEquals("₹ 199 | purchased on " + Main_user.prefs().getString("plan_purchased_date", ""), text(profile, R.id.my_subscription_plan));
        // Remaining over total, both 30 just after purchase.
        assertEquals("30/30 videos", text(profile, R.id.my_subscription_download));
    }
}
