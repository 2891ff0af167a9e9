/*
 * Shows either how many videos the user has left on a current plan or, failing that, a list of
 * plans fetched from the server. The choice is made once, in onCreateView, from values stored in
 * "MySharedPref". Only the plan-list case makes a network call, and its reply fills the
 * RecyclerView through Subscription_adapter. A call button opens the phone dialer with a fixed
 * number.
 */
package com.news.videomaker.Fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Subscription_adapter;
import com.news.videomaker.Model.Subscription_pojo;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Subscription_fragment extends Fragment {
    View view;
    RecyclerView rec_subscription;
    Subscription_adapter subscription_adapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    TextView call_btn,txt;
    LinearLayout ll_11;
    RelativeLayout rr_22;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_subscription, container, false);
        sharedPreferences =view.getContext().getSharedPreferences("MySharedPref", MODE_PRIVATE);
        myEdit =sharedPreferences.edit();
        rec_subscription=view.findViewById(R.id.rec_subscription);
        call_btn=view.findViewById(R.id.call_btn);
        ll_11=view.findViewById(R.id.ll_11);
        rr_22=view.findViewById(R.id.rr_22);
        txt=view.findViewById(R.id.txt);
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +"5550000000"));
                startActivity(callIntent);
            }
        });
        // Both a positive remaining count and a non-empty plan_name are needed; for example, "2"
        // with any plan name shows "Your have 2 video remaining", while "0" or an empty name loads
        // the plan list. A stored count that is not an integer makes parseInt throw
        // NumberFormatException.
        if(Integer.parseInt(sharedPreferences.getString("user_remain_videos", "0"))>0 && !sharedPreferences.getString("plan_name", "").equals("")){
            ll_11.setVisibility(View.GONE);
            rr_22.setVisibility(View.VISIBLE);
            txt.setText("Your have "+sharedPreferences.getString("user_remain_videos", "0")+" video remaining ");

    }else
       {
           CALL_WEB();
    }
         return view;
    }
    /**
     * Adapter and layout manager are set only when the reply has a body with at least one plan; an
     * empty list or a failed call leaves the RecyclerView empty with no message.
     */
    private void CALL_WEB() {
        retrofit2.Call<Subscription_pojo> call = WebService.getClient().get_plans();
        call.enqueue(new Callback<Subscription_pojo>() {
            @Override
            public void onResponse(Call<Subscription_pojo> call, Response<Subscription_pojo> response) {
                if (response.body() != null ) {
                    if (response.body().getPlan().size() >0) {
                        subscription_adapter=new Subscription_adapter(response.body().getPlan(),view.getContext());
                        rec_subscription.setAdapter(subscription_adapter);
                        rec_subscription.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
                    }
                }
            }
            @Override
            public void onFailure(Call<Subscription_pojo> call, Throwable t) {
            }
        });
    }
}
