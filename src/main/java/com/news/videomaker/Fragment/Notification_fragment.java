/*
 * Shows the user's notifications and an optional banner. When the view is created it reads the
 * user id from the "MySharedPref" preferences and starts two independent Retrofit requests. The
 * notification response fills a vertical list, and the banner response, if its first entry is
 * "active", sets the banner text and animates the banner open from zero height. Failed requests
 * leave the screen unchanged.
 */
package com.news.videomaker.Fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.videomaker.Adapter.Notification_adapter;
import com.news.videomaker.Model.Banner_POJO;
import com.news.videomaker.Model.Notification_pojo;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notification_fragment extends Fragment {

    RecyclerView rec_noti;
    Notification_adapter notification_adapter;
    View view;
    LinearLayout banner_ll;
    TextView banner_text;
    SharedPreferences sharedPreferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        view = inflater.inflate(R.layout.fragment_notification, container, false);
        sharedPreferences = view.getContext().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        rec_noti = view.findViewById(R.id.rec_noti);
        banner_ll = view.findViewById(R.id.banner_ll);
        banner_text = view.findViewById(R.id.banner_text);


        CALL_WEB();
        CALL_Banner();

        return view;
    }
    private void CALL_WEB(){
        // A missing user id is sent as an empty string; the callback runs later on the main thread
        // and writes into the views found in onCreateView.
        WebService.getClient().get_notification(sharedPreferences.getString("user_id","")).enqueue(new Callback<Notification_pojo>() {

            @Override
            public void onResponse(Call<Notification_pojo> call, Response<Notification_pojo> response) {
                // A null body or an empty list leaves the RecyclerView without an adapter, so
                // nothing is shown.
                if (response.body()!= null&&response.body().getNotification().size()>0){
                        notification_adapter=new Notification_adapter(response.body().getNotification(),view.getContext());
                        rec_noti.setAdapter(notification_adapter);
                        rec_noti.setLayoutManager(new LinearLayoutManager(view.getContext(),RecyclerView.VERTICAL,false));
                }
            }

            @Override
            public void onFailure(Call<Notification_pojo> call, Throwable t) {

            }
        });

    }
    private void CALL_Banner() {
        WebService.getClient().get_banner().enqueue(new Callback<Banner_POJO>() {
            @Override
            public void onResponse(Call<Banner_POJO> call, Response<Banner_POJO> response) {
                if (response.body() != null && response.body().getTerms().size() > 0) {
                    // Only the first banner entry is looked at, and it is shown only when its
                    // status is exactly "active".
                    if (response.body().getTerms().get(0).getStatus().equals("active")) {
                        banner_text.setText(response.body().getTerms().get(0).getName());
                        expand(banner_ll);
                    }
                }
            }

            @Override
            public void onFailure(Call<Banner_POJO> call, Throwable t) {

            }
        });
    }
    /**
     * Measuring with UNSPECIFIED width and height gives the banner's natural size whatever its
     * parent allows, and that height becomes the end value of the slide from 0.
     */
    private void expand(View v) {
        v.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        slideAnimator(0, v.getMeasuredHeight(), v).start();
    }
    /**
     * On each frame the animated int is written into the view's layout height, and setLayoutParams
     * triggers a new layout. For example, from 0 to 120 the height grows through values in between
     * until it reaches 120.
     */
    private ValueAnimator slideAnimator(int start, int end, View v) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
