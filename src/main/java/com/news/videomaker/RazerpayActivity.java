/*
 * Shows the chosen plan from its intent extras, starts a Razorpay checkout from the pay button and
 * receives the outcome through PaymentResultListener. onCreate must run first, because it reads
 * the extras and opens the preferences editor that onPaymentSuccess later writes through. A
 * success stores the plan and closes the screen, while an error only shows a toast and leaves the
 * screen open for another try.
 */
package com.news.videomaker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Payment screen for one plan, opened by Subscription_adapter with the extras "Price",
 * "TotalVideo", "Name" and "Id". The pay button opens Razorpay's checkout. No key id is set, so
 * the checkout refuses to open and nothing is paid. A reported payment stores the plan in
 * "MySharedPref" under the keys Subscription_fragment and Profile_fragment read.
 */
public class RazerpayActivity extends Base_Activity implements PaymentResultListener {

    ImageView back;
    TextView name, plan, total_videos, submit_btn;
    String price, total_video, plan_name, plan_id;
    /**
     * Opened once in onCreate and kept for the activity's life; onPaymentSuccess batches its
     * writes into this editor.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razerpay);

        sharedPreferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        back = findViewById(R.id.back);
        name = findViewById(R.id.name);
        plan = findViewById(R.id.plan);
        total_videos = findViewById(R.id.total_videos);
        submit_btn = findViewById(R.id.submit_btn);

        // A missing extra stays null: the price label then ends in "null" and Start_Payment fails
        // while parsing the price.
        price = getIntent().getStringExtra("Price");
        total_video = getIntent().getStringExtra("TotalVideo");
        plan_name = getIntent().getStringExtra("Name");
        plan_id = getIntent().getStringExtra("Id");

        name.setText(plan_name);
        plan.setText("\u20B9 " + price);
        // The video count is shown as received, with no parsing.
        total_videos.setText(total_video + " videos");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start_Payment();
            }
        });
    }

    /**
     * The amount goes to the checkout in paise, so a price of "99" is sent as 9900. Any error
     * while opening, such as the missing key id, is shown and nothing is stored.
     */
    private void Start_Payment() {
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", plan_name);
            options.put("description", total_video + " videos");
            options.put("currency", "INR");
            // Math.round absorbs floating-point error, so a price of "19.99" gives 1999 paise
            // rather than a truncated 1998; a null or non-numeric price throws here and is handled
            // by the catch below.
            options.put("amount", Math.round(Double.parseDouble(price) * 100));
            checkout.open(RazerpayActivity.this, options);
        } catch (Exception e) {
            Toast.makeText(RazerpayActivity.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new plan replaces the old one: remaining videos become the plan's video count. The plan
     * id marks the user as premium.
     */
    @Override
    public void onPaymentSuccess(String s) {
        myEdit.putString("plan_name", plan_name);
        myEdit.putString("plan_price", price);
        // Stored as day-month-year text in the device's default time zone.
        myEdit.putString("plan_purchased_date", new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        myEdit.putString("user_premium", plan_id);
        myEdit.putString("user_total_video", total_video);
        myEdit.putString("user_remain_videos", total_video);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // screens reading "MySharedPref" after finish already see the new plan.
        myEdit.apply();
        Toast.makeText(RazerpayActivity.this, "Payment Successful", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Nothing stored is changed; the message Razorpay reports is shown as it is.
        Toast.makeText(RazerpayActivity.this, "Payment failed: " + s, Toast.LENGTH_SHORT).show();
    }
}
