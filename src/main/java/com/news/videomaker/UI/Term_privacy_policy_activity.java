/*
 * Shows either the terms or the privacy text in a WebView, fetched over the network. The "key"
 * extra chooses which one: "term" sets the terms title and address, and any other value loads the
 * privacy text under the layout's default title. onCreate reads the key before calling Call_Web,
 * which depends on it, and the response body is rendered as HTML.
 */
package com.news.videomaker.UI;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.videomaker.Base_Activity;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Term_privacy_policy_activity extends Base_Activity {


    TextView term_title,term_text_policy;
    ImageView back;
    String key;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_privacy_policy);

        term_title=findViewById(R.id.term_title);
        back=findViewById(R.id.back);
        term_text_policy=findViewById(R.id.term_text_policy);
        web_view=findViewById(R.id.web_view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

if (getIntent()!=null)
{
    key=getIntent().getStringExtra("key");

// Only "term" changes the title; any other key keeps the title from the layout.
if (key.equals("term"))
{
    term_title.setText("Terms & Condition");
}

}

Call_Web();
    }

    private void Call_Web() {

        String web_url;
        // Any key other than "term" loads the privacy text.
        if (key.equals("term"))
        {
            web_url="https://policyhost.example/admin/other/terms.txt";
        }
        else {
            web_url= "https://policyhost.example/admin/other/privacy.txt";
        }

        Call<ResponseBody> responseBodyCall = WebService.getClient().get_policy(web_url);


        // Retrofit delivers these callbacks on the Android main thread, so the WebView can be
        // updated inside them.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // For a non-2xx response body() is null; the exception is logged and the
                    // WebView stays blank. The text is given as it is, so "%" and "#" stay.
                    web_view.loadDataWithBaseURL(null, response.body().string(),"text/html","UTF-8", null);


                }
                catch (Exception e)
                {
                    Log.d("ThrowableThrowable","  "+e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure is only logged, and the WebView stays blank.
                Log.d("ThrowableThrowable","  "+t.getMessage());

            }
        });


    }
}
