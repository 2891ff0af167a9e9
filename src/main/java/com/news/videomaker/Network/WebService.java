/*
 * Declares the app's REST calls as a Retrofit interface and hands out one shared implementation
 * through getClient. Holder reads the server setting each time a client is asked for and rebuilds
 * OkHttp and Retrofit only when that setting changed. Form calls send plain strings, while the
 * multipart variants of register and edit_profile carry the logo as a file part and register2 and
 * edit_profile2 send it as a string field. Answers are parsed by Gson into the Model classes,
 * except get_policy, which returns the raw body.
 */
package com.news.videomaker.Network;

import android.os.Handler;
import android.os.Looper;

import com.news.videomaker.Model.Banner_POJO;
import com.news.videomaker.Model.Br_bg_POJO;
import com.news.videomaker.Model.Edit_profile_POJO;
import com.news.videomaker.Model.Log_in_POJO;
import com.news.videomaker.Model.Notification_pojo;
import com.news.videomaker.Model.Register_POJO;
import com.news.videomaker.Model.Subscription_pojo;
import com.news.videomaker.Model.Video_count_POJO;
import com.news.videomaker.Model.Youtube_POJO;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's server calls. The server's base URL is the system property "videomaker.server"
 * (default http://127.0.0.1:8095/). Requests to any other host (get_policy's absolute URLs) are
 * sent to the same server, path kept. Callbacks run on the main thread.
 */
public interface WebService {

    /**
     * Call this per use instead of keeping the result, since a changed "videomaker.server" setting
     * makes Holder hand out a new instance.
     */
    static WebService getClient() {
        return Holder.get();
    }

    /**
     * The answer carries the remaining count after the server counts one export, as a string such
     * as "10".
     */
    @FormUrlEncoded
    @POST("api/video_counter")
    Call<Video_count_POJO> video_counter(@Field("user_id") String user_id);

    @GET("api/get_youtube_link")
    Call<Youtube_POJO> get_youtube_link();

    @FormUrlEncoded
    @POST("api/log_in")
    Call<Log_in_POJO> log_in(@Field("email") String email);

    /**
     * Same endpoint as register but url-encoded, so the logo travels as a plain string rather than
     * as file bytes.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<Register_POJO> register2(@Field("name") String name,
                                  @Field("email") String email,
                                  @Field("channel_name") String channel_name,
                                  @Field("city") String city,
                                  @Field("mobile_no") String mobile,
                                  @Field("firebase_token") String firebase_token,
                                  @Field("logo") String logo);

    /**
     * Text fields go as RequestBody parts and the logo as a file part; any RequestBody, including
     * ProgressRequestBody, can back that part.
     */
    @Multipart
    @POST("api/register")
    Call<Register_POJO> register(@Part("name") RequestBody name,
                                 @Part("email") RequestBody email,
                                 @Part("channel_name") RequestBody channel_name,
                                 @Part("city") RequestBody city,
                                 @Part("mobile_no") RequestBody mobile,
                                 @Part("firebase_token") RequestBody firebase_token,
                                 @Part MultipartBody.Part logo);

    @GET
    Call<ResponseBody> get_policy(@Url String url);

    @GET("api/get_bg_lines")
    Call<Br_bg_POJO> get_bg_lines();

    @GET("api/get_plans")
    Call<Subscription_pojo> get_plans();

    @FormUrlEncoded
    @POST("api/get_notification")
    Call<Notification_pojo> get_notification(@Field("user_id") String user_id);

    @GET("api/get_banner")
    Call<Banner_POJO> get_banner();

    @Multipart
    @POST("api/edit_profile")
    Call<Edit_profile_POJO> edit_profile(@Part("user_id") RequestBody user_id,
                                         @Part("name") RequestBody name,
                                         @Part("mobile_no") RequestBody mobile,
                                         @Part("channel_name") RequestBody channel_name,
                                         @Part("city") RequestBody city,
                                         @Part MultipartBody.Part logo);

    /**
     * Url-encoded twin of edit_profile for when the logo is sent as a string instead of a file
     * part.
     */
    @FormUrlEncoded
    @POST("api/edit_profile")
    Call<Edit_profile_POJO> edit_profile2(@Field("user_id") String user_id,
                                          @Field("name") String name,
                                          @Field("mobile_no") String mobile,
                                          @Field("channel_name") String channel_name,
                                          @Field("city") String city,
                                          @Field("logo") String logo);

    /**
     * One client per base URL; a changed setting builds a new one.
     */
    class Holder {
        /**
         * The setting the current client was built for, compared on every get to detect a change.
         */
        private static String base_url;
        private static WebService client;

        /**
         * Synchronized so two threads asking at once cannot both build a client or see base_url
         * and client out of step.
         */
        static synchronized WebService get() {
            String url = System.getProperty("videomaker.server", "http://127.0.0.1:8095/");
            // Builds on the first call or after the property changes; a caller still holding the
            // older instance keeps using the old server.
            if (client == null || !url.equals(base_url)) {
                // HttpUrl.get throws IllegalArgumentException on a malformed setting, so the
                // method fails before anything is replaced and the previous client stays in place.
                HttpUrl base = HttpUrl.get(url);
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(chain -> {
                            Request request = chain.request();
                            // Only the host is compared, so a request already on the base host
                            // passes through unchanged whatever its scheme or port.
                            if (!request.url().host().equals(base.host())) {
                                // Path and query of the original URL are kept; only scheme, host
                                // and port come from the base.
                                request = request.newBuilder()
                                        .url(request.url().newBuilder()
                                                .scheme(base.scheme())
                                                .host(base.host())
                                                .port(base.port())
                                                .build())
                                        .build();
                            }
                            return chain.proceed(request);
                        })
                        .build();
                Handler main = new Handler(Looper.getMainLooper());
                // The callback executor posts each enqueued Call's callback through the
                // main-looper Handler; synchronous execute() calls, as the tests make, return on
                // the calling thread instead.
                client = new Retrofit.Builder()
                        .baseUrl(base)
                        .client(okHttpClient)
                        .callbackExecutor(main::post)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(WebService.class);
                // Recorded last, after the build succeeded, so a failed build leaves the previous
                // URL and client paired.
                base_url = url;
            }
            return client;
        }
    }
}
