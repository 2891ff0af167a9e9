/*
 * Drives a multi-step editor that turns a picked video, or a set of picked images, into a framed
 * news-style video with text lines, logo and reporter details, recorded or chosen audio and an
 * optional advertisement, then merges and exports the result. onCreate reads the intent, sizes the
 * preview for the chosen dimension and wires every listener through Click_ini. After that the
 * studio_next button moves view_index forward: Set_Views swaps the visible panel, and SET_ACTION,
 * run while edited_ is true, starts the processing for the current step. Steps hand their output
 * on through numbered files in the app's external Pictures folder, and readers find the newest one
 * by probing name0, name1 and so on until a name is missing. Many views and settings are public
 * static fields, so they hold one studio's state for the whole process, and exports are copied
 * into Downloads/NEW_VIDEOS or into a folder whose document URI arrives with request code 9999.
 */
package com.news.videomaker.UI.Studio;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.news.videomaker.Adapter.Audio_adapter;
import com.news.videomaker.Adapter.Saved_Vid_adapter;
import com.news.videomaker.Adapter.Videos_adapter;
import com.news.videomaker.Base_Activity;
import com.news.videomaker.Fragment.New_Pagers.Lower_line_BG;
import com.news.videomaker.Fragment.New_Pagers.Text.Intro_fragment;
import com.news.videomaker.Fragment.New_Pagers.Text.Logo_reporter;
import com.news.videomaker.Fragment.New_Pagers.Text.Lower_Line_Text;
import com.news.videomaker.Fragment.New_Pagers.Text.Upper_Line_Text;
import com.news.videomaker.Fragment.New_Pagers.Upper_line_BG;
import com.news.videomaker.Interface.Back_Refresh;
import com.news.videomaker.MainActivity;
import com.news.videomaker.Model.Pager_3_pojo;
import com.news.videomaker.Model.Saved_Vid_POJO;
import com.news.videomaker.Model.Video_count_POJO;
import com.news.videomaker.Network.WebService;
import com.news.videomaker.R;
import com.news.videomaker.UI.Selection_activity;
import com.news.videomaker.Utile.Audio_Lab;
import com.news.videomaker.Utile.Constants;
import com.news.videomaker.Utile.Copy_file_28;
import com.news.videomaker.Utile.Export_vid;
import com.news.videomaker.Utile.Final_file_create;
import com.news.videomaker.Utile.Green_Lab;
import com.news.videomaker.Utile.Image_Lab;
import com.news.videomaker.Utile.New_u.AD_Lab;
import com.news.videomaker.Utile.New_u.Merge_Lab_Last;
import com.news.videomaker.Utile.New_u.Scale_Lab;
import com.news.videomaker.Utile.Over_AD;
import com.news.videomaker.Utile.Processing_dialog;
import com.news.videomaker.Utile.Sticker_Lab;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the studio. As PickiTCallbacks it receives the file paths that PickiT resolves
 * from picked URIs, and as OnTrimVideoListener it receives the trimmer's outcome through getResult
 * and cancelAction.
 */
public class New_Studio extends Base_Activity implements PickiTCallbacks,OnTrimVideoListener{

    /**
     * Output frame size in pixels, written only by set_sizes. The on-screen preview main_rr is set
     * to half of it and main_rr_bit to the full size, so for youtube the preview is 960 by 540 and
     * the full-size copy 1920 by 1080.
     */
    public static int height_main;
    public static int width_main;
    /**
     * Taken from the intent's green extra. When true, the text and audio steps in SET_ACTION go to
     * Green_Lab instead of Sticker_Lab or Audio_Lab.
     */
    public static boolean green;
    /**
     * Path of the source video. It is set from the intent in the video flow and replaced by the
     * trimmed file in getResult, then handed to Final_file_create, Sticker_Lab and Green_Lab.
     */
    public static String main_path;
    public static boolean logo_selected,reporter_selected;
    /**
     * Decides what a studio_next tap does: true runs SET_ACTION for the current view_index, false
     * moves to the next step. Set_Views sets it to true on entering steps 2 and 4, and starting a
     * recording or changing the ad type also sets it.
     */
    public static boolean edited_;
    boolean flag =true;
    double total_sections , cur_sections=0;
    /**
     * Intro clip chosen for the video. It is cleared in onCreate and, when set, scaled by
     * Scale_Lab on the first visit to step 5.
     */
    public static String intro_path;
    /**
     * Preview containers shared as statics. main_rr is the half-size on-screen preview and
     * main_rr_bit is the full-size copy that Perform and Generate_cache draw into bitmaps. rr22 is
     * shown in place of main_rr while a processing step or the intro page is active.
     */
    public static RelativeLayout rr22,main_rr,main_rr_bit,black_rr;
    public static ImageView logo_img, reporter_img,black_rr_ad;
    public static LinearLayout city_container, logo_container, reporter_container, special_container,spec_container_bit,logo_container_bit,reporter_container_bit,city_container_bit;
    public static NestedScrollView scroll;
    public static GifImageView logo_spec_img;
    public static ImageView top_bg,bottom_bg,top_bg_bit,bottom_bg_bit;
    public static TextView city_text,city_text_bit,reporter_name_txt,reporter_name_txt_bit;
    public static TextView top_line1, top_line2, bottom_line2,bottom_line1,top_line_mid,bottom_line_mid,top_line_big,bottom_line_big,top_line_big_bit,bottom_line_big_bit,top_line_mid_bit,bottom_line_mid_bit;
    RecyclerView rec_videos, rec_pager3,rec_saved_videos;
    List<Pager_3_pojo> itemList;
    /**
     * Preview player built in onCreate. Several steps pause or stop it before processing, onPause
     * stops it and onDestroy releases it, so nothing may use it after onDestroy.
     */
    public static ExoPlayer player;
    public static PlayerView playerView;
    /**
     * Player for audio samples. It is paused before recording toggles and before the text step
     * runs, and it is released in onDestroy.
     */
    public static  MediaPlayer mp;
    /**
     * Paths of the advertisement images chosen with pick_btn_1 and pick_btn_2.
     * PickiTonCompleteListener fills them according to img_index. Step 4 requires the first path,
     * and both paths for ad style 3.
     */
    String img_1_path;
    String img_2_path;
    public static TextView Export_btn_next, studio_next,pick_btn_1,pick_btn_2;
    public static int cur_index_up;
    public static int cur_index_down;
      /**
       * The MySharedPref store. Here it keeps the flag recording whether microphone permission was
       * already requested once.
       */
      SharedPreferences  sharedPreferences;
    SharedPreferences.Editor myEdit;
    /**
     * Turns content URIs into file paths. Each getPath call ends in PickiTonCompleteListener,
     * which reads images_flag and img_index to decide what to do with the path.
     */
    PickiT pickiT;

    public static LinearLayout  bottom_line1_rr,top_line1_rr, bottom_line_rr_mid, prev_ll1_bit_seek, prev_top_bottom_bit_seek,bottom_line2_rr, top_line_rr_mid, top_line2_rr;
    public static TextView top_line1_txt, top_line2_txt, bottom_line2_txt, top_line_txt_mid, bottom_line_txt_mid, bottom_line1_txt;

    /**
     * Line layouts of the full-size copy. Generate_cache turns them into images, and the seek_1
     * and seek_2 listeners pad them to move the lines.
     */
    public static LinearLayout top_line1__seek,top_mid__seek, bottom_line1__seek,bottom_mid__seek,top_line2__seek,bottom_line2__seek;
    public static ImageView logo_img_bit, logo_spec_img_bit,reporter_img_bit;
    public static TextView bottom_line1_bit,top_line2_bit,top_line1_bit,bottom_line2_bit;
    LinearLayout reporter_img_text_combo, reporter_img_text_combo_bit;
    /**
     * Set before each getPath call in onCreate, so the next completed path is copied into the
     * app's Pictures folder. The copy clears it again.
     */
    private boolean images_flag;
    /**
     * URI string of a picked image. After the loop in onCreate it holds the last entry of the
     * list, which the crop dialog shows and Image_Lab receives.
     */
    String first_uri;
    LinearLayout img_ll11, img_ll22;
    ImageView img_1, img_2;
    /**
     * Whether a top or bottom line is set to scroll. Set_Marquee sets the side's flag to true, and
     * switching a line's switch off sets it to false.
     */
    public static  boolean top_scroll =true, bottom_scroll=true;
    Audio_adapter audio_adapter;
    /**
     * Path of the chosen background track. Step 3 needs this or recorded_path before it can run.
     */
    public static String back_aud_path;
    /**
     * Output format from the intent. youtube, facebook, story and square map to 1920x1080,
     * 940x788, 1080x1920 and 1080x1080 in set_sizes. The value is passed on when more video is
     * added.
     */
    public static String dimension;
    public static String merge_style = "fade";
    /**
     * Chosen layout for each side, set by the checkbox listeners: 0 no line, 1 a single line, 2
     * the middle line view, 3 two lines, 4 the _big line view. A side set to 0 gets no pager pages
     * in setupViewPager and no cache image in Generate_cache.
     */
    public static int top, bottom;
    LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, add_video_btn;
    NestedScrollView ll_6;
    TabLayout tab_layout, tab_layout2;
    ViewPager viewPager, viewPager2;
    BottomSheetDialog bottom_sheet;
    /**
     * Containers moved by seek_1 and seek_2 at three pixels per step, half of the six used on the
     * full-size layouts, to match the half-size preview.
     */
    public static LinearLayout ll_mover_top,ll_mover_bottom;
    /**
     * Export state. It is no_file before any work, ready once studio_next has run a step's
     * SET_ACTION, and all_ready after Export copied a file. Export_btn_next checks it before
     * copying.
     */
    String export_flag ="no_file";
    CheckBox check_0, check_1, check_2, check_3, check_4, check_5, check_6,check_3_1,check_6_1,check_00;
    Switch switch_0, switch_1, switch_2, switch_3, switch_4, switch_5, switch_6,switch_3_1,switch_6_1,switch_00;
    SeekBar seek_1, seek_2,logo_height,spec_height,reporter_height,logo_padding,spec_padding,reporter_padding,city_padding;
    /**
     * On step 5, false means the finished segment still has to be copied into Private_BOX, and
     * true means the results panel is only shown again. Each processing step in SET_ACTION sets it
     * to false, so redoing a step makes step 5 copy a fresh file.
     */
    public boolean last_back_press =false;
    /**
     * Request codes for onActivityResult. REQUEST_TAKE_IMAGES shares the value 100 with
     * PERMISSION_RECORD, but the two do not clash because permission results arrive in
     * onRequestPermissionsResult instead.
     */
    private static final int REQUEST_TAKE_IMAGES = 100;
    private static final int REQUEST_TAKE_IMAGES_LAST_AD = 253;
    private static final int REQUEST_TAKE_IMAGES_LAST_AD_2 = 255;
    private static final int REQUEST_TAKE_IMAGES_LAST_AD_VIDEO = 273;
    /**
     * Current step, from 0 to 7. studio_next raises it by one while it is at most 6, onBackPressed
     * lowers it, and Set_Views shows the panel for its value.
     */
    int view_index = 0;
    /**
     * Path of the last finished recording, set when RECORD_AUDIO_ stops the recorder.
     */
    public static String recorded_path;
    int PERMISSION_RECORD = 100;
    /**
     * True until the first visit to step 5, so the intro is scaled at most once per studio.
     */
    boolean last_back = true;
    RadioGroup radio_group;
    /**
     * True while the MediaRecorder is running. RECORD_AUDIO_ uses it to choose between starting
     * and stopping.
     */
    boolean recording_start = false;
    MediaRecorder mediaRecorder;
    /**
     * Target file for the next recording. MediaRecorderReady reads it, so it must be set before
     * that call.
     */
    String AudioSavePathInDevice = null;
    TextView sample_saved_text, record_audio, selection_size_text, main_audio_txt;
    RadioButton ad_radio1, ad_radio2, ad_radio3, ad_radio4,ad_radio5;
    Dialog crop_dialog;
    public static String spec_gif_path,lower_photo_top,lower_photo_bottom;
    /**
     * Advertisement layout from radio_group, 0 to 4. 0 means no ad and makes step 4 skip straight
     * to step 5. 3 needs two images, and 4 accepts an image or a video.
     */
    public static String ad_style ="0";
    int index = -1;
    public static String text_style_top = "no style", text_style_bottom = "no style";
    /**
     * Zoom animations for the crop dialog's image sample. Each one's end listener starts the
     * other.
     */
    Animation zoomin, zoomout;
    /**
     * Callbacks handed to Export_vid and Merge_Lab_Last. One relabels studio_next as an exit
     * button, and the other sets view_index to 5.
     */
    Back_Refresh back_refresh;
    ImageView text_custom, image_sample;

    /**
     * Static fields keep their values from an earlier studio in the same process. Only
     * logo_selected, reporter_selected and intro_path are reset here. top, bottom, ad_style,
     * main_path, recorded_path and back_aud_path are changed only when the user acts again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_studio2);
        logo_selected=false;
        reporter_selected=false;
        intro_path = null;
        zoomin = AnimationUtils.loadAnimation(this,
                R.anim.zoomin);
        zoomout = AnimationUtils.loadAnimation(this,
                R.anim.zoomout);

           // Opened once here. RECORD_AUDIO_ keeps its permission flag in it through myEdit.
           sharedPreferences = getSharedPreferences("MySharedPref",
                MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        // This activity is passed as the callback target, so resolved paths come back to
        // PickiTonCompleteListener below.
        pickiT = new PickiT(this, this, this);
        rr22 =  findViewById(R.id.rr22);
        black_rr =  findViewById(R.id.black_rr);
        main_audio_txt =  findViewById(R.id.main_audio_txt);
        scroll =  findViewById(R.id.scroll);
        logo_img = findViewById(R.id.logo_img);
        logo_spec_img = findViewById(R.id.logo_spec_img);
        reporter_name_txt = findViewById(R.id.reporter_name_txt);
        reporter_img = findViewById(R.id.reporter_img);
        city_text = findViewById(R.id.city_text);
        record_audio = findViewById(R.id.record_audio);
        selection_size_text = findViewById(R.id.selection_size_text);
        black_rr_ad = findViewById(R.id.black_rr_ad);
        bottom_bg = findViewById(R.id.bottom_bg);
        top_bg = findViewById(R.id.top_bg);
        top_bg_bit = findViewById(R.id.top_bg_bit);
        bottom_bg_bit = findViewById(R.id.bottom_bg_bit);
        rec_videos = findViewById(R.id.rec_videos);
        sample_saved_text = findViewById(R.id.sample_saved_text);
        rec_saved_videos = findViewById(R.id.rec_saved_videos);
        rec_pager3 = findViewById(R.id.rec_pager3);
        reporter_img_text_combo = findViewById(R.id.reporter_img_text_combo);
        reporter_img_text_combo_bit = findViewById(R.id.reporter_img_text_combo_bit);
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout2 = findViewById(R.id.tab_layout2);
        viewPager = findViewById(R.id.viewPager);
        viewPager2 = findViewById(R.id.viewPager2);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        ll_6 = findViewById(R.id.ll_6);
        add_video_btn = findViewById(R.id.add_video_btn);
        ll_mover_top = findViewById(R.id.ll_mover_top);
        ll_mover_bottom = findViewById(R.id.ll_mover_bottom);
        city_container = findViewById(R.id.city_container);
        logo_container = findViewById(R.id.logo_container);
        special_container = findViewById(R.id.special_container);
        spec_container_bit = findViewById(R.id.spec_container_bit);
        city_container_bit = findViewById(R.id.city_container_bit);
        logo_container_bit = findViewById(R.id.logo_container_bit);
        reporter_container = findViewById(R.id.reporter_container);
        reporter_container_bit = findViewById(R.id.reporter_container_bit);
        top_line1 =  findViewById(R.id.top_line1);
        top_line2 =  findViewById(R.id.top_line2);
        top_line_mid =  findViewById(R.id.top_line_mid);
        top_line_big =  findViewById(R.id.top_line_big);
        bottom_line2 =  findViewById(R.id.bottom_line2);
        bottom_line1 =  findViewById(R.id.bottom_line1);
        bottom_line_mid =  findViewById(R.id.bottom_line_mid);
        bottom_line_big =  findViewById(R.id.bottom_line_big);
        studio_next =  findViewById(R.id.studio_next);
        Export_btn_next =  findViewById(R.id.Export_btn_next);
        pick_btn_1 =  findViewById(R.id.pick_btn_1);
        pick_btn_2 =  findViewById(R.id.pick_btn_2);
        img_ll11 =  findViewById(R.id.img_ll11);
        img_ll22 =  findViewById(R.id.img_ll22);
        img_1 =  findViewById(R.id.img_1);
        img_2 =  findViewById(R.id.img_2);
        radio_group = findViewById(R.id.radio_group);
        text_custom = findViewById(R.id.text_custom);

        top_line1_txt = findViewById(R.id.top_line1_txt);
        top_line2_txt = findViewById(R.id.top_line2_txt);
        bottom_line1_txt = findViewById(R.id.bottom_line1_txt);
        bottom_line2_txt = findViewById(R.id.bottom_line2_txt);
        top_line_txt_mid = findViewById(R.id.top_line_txt_mid);
        bottom_line_txt_mid = findViewById(R.id.bottom_line_txt_mid);

        top_line1_rr = findViewById(R.id.top_line1_rr);
        top_line2_rr = findViewById(R.id.top_line2_rr);
        bottom_line1_rr = findViewById(R.id.bottom_line1_rr);
        bottom_line2_rr = findViewById(R.id.bottom_line2_rr);
        top_line_rr_mid = findViewById(R.id.top_line_rr_mid);
        bottom_line_rr_mid = findViewById(R.id.bottom_line_rr_mid);


        check_0 = findViewById(R.id.check_0);
        check_1 = findViewById(R.id.check_1);
        check_2 = findViewById(R.id.check_2);
        check_3 = findViewById(R.id.check_3);
        check_3_1 = findViewById(R.id.check_3_1);
        check_4 = findViewById(R.id.check_4);
        check_00 = findViewById(R.id.check_00);
        check_5 = findViewById(R.id.check_5);
        check_6 = findViewById(R.id.check_6);
        check_6_1 = findViewById(R.id.check_6_1);

        switch_0 = findViewById(R.id.switch_0);
        switch_1 = findViewById(R.id.switch_1);
        switch_2 = findViewById(R.id.switch_2);
        switch_3 = findViewById(R.id.switch_3);
        switch_3_1 = findViewById(R.id.switch_3_1);
        switch_00 = findViewById(R.id.switch_00);
        switch_4 = findViewById(R.id.switch_4);
        switch_5 = findViewById(R.id.switch_5);
        switch_6 = findViewById(R.id.switch_6);
        switch_6_1 = findViewById(R.id.switch_6_1);
        ad_radio1 = findViewById(R.id.ad_radio1);
        ad_radio2 = findViewById(R.id.ad_radio2);
        ad_radio3 = findViewById(R.id.ad_radio3);
        ad_radio4 = findViewById(R.id.ad_radio4);
        ad_radio5 = findViewById(R.id.ad_radio5);
        main_rr_bit = findViewById(R.id.main_rr_bit);

        top_line1_bit = findViewById(R.id.top_line1_bit);
        top_line2_bit = findViewById(R.id.top_line2_bit);
        top_line_mid_bit = findViewById(R.id.top_line_mid_bit);
        top_line_big_bit = findViewById(R.id.top_line_big_bit);
        bottom_line2_bit = findViewById(R.id.bottom_line2_bit);
        bottom_line1_bit = findViewById(R.id.bottom_line1_bit);
        bottom_line_mid_bit = findViewById(R.id.bottom_line_mid_bit);
        bottom_line_big_bit = findViewById(R.id.bottom_line_big_bit);

        prev_ll1_bit_seek = findViewById(R.id.prev_ll1_bit_seek);
        prev_top_bottom_bit_seek = findViewById(R.id.prev_top_bottom_bit_seek);

        logo_img_bit = findViewById(R.id.logo_img_bit);
        logo_spec_img_bit = findViewById(R.id.logo_spec_img_bit);
        reporter_img_bit = findViewById(R.id.reporter_img_bit);
        reporter_name_txt_bit = findViewById(R.id.reporter_name_txt_bit);
        city_text_bit = findViewById(R.id.city_text_bit);



        top_line1__seek = findViewById(R.id.top_line1__seek);
        top_mid__seek = findViewById(R.id.top_mid__seek);
        bottom_mid__seek = findViewById(R.id.bottom_mid__seek);
        top_line2__seek = findViewById(R.id.top_line2__seek);
        bottom_line2__seek = findViewById(R.id.bottom_line2__seek);
        bottom_line1__seek = findViewById(R.id.bottom_line1__seek);


        scroll.setFillViewport(true);

        // The intent must carry a type extra. img takes the image branch and any other value takes
        // the video branch.
        if (getIntent() != null) {
            Intent intent = getIntent();
            dimension = intent.getStringExtra("dimension");
            main_rr = findViewById(R.id.main_rr);
            String media_type = intent.getStringExtra("type");
            if (media_type.equals("img")){
                // For images, main_path carries a JSON array of URI strings, which Gson parses
                // into a list. Without it the list stays empty and no path is resolved.
                String path_json = intent.getStringExtra("main_path");
                List<String> list = new ArrayList<>();
                if (path_json != null) {
                    Log.d("vfdvdf",path_json);
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    list = new Gson().fromJson(path_json, type);
                }
                // Each URI sets images_flag again before its getPath call, so
                // PickiTonCompleteListener copies the resolved file. first_uri ends as the last
                // URI of the list.
                for (int i = 0;i<list.size();i++){
                    images_flag =true;
                    first_uri = list.get(i);
                    pickiT.getPath(Uri.parse(list.get(i)), Build.VERSION.SDK_INT);
                }
                // The dialog only registers listeners here. set_sizes runs right after, so
                // height_main and width_main are set by the time submit is tapped and Image_Lab
                // reads them.
                Crop_And_Image("image");
                // In this branch dimension must not be null, because a switch on a null String
                // throws. A value other than the four cases leaves the sizes and the preview
                // layout as they were before.
                switch (dimension) {
                    case "youtube":
                        set_sizes(1920,1080);
                        break;
                    case "facebook":
                        set_sizes(940,788);
                        break;
                    case "story":
                        set_sizes(1080,1920);
                        break;
                    case "square":
                        set_sizes(1080,1080);
                        break;
                }
            }else {
                // The video branch runs only when both dimension and main_path are present.
                // Otherwise main_path keeps whatever an earlier studio left in it.
                if (dimension != null) {
                    if (intent.getStringExtra("main_path") != null) {
                        main_path = intent.getStringExtra("main_path");
                        green = intent.getBooleanExtra("green",false);
                        Log.d("cdcsd",main_path);
                        Crop_And_Image("video");
                        switch (dimension) {
                            case "youtube":
                                set_sizes(1920,1080);
                                break;
                            case "facebook":
                                set_sizes(940,788);
                                break;
                            case "story":
                                set_sizes(1080,1920);
                                break;
                            case "square":
                                set_sizes(1080,1080);
                                break;
                        }
                    }
                }
            }
        }
        // The two players are created after the intent is read and before Click_ini, whose
        // listeners and later steps call them.
        player = new ExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);
         mp = new MediaPlayer();
        // The tabs are bound now, but the pagers get adapters only when step 1 calls
        // setupViewPager.
        tab_layout.setupWithViewPager(viewPager);
        tab_layout2.setupWithViewPager(viewPager2);
        viewPager2.setOffscreenPageLimit(3);
        // Adding more video restarts the flow in Selection_activity with repeat_add and the same
        // dimension, then finishes this studio. The static fields outlive it.
        add_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New_Studio.this, Selection_activity.class);
                intent.putExtra("dimension", dimension);
                intent.putExtra("repeat_add", true);
                startActivity(intent);
                finish();
            }
        });
        // Click_ini checks ad_radio1, check_1 and check_4, which fires their listeners, so it must
        // run after every view lookup above.
        Click_ini();
        CALL_SONGS();
      }

    /**
     * Lists device music for the audio pager. The order of projection fixes the cursor indexes: 0
     * is the title, 1 the path and 2 the duration in milliseconds. Rows without a duration are
     * skipped.
     */
    private void CALL_SONGS() {
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                 MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };
        itemList =new ArrayList<>();
        // Only rows flagged as music are returned. A null sort order leaves the provider's default
        // order.
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(2) != null){
                // The duration column holds milliseconds as text. For example, 215000 becomes
                // 00:03:35.
                itemList.add(new Pager_3_pojo(cursor.getString(0),cursor.getString(1),LONG_TO_MIN(Long.parseLong(cursor.getString(2)))));
            }
        }
        cursor.close();
        audio_adapter = new Audio_adapter(itemList,this);
        rec_pager3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rec_pager3.setAdapter(audio_adapter);
    }

    /**
     * Formats a millisecond count as HH:MM:SS, dropping leftover milliseconds and padding each
     * field to two digits. For 3723456 ms, 3723 s gives 1 hour with 123 s left, so 2 minutes and 3
     * seconds, returned as 01:02:03. Hours are not capped, so 360000000 ms gives 100:00:00.
     */
    public static String LONG_TO_MIN(long duration) {
        duration = duration / 1000;
        int hours = (int) (duration / 3600);
        int minutes = (int) ((duration % 3600) / 60);
        int seconds = (int) (duration % 60);
        String hour = String.valueOf(hours);
        String min = String.valueOf(minutes);
        String sec = String.valueOf(seconds);
        if (hours < 10) {
            hour = "0" + hour;
        }
        if (minutes < 10) {
            min = "0" + min;
        }
        if (seconds < 10) {
            sec = "0" + sec;
        }
        return hour + ":" + min + ":" + sec;
    }

    /**
     * Builds a new recorder that takes the microphone and writes AAC audio in a 3GP container to
     * AudioSavePathInDevice. The caller must set that path first, then call prepare and start, and
     * it releases the recorder if either of those throws.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }
    /**
     * Used instead of the system prompt once permission was requested before. The positive button
     * opens this app's details page in system settings with request code 10, which
     * onActivityResult does not act on.
     */
    public void alert_dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(New_Studio.this);
        builder.setTitle("Permission required");
        builder.setMessage("To make video we need permission of Microphone");
        builder.setCancelable(false);
        builder.setPositiveButton("Give access", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 10);
            dialog.cancel();
        });
        builder.setNegativeButton("Denied", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * The PickiT start, progress and URI callbacks do nothing. Only the completion callback below
     * acts.
     */
    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int i) {

    }

    /**
     * Receives every path resolved by PickiT. When images_flag is set, it first copies the file to
     * the first free picked_img_studioN.jpg, for example picked_img_studio2.jpg when 0 and 1
     * exist. Then img_index decides which ad slot takes the path and tints the matching pick
     * button. img_index starts as 1, so paths resolved before any ad pick also land in img_1_path.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (images_flag) {
            images_flag = false;
            File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = new File(imagesFolder, "picked_img_studio" + 0 + ".jpg");
            int i = 0;
            while (image.exists()) {
                i++;
                image = new File(imagesFolder, "picked_img_studio" + i + ".jpg");
            }
            try {
                // On Android Q and later the platform FileUtils.copy streams the bytes, and older
                // versions use Copy_file_28. A failed copy is only logged, and the ad-slot
                // handling below still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try (InputStream copy_in = new FileInputStream(new File(path)); OutputStream copy_out = new FileOutputStream(image)) {
                        FileUtils.copy(copy_in, copy_out);
                    }
                } else {
                    new Copy_file_28(path, image.getAbsolutePath()).copy_();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("vdvdvdvdv",e.toString());
            }

        }

        if (img_index.equals("1")) {
            img_1_path = path;
            pick_btn_1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00CFA5")));
        }
        if (img_index.equals("2")) {
            img_2_path = path;
            pick_btn_2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00CFA5")));
        }
        if (img_index.equals("3")){
            // The extension test is a case-sensitive substring match on the path, so a file named
            // clip.MP4 gets the toast instead of being accepted.
            if (path.contains(".mp4") || path.contains(".mov")||path.contains(".png")|| path.contains(".jpg") || path.contains(".jpeg")){
                img_1_path = path;
                pick_btn_1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00CFA5")));
            }else{
                Toast.makeText(this, "Please Select Image or Video file.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void Trim_video(String uri) {
        index = index + 1;
        if (index == 2){
            index = 0;
        }
        if (total_sections - cur_sections >=30){
                if (flag) {
                    Log.d("TAG", "Trim_video: if if ");
                    new AD_Lab.processing(this, uri, "" + cur_sections, "30",index).execute();
                    cur_sections = cur_sections + 30 ;
                    flag = false;
                }
            else {
                Log.d("FadeMove", "Trim_video: if else ");
                new AD_Lab.processing(this, uri, "" + cur_sections, "30",index).execute();
                cur_sections = cur_sections+30;
                flag = true;
            }
            Trim_video(uri);
            }
            else{
            Log.d("hnfgn","fhhhh");
            if(flag){
                Log.d("FadeMove", "Trim_video: else if ");
                new AD_Lab.processing(this,uri,""+cur_sections,String.valueOf(total_sections - cur_sections),index).execute();
                flag = false;
            }else{
                Log.d("FadeMove", "Trim_video: else else ");
                new AD_Lab.processing(this,uri,""+cur_sections,String.valueOf(total_sections - cur_sections),index).execute();
                 cur_sections = total_sections-cur_sections;
                flag = true;
            }
        }
        if (total_sections==cur_sections){
            Toast.makeText(New_Studio.this, "Success", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a full-screen dialog that back presses and outside taps cannot dismiss. For type image
     * it shows the picked image with a looping zoom and a seconds counter, and submit hands
     * first_uri and the counter to Image_Lab. For any other type it shows the video trimmer on
     * main_path. Submit, getResult and cancelAction are what close it.
     */
    private void Crop_And_Image(String type) {
        TextView txt_time;

        crop_dialog = new Dialog(this);
        crop_dialog.setContentView(R.layout.crop_and_image);
        crop_dialog.setCancelable(false);
        crop_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        crop_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        crop_dialog.getWindow().getAttributes().windowAnimations = R.style.Dailoganmiation;
        crop_dialog.getWindow().setGravity(Gravity.CENTER);
        image_sample = crop_dialog.findViewById(R.id.image_sample);
        TextView submit_images = crop_dialog.findViewById(R.id.submit_images);
        ImageView minus_time = crop_dialog.findViewById(R.id.minus_time);
        ImageView plus_time = crop_dialog.findViewById(R.id.plus_time);
        LinearLayout ll_crop = crop_dialog.findViewById(R.id.ll_crop);
        LinearLayout ll_images = crop_dialog.findViewById(R.id.ll_images);

        K4LVideoTrimmer trimmer = crop_dialog.findViewById(R.id.videoTrimmer);
        txt_time= crop_dialog.findViewById(R.id.txt_time);
        try {
            // A failure to show the sample is only logged, so the dialog still opens. In the video
            // flow first_uri is null and this path is taken.
            image_sample.setImageURI(Uri.parse(first_uri));
        } catch (Exception e) {
            Log.d("ExceptionException", e.getMessage());

        }
        File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The trimmer output reuses the highest existing trimmed_vidN.mp4. With trimmed_vid0 and
        // trimmed_vid1 present, the loop stops at 2 and steps back to trimmed_vid1.mp4. With none
        // present it writes trimmed_vid0.mp4.
        String vid_name ="trimmed_vid" + 0 + ".mp4";
        File try_vid = new File(imagesFolder,vid_name);
        if (try_vid.exists()) {
            int i = 0;
            while (try_vid.exists()) {
                i++;
                vid_name = "trimmed_vid" + i + ".mp4";
                try_vid = new File(imagesFolder, vid_name);

            }
            vid_name = "trimmed_vid"+(--i)+".mp4";
            try_vid = new File(imagesFolder,vid_name);
        }

        if (!type.equals("image")) {
            if (trimmer != null) {
                trimmer.setVideoURI(Uri.parse(main_path));
                trimmer.setMaxDuration(1200);
                trimmer.setDestinationPath(try_vid.getAbsolutePath());
                // Trim results come back to this activity through getResult and cancelAction.
                trimmer.setOnTrimVideoListener(this);
            }
        }
        // Minus lowers the counter by 10 only while it is above 20, and plus raises it by 10 only
        // while it is below 600. Once raised, the counter stays between 20 and 600, and the
        // starting value of 10 can only go up.
        minus_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 20) {
                    count = count - 10;
                    txt_time.setText((count) + "s");
                }
            }
        });

        submit_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_sample.getAnimation() != null){
                    image_sample.clearAnimation();
                }
                if (crop_dialog.isShowing()) {
                    crop_dialog.dismiss();
                }
                        // Image_Lab receives the counter, the last picked URI and the output size,
                        // with height passed before width.
                        new Image_Lab.processing(New_Studio.this, count, first_uri, height_main, width_main).execute();

            }
        });


        plus_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (count < 600) {
                    count = count + 10;
                    txt_time.setText((count) + "s");
                }
            }
        });
        // The two end listeners start each other's animation, so the sample zooms in and out until
        // submit, getResult or cancelAction clears it.
        if (type.equals("image")) {
            image_sample.setAnimation(zoomout);
            zoomin.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    image_sample.startAnimation(zoomout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            zoomout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    image_sample.startAnimation(zoomin);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ll_images.setVisibility(View.VISIBLE);
        } else {
            ll_crop.setVisibility(View.VISIBLE);
        }
        crop_dialog.show();
    }

    /**
     * Seconds chosen in the crop dialog for the image video, changed in steps of 10 and shown with
     * an s suffix.
     */
    int count =10;
    /**
     * Stores the output size and sizes every overlay view for it. At 1080 pixels high or more,
     * fixed pixel values are used, and most equal the other branch's formula at 1080 (77 =
     * 1080/14, 38 = 1080/28, 63 = 1080/17), so a 1920-high story gets the same overlay sizes as a
     * 1080-high frame. Below 1080 the sizes follow the height: for facebook at 788, a strip is
     * 788/14 = 56 px and the logo 788/12 = 65 px. Preview views get half their _bit size, such as
     * top_line_mid 77 against top_line_mid_bit 154.
     */
    private void set_sizes(int width, int height) {
        height_main = height;
        width_main = width;
        Log.d("set_sizes",width+"  "+height);
        // The preview is laid out at half the output size and the _bit copy at full size, so
        // bitmaps taken from the copy match the video frame.
        main_rr.getLayoutParams().width = width / 2;
        main_rr.getLayoutParams().height = height / 2;
        main_rr_bit.getLayoutParams().height = height;
        main_rr_bit.getLayoutParams().width = width;
        if (height>=1080){
            top_line_mid.getLayoutParams().height = 77;
            bottom_line_mid.getLayoutParams().height = 77;
            bottom_line2.getLayoutParams().height = 38;
            bottom_line1.getLayoutParams().height = 38;
            top_line1.getLayoutParams().height = 38;
            top_line2.getLayoutParams().height = 38;
            reporter_name_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,27);
            city_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,27);
            logo_img.getLayoutParams().height = 90;
            logo_img.getLayoutParams().width = 90;
            logo_spec_img.getLayoutParams().height = 180;
            logo_spec_img.getLayoutParams().width = 180;
            reporter_img.getLayoutParams().height = 108;
            reporter_img.getLayoutParams().width = 108;
            top_line1.setTextSize(TypedValue.COMPLEX_UNIT_PX,31);
            top_line2.setTextSize(TypedValue.COMPLEX_UNIT_PX,31);
            bottom_line1.setTextSize(TypedValue.COMPLEX_UNIT_PX,31);
            bottom_line2.setTextSize(TypedValue.COMPLEX_UNIT_PX,31);
            top_line1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,63);
            top_line2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,63);
            bottom_line1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,63);
            bottom_line2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,63);


            // The second-line layouts are padded by one strip height, 77 here, so the second line
            // starts below the first. The seek_1 and seek_2 listeners keep this offset when they
            // move the lines.
            top_line2__seek.setPadding(0,77,0,0);
            bottom_line2__seek.setPadding(0,0,0,77);

            top_line1_rr.getLayoutParams().height =77;
            top_line_rr_mid.getLayoutParams().height =154;
            bottom_line_rr_mid.getLayoutParams().height =154;
            top_line2_rr.getLayoutParams().height =77;
            bottom_line1_rr.getLayoutParams().height =77;
            bottom_line2_rr.getLayoutParams().height =77;

            bottom_line_mid_bit.getLayoutParams().height =154;
            top_line_mid_bit.getLayoutParams().height =154;
            bottom_line2_bit.getLayoutParams().height =77;
            bottom_line1_bit.getLayoutParams().height =77;
            top_line1_bit.getLayoutParams().height =77;
            top_line2_bit.getLayoutParams().height =77;
            logo_spec_img_bit.getLayoutParams().height = 270;
            logo_spec_img_bit.getLayoutParams().width = 270;
            reporter_img_bit.getLayoutParams().height = 216;
            reporter_img_bit.getLayoutParams().width = 216;
            logo_img_bit.getLayoutParams().height = 180;
            logo_img_bit.getLayoutParams().width = 180;
            reporter_name_txt_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX,54);
            city_text_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX,54);

        }else {
            // Text sizes are given in raw pixels, so they follow the output height and not the
            // screen density.
            reporter_name_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/40);
            city_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/40);

            top_line_mid.getLayoutParams().height = height / 14;
            bottom_line_mid.getLayoutParams().height = height / 14;
            top_line1.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/34);
            top_line2.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/34);
            bottom_line1.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/34);
            bottom_line2.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/34);

            logo_img.getLayoutParams().height = height/12;
            logo_img.getLayoutParams().width = height/12;
            logo_spec_img.getLayoutParams().height = height/7;
            logo_spec_img.getLayoutParams().width = height/7;
            reporter_img.getLayoutParams().height = height/10;
            reporter_img.getLayoutParams().width = height/10;
            bottom_line2.getLayoutParams().height=height/28;
            bottom_line1.getLayoutParams().height=height/28;
            top_line1.getLayoutParams().height=height/28;
            top_line2.getLayoutParams().height=height/28;

            top_line2__seek.setPadding(0,height/14,0,0);
            bottom_line2__seek.setPadding(0,0,0,height/14);

            top_line1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/17);
            top_line2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/17);
            bottom_line1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/17);
            bottom_line2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/17);

            top_line_rr_mid.getLayoutParams().height =height/7;
            bottom_line_rr_mid.getLayoutParams().height =height/7;
            top_line1_rr.getLayoutParams().height =height/14;
            top_line2_rr.getLayoutParams().height =height/14;
            bottom_line1_rr.getLayoutParams().height =height/14;
            bottom_line2_rr.getLayoutParams().height =height/14;

            bottom_line_mid_bit.getLayoutParams().height =height/7;
            top_line_mid_bit.getLayoutParams().height =height/7;
            bottom_line2_bit.getLayoutParams().height =height/14;
            bottom_line1_bit.getLayoutParams().height =height/14;
            top_line1_bit.getLayoutParams().height =height/14;
            top_line2_bit.getLayoutParams().height =height/14;
            logo_spec_img_bit.getLayoutParams().height = height/4;
            logo_spec_img_bit.getLayoutParams().width = height/4;
            reporter_img_bit.getLayoutParams().height = height/5;
            reporter_img_bit.getLayoutParams().width = height/5;
            logo_img_bit.getLayoutParams().height = height/6;
            logo_img_bit.getLayoutParams().width = height/6;
            reporter_name_txt_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/20);
            city_text_bit.setTextSize(TypedValue.COMPLEX_UNIT_PX,height/20);

        }

    }

    /**
     * Builds fresh adapters for the background pager and the text pager from the current top and
     * bottom choices. A side's pages are added only when that side has a line, so page positions
     * shift with the choices. This runs each time step 1 is shown.
     */
    private void setupViewPager(ViewPager viewPager1,ViewPager viewPager2) {
        viewPager1.setSaveFromParentEnabled(false);
        Adapter adapter_bg = new Adapter(getSupportFragmentManager());
        if (top>0){
            adapter_bg.addFragment(new Upper_line_BG(), "UPPER SIDE");
        }
        if (bottom>0){
            adapter_bg.addFragment(new  Lower_line_BG(), "LOWER SIDE");
        }
        adapter_bg.addFragment(new Logo_reporter(), "YOUR DETAILS");
        adapter_bg.addFragment(new Intro_fragment(), "SELECT INTRO");

        viewPager1.setAdapter(adapter_bg);

        Adapter adapter_text = new Adapter(getSupportFragmentManager());
        if (top>0){
            adapter_text.addFragment(new Upper_Line_Text(),"UPPER SIDE");
        }
        if (bottom>0) {
            adapter_text.addFragment(new Lower_Line_Text(), "LOWER SIDE");
        }
        // With top and bottom both 0, the text pager has no pages. Step 2 then skips itself in
        // Set_Views.
        viewPager2.setAdapter(adapter_text);
        viewPager2.setOffscreenPageLimit(3);

        viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page is identified by its title because its position depends on which side
                // pages exist. The intro page shows rr22 instead of the preview, and moving to
                // another page pauses the player.
                String title = (String) adapter_bg.getPageTitle(position);
                if (title.equals("SELECT INTRO")) {
                    rr22.setVisibility(View.VISIBLE);
                    main_rr.setVisibility(View.GONE);
                }
                else {
                    if (player.isPlaying()){
                        player.pause();
                    }
                    rr22.setVisibility(View.GONE);
                    main_rr.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The trimmer finished. main_path now points at the trimmed file taken from the returned URI's
     * path, and the dialog closes after its animation is cleared.
     */
    @Override
    public void getResult(Uri uri) {
        main_path = new File(uri.getPath()).getAbsolutePath();
        if (image_sample.getAnimation() != null){
            image_sample.clearAnimation();
        }
        if (crop_dialog.isShowing()) {
            crop_dialog.dismiss();
        }
    }

    /**
     * The trim was cancelled. The dialog closes, and main_path keeps the untrimmed video from the
     * intent.
     */
    @Override
    public void cancelAction() {
        if (image_sample.getAnimation() != null){
            image_sample.clearAnimation();
        }
        if (crop_dialog.isShowing()) {
            crop_dialog.dismiss();
        }
    }
    /**
     * Wires the studio's buttons, ad choices, switches and checkboxes, then sets the defaults: ad
     * style 0 and one line on each side. The default checks fire their listeners at once, so every
     * view those listeners touch must already be looked up.
     */
    private void Click_ini() {
        back_refresh = new Back_Refresh() {
            @Override
            public void replaceFragment() {
                studio_next.setText("Click to Exit");
            }
            @Override
            public void replaceFragmentindex() {
                view_index =5;
            }
        };
        // Opens the layout sheet with the padding and size seek bars. The bars are looked up again
        // each time, and CALL_INT seeds them from the current views before the sheet shows.
        text_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottom_sheet = new BottomSheetDialog (New_Studio.this);
                bottom_sheet.setContentView(R.layout.fragment_r_l_c_);
                seek_1 = bottom_sheet.findViewById(R.id.seek_1);
                seek_2 = bottom_sheet.findViewById(R.id.seek_2);
                city_padding = bottom_sheet.findViewById(R.id.city_padding);
                logo_padding = bottom_sheet.findViewById(R.id.logo_padding);
                logo_height = bottom_sheet.findViewById(R.id.logo_height);
                spec_padding = bottom_sheet.findViewById(R.id.spec_padding);
                spec_height = bottom_sheet.findViewById(R.id.spec_height);
                reporter_height = bottom_sheet.findViewById(R.id.reporter_height);
                reporter_padding = bottom_sheet.findViewById(R.id.reporter_padding);
                CALL_INT();
                bottom_sheet.show();
            }
        });
        studio_next.setSelected(true);
        studio_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With pending work, the tap marks the export as ready and runs the step's action.
                // SET_ACTION itself decides whether the step then moves on.
                if (edited_) {
                    export_flag = "ready";
                    SET_ACTION();
                } else {
                    // After an export, moving on hides the export button and stops its animation.
                    if (export_flag.equals("all_ready")) {
                        Export_btn_next.clearAnimation();
                        Export_btn_next.setVisibility(View.GONE);
                    }
                    // view_index stops at 7, the step that returns to MainActivity.
                    if (view_index <= 6) {
                        view_index = view_index + 1;
                        Set_Views();
                    }
                }
            }
        });


        // Exports the newest Final_fileN.mp4 while export_flag is ready. Once a copy has
        // succeeded, a second tap only shows a toast.
        Export_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (export_flag.equals("all_ready")) {
                    Toast.makeText(New_Studio.this, "Already Exported Video...", Toast.LENGTH_SHORT).show();
                } else {
                    if (export_flag.equals("ready")) {
                        File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File final_file = new File(imagesFolder, "Final_file" + 0 + ".mp4");
                        int i = 0;
                        while (final_file.exists()) {
                            i = i + 1;
                            final_file = new File(imagesFolder, "Final_file" + i + ".mp4");
                        }
                        // The loop stops at the first missing name and the index steps back one,
                        // so with Final_file0 to Final_file2 present it exports Final_file2.mp4.
                        // With none present the name becomes Final_file-1.mp4, which does not
                        // exist, so Export has nothing to copy.
                        File old_ = new File(imagesFolder, "Final_file" + (--i) + ".mp4");
                        Export(old_);
                    } else {
                        Toast.makeText(New_Studio.this, "No Video Found for Export", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        record_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RECORD_AUDIO_();
            }


        });
        // Any change of ad type marks the step as edited, records ad_style and shows the pixel
        // size the ad image should have. For youtube at 1920 by 1080, type 2 asks for 1920 by 480,
        // type 3 for 480 by 1080, and type 4 for 480 by 600 plus 1920 by 480.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                edited_=true;
                switch (checkedId) {
                    case R.id.ad_radio1:
                        pick_btn_1.setText("SELECT IMAGE");
                        selection_size_text.setText("(selection size)");
                        ad_style = "0";
                        img_ll11.setVisibility(View.GONE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                    case R.id.ad_radio2:
                        pick_btn_1.setText("SELECT IMAGE");
                        selection_size_text.setText("(W: " + width_main + "px | H: " + width_main / 4 + "px)");
                        ad_style = "1";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                    case R.id.ad_radio3:
                        pick_btn_1.setText("SELECT IMAGE");
                        selection_size_text.setText("(W: " + width_main/4 + "px | H: " + height_main + "px)");
                        ad_style = "2";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                    case R.id.ad_radio4:
                        pick_btn_1.setText("SELECT IMAGE");
                        selection_size_text.setText("(W: " + width_main/4 + "px | H: " + (height_main - width_main / 4) + "px)\n(W: " + width_main+ "px | H: " + width_main / 4 + "px)");
                        ad_style = "3";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ad_radio5:
                        pick_btn_1.setText("SELECT IMAGE/VIDEO");
                        selection_size_text.setText("(W: " + width_main+ "px | H: " + height_main + "px)");
                        ad_style = "4";
                        img_ll11.setVisibility(View.VISIBLE);
                        img_ll22.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Checking the first type fires the listener above, which sets edited_. The next line
        // clears it so the default does not count as an edit.
        ad_radio1.setChecked(true);
        edited_=false;
        // Nothing is picked until an ad type is chosen. Type 4 offers images and videos under
        // request code 273, and the other types offer only images under 253.
        pick_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ad_style.equals("0")){
                    Snackbar.make(findViewById(R.id.pick_btn_1),"Please select ad type..",Snackbar.LENGTH_SHORT).show();
                }else{
                    if (ad_style.equals("4")){
                        String[] mimeTypes = {"image/*", "video/*"};
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES_LAST_AD_VIDEO);
                    }else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES_LAST_AD);
                    }
                }
            }
        });
        // The second image uses request code 255, which routes the result to img_2_path.
        pick_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad_style.equals("0")) {
                    Snackbar.make(findViewById(R.id.pick_btn_1), "Please select ad type..", Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_TAKE_IMAGES_LAST_AD_2);
                }
            }
        });
        // Each switch toggles scrolling of its layout's line views. Turning one off deselects its
        // lines and clears the side's scroll flag.
        switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    Set_Marquee(switch_1);
                } else {
                    top_line1.setSelected(false);
                    top_scroll =false;
                }
            }
        });
        switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    Set_Marquee(switch_2);
                } else {
                    top_line_mid.setSelected(false);
                    top_scroll =false;
                }
            }
        });
        switch_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Set_Marquee(switch_3);
                } else {
                    top_line1.setSelected(false);
                    top_line2.setSelected(false);
                    top_scroll =false;
                }
            }
        });
        switch_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Set_Marquee(switch_4);
                } else {
                    bottom_line1.setSelected(false);
                   bottom_scroll=false;
                }
            }
        });
        switch_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Set_Marquee(switch_5);
                } else {
                    bottom_line_mid.setSelected(false);
                    bottom_scroll=false;
                }
            }
        });
        switch_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Set_Marquee(switch_6);
                } else {
                    bottom_line1.setSelected(false);
                    bottom_line2.setSelected(false);
                    bottom_scroll=false;
                }
            }
        });


        // Each checkbox sets top or bottom to its layout number before Set_Switches rebuilds that
        // side. Unchecked events are ignored, because Set_Switches unchecks the other boxes.
        check_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    top = 0;
                    Set_Switches(check_0,switch_0);
                }
            }
        });
        check_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    top = 1;
                    Set_Switches(check_1,switch_1);
                }
            }
        });
        check_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    top = 2;
                    Set_Switches(check_2,switch_2);
                }
            }
        });
        check_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    top = 3;
                    Set_Switches(check_3,switch_3);
                }
            }
        });
        check_3_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    top = 4;
                    Set_Switches(check_3_1,switch_3_1);
                }
            }
        });


        check_00.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bottom = 0;
                    Set_Switches(check_00,switch_00);
                }
            }
        });
        check_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bottom = 1;
                    Set_Switches(check_4,switch_4);
                }
            }
        });
        check_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bottom = 2;
                    Set_Switches(check_5,switch_5);
                }
            }
        });
        check_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bottom = 3;
                    Set_Switches(check_6,switch_6);
                }
            }
        });
        check_6_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bottom = 4;
                    Set_Switches(check_6_1,switch_6_1);
                }
            }
        });


        // These default checks run their listeners, which gives top = 1 and bottom = 1 with one
        // line on each side.
        check_1.setChecked(true);
        check_4.setChecked(true);
    }

    /**
     * Toggles microphone recording. Stopping releases the recorder and points recorded_path at the
     * newest recorded_audioN.3gp, the file this recording wrote. Starting needs the permission: on
     * the first attempt the system request is made and remembered in preferences, and later
     * attempts open alert_dialog. With permission granted, it restarts the muted preview and
     * records into the first free recorded_audioN.3gp.
     */
    private void RECORD_AUDIO_() {
        // A playing sample is paused and the audio list's selection reset before recording starts
        // or stops.
        if (mp.isPlaying()){
            mp.pause();
            audio_adapter.setSelectedPosition(-1);
        }
        if (recording_start) {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                record_audio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic, 0, 0);
                record_audio.setText("Record Audio");
                File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File audio_file = new File(imagesFolder, "recorded_audio" + 0 + ".3gp");
                int i = 0;
                while (audio_file.exists()) {
                    i = i + 1;
                    audio_file = new File(imagesFolder, "recorded_audio" + i + ".3gp");
                }
                // With recorded_audio0 and recorded_audio1 present, the loop stops at 2 and steps
                // back to recorded_audio1.3gp, the file the start branch chose as the first free
                // name.
                File old_ = new File(imagesFolder, "recorded_audio" + (--i) + ".3gp");
                recorded_path = old_.getAbsolutePath();
                main_audio_txt.setText(old_.getName());
            }
            recording_start = false;
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The flag is 1 once the system prompt has been requested. When that request is
                // granted, onRequestPermissionsResult starts the recording itself.
                if (sharedPreferences.getInt(Constants.RECORD_AUDIO, 0) == 1) {
                    alert_dialog();
                } else {
                    myEdit.putInt(Constants.RECORD_AUDIO, 1);
                    myEdit.apply();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD);
                }
            } else {
                // The preview restarts from its beginning, muted, while the recording runs.
                player.seekTo(0);
                player.prepare();
                player.setDeviceMuted(true);
                player.setPlayWhenReady(true);
                File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File audio_file = new File(imagesFolder, "recorded_audio" + 0 + ".3gp");
                int i = 0;
                while (audio_file.exists()) {
                    i = i + 1;
                    audio_file = new File(imagesFolder, "recorded_audio" + i + ".3gp");
                }
                File new_f = new File(imagesFolder, "recorded_audio" + i + ".3gp");
                AudioSavePathInDevice = new_f.getAbsolutePath();
                MediaRecorderReady();
                // If prepare or start throws, the recorder is released and recording_start stays
                // false, so the next tap tries to start again.
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    edited_ =true;
                    recording_start = true;
                    record_audio.setText("Stop & Save");
                    record_audio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_baseline_stop_24, 0, 0);
                    Toast.makeText(New_Studio.this, "Recording started",
                            Toast.LENGTH_LONG).show();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                }
            }
        }

    }

    /**
     * Runs the work for the current step when studio_next is tapped with edited_ set: step 2
     * renders the text, step 3 mixes audio and step 4 places the ad. On a validation failure it
     * shows a snackbar and returns with edited_ still true, so the next tap tries again. Apart
     * from ad style 0, it does not change view_index.
     */
    private void SET_ACTION() {
        Log.d("button_save", "set_action " + view_index);
        switch (view_index) {
            case 2:
                // Perform first writes the full-size overlay to cache_bg.png in the external
                // cache.
                Perform();
                if (player.isPlaying()){
                    player.pause();
                }
                if (mp.isPlaying()){
                    mp.pause();
                    audio_adapter.setSelectedPosition(-1);
                }
                // Processing starts only when every chosen line has text.
                if (Generate_cache()) {
                    edited_ = false;
                    last_back_press = false;
                    if (green) {
                        new Green_Lab.processing(this, main_path, "text").execute();
                    }else{
                    // Without green, the newest greenN.mp4 is used when one exists, for example
                    // green1.mp4 when green0 and green1 exist, and main_path otherwise.
                    File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File green_file = new File(imagesFolder, "green" + 0 + ".mp4");
                    if (green_file.exists()) {
                        int i = 0;
                        while (green_file.exists()) {
                            i++;
                            green_file = new File(imagesFolder, "green" + i + ".mp4");
                        }
                        String file_name = "green" + (--i) + ".mp4";
                        green_file = new File(imagesFolder, file_name);
                        new Sticker_Lab.processing(green_file.getAbsolutePath(), this).execute();

                    } else {
                        new Sticker_Lab.processing(main_path, this).execute();
                    }
                        studio_next.setText("Record Audio");
                    }
                    rr22.setVisibility(View.VISIBLE);
                    main_rr.setVisibility(View.GONE);
                }
                break;
            case 3:
                Perform();
                if (player.isPlaying()){
                    player.pause();
                }
                // A running recording is stopped first, which sets recorded_path.
                if (recording_start) {
                    RECORD_AUDIO_();
                }
                // At least one of recorded_path or back_aud_path must be set. Audio_Lab receives
                // both.
                if (recorded_path == null && back_aud_path == null) {
                    Snackbar.make(findViewById(R.id.main_rr), "Please select or record audio...", Snackbar.LENGTH_SHORT).show();
                }else {
                    edited_ = false;
                    last_back_press = false;
                    if (green) {
                        new Green_Lab.processing(this,main_path,"audio").execute();
                    } else {
                        new Audio_Lab.processing(this, recorded_path, back_aud_path).execute();
                    }
                    studio_next.setText("Save Audio & Continue");
                    rr22.setVisibility(View.VISIBLE);
                    main_rr.setVisibility(View.GONE);
                }
                break;
            case 4:
                edited_ = false;
                if (player.isPlaying()){
                    player.pause();
                }
                // Without an ad, step 4 moves straight to step 5 instead of processing.
                if (ad_style.equals("0")) {
                    view_index++;
                    Set_Views();
                } else {
                    last_back_press = false;
                    // Ad style 3 needs both images and every other style needs the first. On a
                    // miss edited_ goes back to true, so the next tap retries.
                    if (ad_style.equals("3")) {
                        if (img_1_path == null || img_2_path == null) {
                            edited_ = true;
                            Snackbar.make(findViewById(R.id.prev_ll2_bit), "Please select all images", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (img_1_path == null) {
                            edited_ = true;
                            Snackbar.make(findViewById(R.id.prev_ll2_bit), "Please select image", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    new Over_AD.processing(this, img_1_path, img_2_path).execute();
                }
                break;
        }
    }

    /**
     * Shows the panel for view_index and does the setup that step needs. Panels ll_1 to ll_6
     * belong to steps 0 to 5. Step 5 also collects the finished segment, step 6 merges or exports,
     * and step 7 leaves for MainActivity.
     */
    private void Set_Views() {
        Log.d("button_save", "Set_Views " + view_index);
        switch (view_index) {
            case 0:
                if (player.isPlaying()){
                    player.stop();
                }
                Perform();
                ll_1.setVisibility(View.VISIBLE);
                main_rr.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                rr22.setVisibility(View.GONE);
                 break;

            case 1:
                Perform();
                // Entering step 1 calls Final_file_create with main_path and rebuilds both pagers
                // for the current top and bottom choices.
                Final_file_create.create(this,main_path);
                setupViewPager(viewPager, viewPager2);
                ll_2.setVisibility(View.VISIBLE);
                main_rr.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                rr22.setVisibility(View.GONE);
                studio_next.setText("save and continue");
                edited_=false;
                break;
            case 2:
                if (player.isPlaying()){
                    player.stop();
                }
                Perform();
                // The next tap on studio_next then runs SET_ACTION for the text step.
                edited_ =true;
                ll_3.setVisibility(View.VISIBLE);
                main_rr.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                rr22.setVisibility(View.GONE);
                viewPager2.setCurrentItem(0);
                studio_next.setText("Save Text");
                // With no line on either side there is no text to enter, so the text step's
                // processing still runs at once with only the overlay image, and the flow moves on
                // to the audio step.
                if (top==0&&bottom==0){
                    SET_ACTION();
                    view_index++;
                    Set_Views();
                }
                break;
            case 3:
                // edited_ is not set here. Starting a recording sets it, and without it the next
                // tap moves on without running the audio action.
                ll_4.setVisibility(View.VISIBLE);
                main_rr.setVisibility(View.GONE);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_5.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                rr22.setVisibility(View.VISIBLE);
                viewPager2.setCurrentItem(0);
                studio_next.setText("Save Audio & Continue");
                 break;
            case 4:
                // The next tap runs SET_ACTION for the ad step.
                edited_ =true;
                ll_5.setVisibility(View.VISIBLE);
                main_rr.setVisibility(View.GONE);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                ll_4.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                ll_6.setVisibility(View.GONE);
                rr22.setVisibility(View.VISIBLE);
                viewPager2.setCurrentItem(0);
                studio_next.setText("Save Advertisement");

                 break;
            case 5:
                // The intro is scaled to the output size only on the first visit, and only when
                // one was chosen.
                if (last_back) {
                    if (intro_path!=null) {
                        Snackbar.make(studio_next, "Processing...", Snackbar.LENGTH_LONG).show();
                        new Scale_Lab.processing(this, intro_path, width_main, height_main).execute();
                    }
                    last_back = false;
                }
                // A revisit with last_back_press already true only shows the results panel.
                if (last_back_press) {
                    ll_6.setVisibility(View.VISIBLE);
                    rr22.setVisibility(View.GONE);
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                    ll_5.setVisibility(View.GONE);
                    main_rr.setVisibility(View.GONE);
                    studio_next.setText("Export All Video");
                } else {
                    last_back_press = true;
                    // Without an ad, the newest Final_fileN.mp4 is collected, and with an ad the
                    // newest Ad_mergedN.mp4. Either is copied to the first free
                    // Final_file_outN.mp4 in Private_BOX, for example Final_file_out2.mp4 when 0
                    // and 1 exist. Copy errors are only logged.
                    if (ad_style.equals("0")) {
                        int i = 0;
                        File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "Private_BOX");
                        File image = new File(imagesFolder, "Final_file_out" + i + ".mp4");
                        if (image.exists()) {
                            i = 0;
                            while (image.exists()) {
                                i++;
                                image = new File(imagesFolder, "Final_file_out" + i + ".mp4");
                            }
                        }
                        String out_final = image.getAbsolutePath();

                        imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        image = new File(imagesFolder, "Final_file" + 0 + ".mp4");
                        if (image.exists()) {
                            i = 0;
                            while (image.exists()) {
                                i++;
                                image = new File(imagesFolder, "Final_file" + i + ".mp4");
                            }
                            image = new File(imagesFolder, "Final_file" + (--i) + ".mp4");
                        }

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try (InputStream copy_in = Files.newInputStream(image.toPath()); OutputStream copy_out = Files.newOutputStream(new File(out_final).toPath())) {
                                    FileUtils.copy(copy_in, copy_out);
                                }
                            } else {
                                new Copy_file_28(image.getAbsolutePath(), out_final).copy_();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("vdvdvdvdv",e.toString());
                        }

                    } else {
                        int i = 0;
                        File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "Private_BOX");
                        File image = new File(imagesFolder, "Final_file_out" + i + ".mp4");
                        if (image.exists()) {
                            i = 0;
                            while (image.exists()) {
                                i++;
                                image = new File(imagesFolder, "Final_file_out" + i + ".mp4");
                            }
                        }
                        String out_final = image.getAbsolutePath();

                        imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        image = new File(imagesFolder, "Ad_merged" + 0 + ".mp4");
                        if (image.exists()) {
                            i = 0;
                            while (image.exists()) {
                                i++;
                                image = new File(imagesFolder, "Ad_merged" + i + ".mp4");
                            }
                            image = new File(imagesFolder, "Ad_merged" + (--i) + ".mp4");
                        }

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try (InputStream copy_in = new FileInputStream(image); OutputStream copy_out = new FileOutputStream(new File(out_final))) {
                                    FileUtils.copy(copy_in, copy_out);
                                }
                            } else {
                                new Copy_file_28(image.getAbsolutePath(), out_final).copy_();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("vdvdvdvdv",e.toString());
                        }

                    }

                    // Private_BOX is listed to fill the segment list. If listFiles returns null,
                    // the exception is caught and the list stays empty.
                    List<String> list = new ArrayList<>();
                    try {
                        File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "Private_BOX").toString());
                        File[] files = f.listFiles();
                        List<File> theList = new ArrayList<File>();
                        theList.addAll(Arrays.asList(files));
                        // Names compare as text ignoring case, so Final_file_out10 sorts before
                        // Final_file_out2.
                        Collections.sort(theList, new Comparator<File>() {
                            public int compare(File o1, File o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                        files = theList.toArray(files);
                        if (files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                Log.d("gdgdf", files[i].getName());
                                list.add(files[i].getName());

                            }
                        }
                    } catch (Exception e) {
                        Log.d("vdvdvdvdv",e.toString());
                    }

                    Videos_adapter videos_adapter = new Videos_adapter(list, this);
                    rec_videos.setAdapter(videos_adapter);
                    rec_videos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

                    // Earlier exports from Downloads/NEW_VIDEOS load on a background thread into
                    // rec_saved_videos.
                    File export_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
                    new LoadFilesTask(rec_saved_videos).execute(export_folder.getAbsolutePath());

                    if (view_index <= 3) {
                        view_index = view_index + 1;
                       Set_Views();
                    }
                    if (player.isPlaying()){
                        player.stop();
                    }
                    ll_6.setVisibility(View.VISIBLE);
                    rr22.setVisibility(View.GONE);
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                    ll_5.setVisibility(View.GONE);
                    main_rr.setVisibility(View.GONE);
                    studio_next.setText("Export All Video");
                }
                break;
            // Step 6 combines the segments in Private_BOX according to their count. One segment
            // goes straight to Export_vid. Two or more go to Merge_Lab_Last with the first two
            // sorted files, the count, 1 and the whole array, behind a progress dialog. An empty
            // folder does nothing.
            case 6:
                last_back_press = true;
                if (player.isPlaying()){
                    player.stop();
                }
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "Private_BOX").toString());
                File[] files = f.listFiles();
                List<File> theList = new ArrayList<File>();
                theList.addAll(Arrays.asList(files));
                Collections.sort(theList, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                files = theList.toArray(files);
                Log.d("vdvdvdvfd","  "+Arrays.toString(files));
                if (files.length == 1) {
                    new Export_vid(this,this,back_refresh).Export();
                }
                if (files.length == 2) {
                    Processing_dialog pd = new Processing_dialog();
                    pd.progress(this,"Line Update...");
                    new Merge_Lab_Last.processing(this, files[0].getAbsolutePath(), files[1].getAbsolutePath(),2,1,this,files,back_refresh,pd).execute();
                }
                if (files.length>=3){
                    Processing_dialog pd = new Processing_dialog();
                    pd.progress(this,"Line Update...");
                    new Merge_Lab_Last.processing(this, files[0].getAbsolutePath(), files[1].getAbsolutePath(),files.length,1,this,files,back_refresh,pd).execute();
                }
                break;
            // Step 7 opens MainActivity with fragment 1 and closes the studio.
            case 7:
                startActivity(new Intent(this, MainActivity.class).putExtra("fragment", "1"));
                finish();
                break;
        }
    }

    /**
     * Checks that each chosen line has text and snapshots its full-size layout into fixed PNG
     * names in the external cache: cache_top_1_, cache_top_2_, cache_bottom_1_ and
     * cache_bottom_2_. The middle layouts reuse the _1_ names, so each side has one file per line
     * slot whatever the style. It returns false at the first empty line, so a failing top side
     * stops before the bottom side is checked. Layouts 0 and 4 write nothing, and write errors are
     * only logged while the result stays true.
     */
    private boolean Generate_cache() {
        switch (top) {
            case 1:
                if (top_line1_txt.getText().length() > 0) {
                    Bitmap tempBm = getBitmapFromView(top_line1__seek);
                    // FileOutputStream truncates an existing file, so each run replaces the
                    // previous image.
                    File cache_file = new File(getExternalCacheDir()+ "/" + "cache_top_1_"+".png");
                    Log.d("hellllllllooo","   "+cache_file.getAbsolutePath());
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 10 here.
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.top_line1_txt),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 2:
                if (top_line_txt_mid.getText().length() > 0) {
                    Bitmap tempBm = getBitmapFromView(top_mid__seek);
                    File cache_file = new File(getExternalCacheDir()+ "/" + "cache_top_1_"+".png");
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.prev_ll2_bit),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 3:
                if (top_line1_txt.getText().length() > 0 && top_line2_txt.getText().length() > 0) {

                    Bitmap tempBm = getBitmapFromView(top_line1__seek);
                    File cache_file = new File(getExternalCacheDir()+ "/" + "cache_top_1_"+".png");
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tempBm = getBitmapFromView(top_line2__seek);
                    File cache_file_2 = new File(getExternalCacheDir() + "/"   + "cache_top_2_"+".png");
                    try {
                        if (!cache_file_2.exists()) {
                            cache_file_2.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file_2);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.prev_ll2_bit),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            // The big-line layout only checks that its text is present. No image is written for it
            // here.
            case 4:
                if (top_line_big_bit.getText().length() > 0) {
                    } else {
                        Snackbar.make(findViewById(R.id.top_line1_txt),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                        return false;
                    }
                break;
        }

        switch (bottom) {
            case 1:
                if (bottom_line1_txt.getText().length() > 0) {

                    Bitmap tempBm = getBitmapFromView(bottom_line1__seek);
                    File cache_file = new File(getExternalCacheDir()+  "/"  +"cache_bottom_1_"+".png");
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.prev_ll2_bit),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 2:
                if (bottom_line_txt_mid.getText().length() > 0) {
                    Bitmap tempBm = getBitmapFromView(bottom_mid__seek);
                    File cache_file = new File(getExternalCacheDir()+ "/" + "cache_bottom_1_"+".png");
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.top_line1_rr),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 3:
                if (bottom_line1_txt.getText().length() > 0 && bottom_line2_txt.getText().length() > 0) {

                    Bitmap tempBm = getBitmapFromView(bottom_line1__seek);
                    File cache_file = new File( getExternalCacheDir()+   "/"  +"cache_bottom_1_"+".png");
                    try {
                        if (!cache_file.exists()) {
                            cache_file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tempBm = getBitmapFromView(bottom_line2__seek);
                    File cache_file_2 = new File( getExternalCacheDir()+  "/"  +"cache_bottom_2_"+".png");
                    try {
                        if (!cache_file_2.exists()) {
                            cache_file_2.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(cache_file_2);
                        tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(findViewById(R.id.prev_ll2_bit),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 4:
                if (bottom_line_big_bit.getText().length() > 0) {
                } else {
                    Snackbar.make(findViewById(R.id.prev_ll2_bit),"Please enter all lines",Snackbar.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Marks the lines of the chosen switch's layout as selected, which lets TextViews set to
     * marquee ellipsizing scroll. It first deselects top_line1 and top_line2, or bottom_line1 and
     * bottom_line2, and sets that side's scroll flag. The side is decided by comparing the switch
     * with switch_1 to switch_3.
     */
    private void Set_Marquee(Switch chosen_switch) {
        if (chosen_switch.equals(switch_1) || chosen_switch.equals(switch_2) || chosen_switch.equals(switch_3)) {
            top_line1.setSelected(false);
            top_line2.setSelected(false);
            top_scroll =true;
        } else {
            bottom_line1.setSelected(false);
            bottom_line2.setSelected(false);
            bottom_scroll =true;
        }
        switch (chosen_switch.getId()) {
            case R.id.switch_1:
                top_line1.setSelected(true);
                break;
            case R.id.switch_2:
                top_line_mid.setSelected(true);
                break;
            case R.id.switch_3:
                top_line1.setSelected(true);
                top_line2.setSelected(true);
                break;
            case R.id.switch_4:
                bottom_line1.setSelected(true);
                break;
            case R.id.switch_5:
                bottom_line_mid.setSelected(true);
                break;
            case R.id.switch_6:
                bottom_line1.setSelected(true);
                bottom_line2.setSelected(true);
                break;
        }
    }

    /**
     * Makes the chosen checkbox the only checked one on its side and shows that layout. It
     * disables and unchecks that side's switches and unchecks its boxes, then sets visibility and
     * background on both the preview views and their _bit copies. The single-line layout gets a
     * taller strip: 54 px on the preview and 108 on the full-size copy at 1080 or more, else
     * height/20 and height/10, so 39 and 78 for a 788-high frame. The other layouts use 38 and 77,
     * or height/28 and height/14.
     */
    private void Set_Switches(CheckBox chosen_box, Switch chosen_switch) {


        if (chosen_box.equals(check_0) || chosen_box.equals(check_1) || chosen_box.equals(check_2) || chosen_box.equals(check_3)|| chosen_box.equals(check_3_1)) {
            switch_0.setEnabled(false);
            switch_1.setEnabled(false);
            switch_2.setEnabled(false);
            switch_3.setEnabled(false);
            switch_3_1.setEnabled(false);
            switch_1.setChecked(false);
            switch_2.setChecked(false);
            switch_3.setChecked(false);
            check_0.setChecked(false);
            check_1.setChecked(false);
            check_2.setChecked(false);
            check_3.setChecked(false);
            check_3_1.setChecked(false);
            switch (chosen_box.getId()) {

                case R.id.check_0:
                    top_line_mid.setVisibility(View.GONE);
                    top_line_big.setVisibility(View.GONE);
                    top_line1.setVisibility(View.GONE);
                    top_line2.setVisibility(View.GONE);
                    top_bg.setImageResource(0);
                    top_line_mid_bit.setVisibility(View.GONE);
                    top_line_big_bit.setVisibility(View.GONE);
                    top_line1_bit.setVisibility(View.GONE);
                    top_line2_bit.setVisibility(View.GONE);
                    top_bg_bit.setImageResource(0);

                    break;
                case R.id.check_1:

                    top_line_mid.setVisibility(View.GONE);
                    top_line_big.setVisibility(View.GONE);
                    top_line1.setVisibility(View.VISIBLE);
                    top_line2.setVisibility(View.GONE);
                    top_bg.setImageResource(R.drawable.blue_line);
                    top_line_mid_bit.setVisibility(View.GONE);
                    top_line_big_bit.setVisibility(View.GONE);
                    top_line1_bit.setVisibility(View.VISIBLE);
                    top_line2_bit.setVisibility(View.GONE);
                    top_bg_bit.setImageResource(R.drawable.blue_line);

                    if (height_main>=1080) {
                        top_line1.getLayoutParams().height =54;
                        top_line1_rr.getLayoutParams().height =108;
                        top_line1_bit.getLayoutParams().height =108;
                    }else{
                        top_line1.getLayoutParams().height = height_main / 20;
                        top_line1_rr.getLayoutParams().height = height_main/10;
                        top_line1_bit.getLayoutParams().height = height_main/10;

                    }
                    break;
                case R.id.check_2:
                    top_line_mid.setVisibility(View.VISIBLE);
                    top_line_big.setVisibility(View.GONE);
                    top_line1.setVisibility(View.GONE);
                    top_line2.setVisibility(View.GONE);
                    top_bg.setImageResource(R.drawable.blue_line);
                    top_line_mid_bit.setVisibility(View.VISIBLE);
                    top_line_big_bit.setVisibility(View.GONE);
                    top_line1_bit.setVisibility(View.GONE);

                    top_line2_bit.setVisibility(View.GONE);
                    top_bg_bit.setImageResource(R.drawable.blue_line);

                    if (height_main>=1080){
                        top_line1.getLayoutParams().height =38;
                        top_line1_bit.getLayoutParams().height =77;
                        top_line1_rr.getLayoutParams().height =77;
                    }else{
                        top_line1.getLayoutParams().height =height_main/28;
                        top_line1_bit.getLayoutParams().height =height_main/14;
                        top_line1_rr.getLayoutParams().height =height_main/14;

                    }

                    break;

                case R.id.check_3:
                    top_line_mid.setVisibility(View.GONE);
                    top_line_big.setVisibility(View.GONE);
                    top_line2.setVisibility(View.VISIBLE);
                    top_line1.setVisibility(View.VISIBLE);
                    top_bg.setImageResource(R.drawable.double_line);
                    top_line_mid_bit.setVisibility(View.GONE);
                    top_line_big_bit.setVisibility(View.GONE);
                    top_line2_bit.setVisibility(View.VISIBLE);
                    top_line1_bit.setVisibility(View.VISIBLE);
                    top_bg_bit.setImageResource(R.drawable.double_line);


                    if (height_main>=1080) {
                        top_line1.getLayoutParams().height =38;
                        top_line1_bit.getLayoutParams().height =77;
                        top_line1_rr.getLayoutParams().height =77;
                    }else{
                        top_line1.getLayoutParams().height =height_main/28;
                        top_line1_bit.getLayoutParams().height =height_main/14;
                        top_line1_rr.getLayoutParams().height =height_main/14;

                    }
                    break;
                case R.id.check_3_1:
                    top_line_mid.setVisibility(View.GONE);
                    top_line_big.setVisibility(View.VISIBLE);
                    top_line2.setVisibility(View.GONE);
                    top_line1.setVisibility(View.GONE);
                    top_bg.setImageResource(R.drawable.double_line);
                    top_line_mid_bit.setVisibility(View.GONE);
                    top_line_big_bit.setVisibility(View.VISIBLE);
                    top_line2_bit.setVisibility(View.GONE);
                    top_line1_bit.setVisibility(View.GONE);
                    top_bg_bit.setImageResource(R.drawable.double_line);

                    if (height_main>=1080) {
                        top_line1.getLayoutParams().height =38;
                        top_line1_bit.getLayoutParams().height =77;
                        top_line1_rr.getLayoutParams().height =77;
                    }else{
                        top_line1.getLayoutParams().height =height_main/28;
                        top_line1_bit.getLayoutParams().height =height_main/14;
                        top_line1_rr.getLayoutParams().height =height_main/14;

                    }
                    break;
            }
        } else {
            switch_4.setEnabled(false);
            switch_5.setEnabled(false);
            switch_6.setEnabled(false);
            switch_4.setChecked(false);
            switch_5.setChecked(false);
            switch_6.setChecked(false);
            check_00.setChecked(false);
            check_4.setChecked(false);
            check_5.setChecked(false);
            check_6.setChecked(false);
            check_6_1.setChecked(false);
            switch (chosen_box.getId()) {

                case R.id.check_00:
                    bottom_line_mid.setVisibility(View.GONE);
                    bottom_line_big.setVisibility(View.GONE);
                    bottom_line1.setVisibility(View.GONE);
                    bottom_line2.setVisibility(View.GONE);
                    bottom_bg.setImageResource(0);
                    bottom_line_mid_bit.setVisibility(View.GONE);
                    bottom_line_big_bit.setVisibility(View.GONE);
                    bottom_line1_bit.setVisibility(View.GONE);
                    bottom_line2_bit.setVisibility(View.GONE);
                    bottom_bg_bit.setImageResource(0);
                     break;
                case R.id.check_4:
                    bottom_line_mid.setVisibility(View.GONE);
                    bottom_line_big.setVisibility(View.GONE);
                    bottom_line1.setVisibility(View.VISIBLE);
                    bottom_line2.setVisibility(View.GONE);
                    bottom_bg.setImageResource(R.drawable.blue_line);
                    bottom_line_mid_bit.setVisibility(View.GONE);
                    bottom_line_big_bit.setVisibility(View.GONE);
                    bottom_line1_bit.setVisibility(View.VISIBLE);
                    bottom_line2_bit.setVisibility(View.GONE);
                    bottom_bg_bit.setImageResource(R.drawable.blue_line);

                    if (height_main>=1080) {
                        bottom_line1.getLayoutParams().height =54;
                        bottom_line1_rr.getLayoutParams().height =108;
                        bottom_line1_bit.getLayoutParams().height =108;
                    }else{
                        bottom_line1.getLayoutParams().height = height_main / 20;
                        bottom_line1_rr.getLayoutParams().height = height_main/10;
                        bottom_line1_bit.getLayoutParams().height = height_main/10;
                    }
                    break;
                case R.id.check_5:
                    bottom_line_mid.setVisibility(View.VISIBLE);
                    bottom_line_big.setVisibility(View.GONE);
                    bottom_line1.setVisibility(View.GONE);
                    bottom_line2.setVisibility(View.GONE);
                    bottom_bg.setImageResource(R.drawable.blue_line);
                    bottom_line_mid_bit.setVisibility(View.VISIBLE);
                    bottom_line_big_bit.setVisibility(View.GONE);
                    bottom_line1_bit.setVisibility(View.GONE);
                    bottom_line2_bit.setVisibility(View.GONE);
                    bottom_bg_bit.setImageResource(R.drawable.blue_line);


                    if (height_main>=1080) {
                        bottom_line1.getLayoutParams().height =38;
                        bottom_line1_rr.getLayoutParams().height =77;
                        bottom_line1_bit.getLayoutParams().height =77;
                    }else{
                        bottom_line1.getLayoutParams().height =height_main/28;
                        bottom_line1_rr.getLayoutParams().height =height_main/14;
                        bottom_line1_bit.getLayoutParams().height =height_main/14;
                    }
                    break;
                case R.id.check_6:
                    bottom_line_mid.setVisibility(View.GONE);
                    bottom_line_big.setVisibility(View.GONE);
                    bottom_line2.setVisibility(View.VISIBLE);
                    bottom_line1.setVisibility(View.VISIBLE);
                    bottom_bg.setImageResource(R.drawable.double_line);

                    bottom_line_mid_bit.setVisibility(View.GONE);
                    bottom_line_big_bit.setVisibility(View.GONE);
                    bottom_line2_bit.setVisibility(View.VISIBLE);
                    bottom_line1_bit.setVisibility(View.VISIBLE);
                    bottom_bg_bit.setImageResource(R.drawable.double_line);

                    if (height_main>=1080) {
                        bottom_line1.getLayoutParams().height =38;
                        bottom_line1_rr.getLayoutParams().height =77;
                        bottom_line1_bit.getLayoutParams().height =77;
                    }else{
                        bottom_line1.getLayoutParams().height =height_main/28;
                        bottom_line1_rr.getLayoutParams().height =height_main/14;
                        bottom_line1_bit.getLayoutParams().height =height_main/14;
                    }
                    break;
                case R.id.check_6_1:
                    bottom_line_mid.setVisibility(View.GONE);
                    bottom_line2.setVisibility(View.GONE);
                    bottom_line1.setVisibility(View.GONE);
                    bottom_line_big.setVisibility(View.VISIBLE);
                    bottom_bg.setImageResource(R.drawable.double_line);

                    bottom_line_mid_bit.setVisibility(View.GONE);
                    bottom_line_big_bit.setVisibility(View.VISIBLE);
                    bottom_line2_bit.setVisibility(View.GONE);
                    bottom_line1_bit.setVisibility(View.GONE);
                    bottom_bg_bit.setImageResource(R.drawable.double_line);

                    if (height_main>=1080) {
                        bottom_line1.getLayoutParams().height =38;
                        bottom_line1_rr.getLayoutParams().height =77;
                        bottom_line1_bit.getLayoutParams().height =77;
                    }else{

                        bottom_line1.getLayoutParams().height =height_main/28;
                        bottom_line1_rr.getLayoutParams().height =height_main/14;
                        bottom_line1_bit.getLayoutParams().height =height_main/14;


                    }
                    break;
            }
        }

        // While this box's listener is still running, CompoundButton does not call it again, so
        // re-checking chosen_box here does not re-enter this method. The boxes unchecked above do
        // call their listeners, which ignore false.
        chosen_box.setChecked(true);
        // Checking the paired switch fires its listener, which selects the lines of the chosen
        // layout through Set_Marquee. Enabling it afterwards leaves it as the only enabled switch
        // on this side.
        chosen_switch.setChecked(true);
        chosen_switch.setEnabled(true);
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size. The view must be laid out with
     * non-zero width and height, because Bitmap.createBitmap rejects zero sizes. When the view has
     * no background, white is painted first.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
    private void clear_dir_ad() {
        try {
            File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File image = new File(imagesFolder, "Ad_merged" + 0 + ".mp4");
            if (image.exists()) {

                int i = 0;
                while (image.exists()) {
                    image.delete();
                    i++;
                    Log.d("gdgdf", image.getName());
                    image = new File(imagesFolder, "Ad_merged" + i + ".mp4");
                }
            }
            File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "finals_v1").toString());
            File[] files = f.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    Log.d("gdgdf", files[i].getName());
                    files[i].delete();

                }
            }
            f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "finals_v2").toString());
            files = f.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    Log.d("gdgdf", files[i].getName());
                    files[i].delete();

                }
            }

        } catch (Exception e) {
            Log.d("kjjk", e.getMessage());
        }
    }



    /**
     * Acts only on RESULT_OK. Code 9999 turns a folder URI into folder_segments and exports there.
     * The ad picks set img_index before asking PickiT for the path, so PickiTonCompleteListener
     * stores it in the right slot, and the pick is shown at once from its URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        folder_segments = new ArrayList<>();
        Log.i("Test", "Result URIs1");
        if (resultCode == RESULT_OK) {
            if (requestCode == 9999) {
                // turns the encoded document uri into the list of folder names below /sdcard
                if (data.getData().toString().contains("%3A")){
                    // For a tree URI ending in primary%3AMovies%2FNews, tree_path starts as
                    // %3AMovies%2FNews. After the replacements it is :Movies:News, then
                    // Movies:News, which is split into [Movies, News].
                    String tree_path = data.getData().toString().substring(data.getData().toString().indexOf("%3A"), data.getData().toString().length());
                    // Only %20, %3A and %2F are decoded. Any other escape stays in the folder name
                    // as it appears in the URI.
                    if (data.getData().toString().contains("%20")) {
                        tree_path = tree_path.replace("%20", " ");
                    }
                    Log.i("Test", "Result URI" + tree_path);
                    tree_path = tree_path.replace("%3A", ":");
                    Log.i("Test", "Result URI" + tree_path);
                    if (tree_path.contains("%2F")) {
                        tree_path = tree_path.replace("%2F", ":");
                        Log.i("Test", "Result URI" + tree_path);
                        if (tree_path.length() > 1) {
                            tree_path = tree_path.substring(1);
                            Log.i("Test", "Result URI" + tree_path);
                            folder_segments.add(tree_path);
                            if (tree_path.length() > 2) {
                                if (tree_path.contains(":")) {
                                    folder_segments.clear();
                                    // Arrays.asList returns a fixed-size list, so folder_segments
                                    // must not be added to after this point. The start of
                                    // onActivityResult always replaces it with a new ArrayList
                                    // first.
                                    folder_segments = Arrays.asList(tree_path.split(":"));
                                }
                            }
                            select_path = true;

                        }
                    } else {
                        // A path with no %2F, such as primary%3AMovies, becomes :Movies and then
                        // the single segment Movies.
                        tree_path = tree_path.substring(1);
                        folder_segments.add(tree_path);
                        select_path = true;
                    }
                    Call_core_export();
                }

            }
            // This code keeps the current img_index, so the path goes to whichever slot was set
            // last.
            if (requestCode == REQUEST_TAKE_IMAGES) {
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
            }
            // img_index is set before getPath, so the completion stores the path in slot 1.
            if (requestCode == REQUEST_TAKE_IMAGES_LAST_AD) {
                img_index = "1";
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                img_1.setImageURI(data.getData());
                img_1.setVisibility(View.VISIBLE);
            }
            // Code 273 sends the path through the image-or-video extension check in
            // PickiTonCompleteListener.
            if (requestCode == REQUEST_TAKE_IMAGES_LAST_AD_VIDEO) {
                img_index = "3";
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                img_1.setImageURI(data.getData());
                img_1.setVisibility(View.VISIBLE);
            }
            if (requestCode == REQUEST_TAKE_IMAGES_LAST_AD_2) {
                img_index = "2";
                pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
                img_2.setImageURI(data.getData());
                img_2.setVisibility(View.VISIBLE);
            }
        }
    }

    //export
    private void Export(File old_) {
        // Copies old_ into the public Downloads/NEW_VIDEOS folder under the first free
        // Exported_videoN.mp4, counting from 0, and judges success only by whether that file then
        // exists. On success it marks the export as done, calls the video counter service through
        // Call_counter and shows a snackbar with close, open, folder and share actions. Otherwise
        // it shows a short failure snackbar.
        File export_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
        // mkdir creates only the last folder, so Downloads must already exist.
        if (!export_folder.exists()) {
            export_folder.mkdir();
        }
        Log.d("vdfvfv",export_folder.getAbsolutePath());
        File image = new File(export_folder, "Exported_video" + 0 + ".mp4");
        int i = 0;
        while (image.exists()) {
            i++;
            image = new File(export_folder, "Exported_video" + i + ".mp4");
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (InputStream copy_in = Files.newInputStream(Paths.get(old_.getAbsolutePath())); OutputStream copy_out = Files.newOutputStream(Paths.get(image.getAbsolutePath()))) {
                    FileUtils.copy(copy_in, copy_out);
                }
            } else {
                new Copy_file_28(old_.getAbsolutePath(), image.getAbsolutePath()).copy_();
            }
        } catch (IOException e) {
            Log.d("IOExceptionIOException", e.getMessage());
        }
        if (image.exists()) {
            Export_btn_next.clearAnimation();
            export_flag = "all_ready";
            Call_counter();
            // The indefinite snackbar stays until it is closed. Its own background and padding are
            // cleared so only the inflated custom layout shows.
            Snackbar snackbar = Snackbar.make(city_text, "", Snackbar.LENGTH_INDEFINITE);
            View customSnackView = LayoutInflater.from(this).inflate(R.layout.custom_snack, null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
            TextView snack_close = customSnackView.findViewById(R.id.snack_close);
            TextView snack_view = customSnackView.findViewById(R.id.snack_view);
            TextView snack_text = customSnackView.findViewById(R.id.textView2);
            TextView snack_view_foldr = customSnackView.findViewById(R.id.snack_view_foldr);
            TextView snack_share = customSnackView.findViewById(R.id.snack_share);
            snack_text.setText("Video Exported Successfully");
            snack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            File finalDest = image;

            snack_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The file is shared through FileProvider with the authority made of the
                    // package name plus .provider, which must match the provider declared for the
                    // app. The chosen viewer is granted read permission on the URI.
                    Uri uri = FileProvider.getUriForFile(New_Studio.this, getApplicationContext().getPackageName() + ".provider", finalDest);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, "Open File");
                    try {
                        New_Studio.this.startActivity(chooser);

                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            snack_view_foldr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri selectedUri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS").getAbsolutePath());
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(selectedUri, "*/*");
                    try {
                        New_Studio.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            });

            snack_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = FileProvider.getUriForFile(New_Studio.this, getApplicationContext().getPackageName() + ".provider", finalDest);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The share text is the current date and time as a string.
                    intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Calendar.getInstance().getTime()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.setType("video/*");
                    try {
                        New_Studio.this.startActivity(Intent.createChooser(intent, "Share Video Via"));

                    } catch (android.content.ActivityNotFoundException ex) {

                    }

                }
            });

            snackbarLayout.addView(customSnackView, 0);
            snackbar.show();
        } else {
            Snackbar.make(city_text, "Export failed, try again.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * On grant, the recording starts right away into the first free recorded_audioN.3gp, like the
     * start branch of RECORD_AUDIO_ but without restarting the preview. On denial nothing happens,
     * and the next tap shows alert_dialog because the asked flag is already 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File image = new File(imagesFolder, "recorded_audio" + 0 + ".3gp");
                int i = 0;
                while (image.exists()) {
                    i = i + 1;
                    image = new File(imagesFolder, "recorded_audio" + i + ".3gp");
                }
                AudioSavePathInDevice = image.getAbsolutePath();
                MediaRecorderReady();
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    edited_ =true;
                    recording_start = true;
                    record_audio.setText("Stop & Save");
                    record_audio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_baseline_stop_24, 0, 0);
                    Toast.makeText(New_Studio.this, "Recording started",
                            Toast.LENGTH_LONG).show();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Playback stops whenever the studio leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player.isPlaying()){
            player.stop();
        }
    }

    /**
     * Both players are released here. Nothing may use player or mp afterwards, even though the
     * static fields still hold them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        mp.release();
    }

    /**
     * Pager adapter over two parallel lists, fragments and titles, indexed together by position.
     * All pages must be added before setAdapter, because ViewPager throws if the count changes
     * without notifyDataSetChanged.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Keeps each fragment and its title at the same index, which getPageTitle relies on.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }


    /**
     * Exports into the folder chosen through request 9999. The folder is /sdcard followed by
     * folder_segments, so [Movies, News] gives /sdcard/Movies/News. With exactly one file in
     * Private_BOX, the newest Final_file_outN.mp4 there is copied; otherwise the newest
     * Last_mergedN.mp4 from Pictures is copied. The target is the first free Exported_videoN.mp4
     * counting from 1, unlike Export, which counts from 0.
     */
    public void Call_core_export() {
        String folder_path ="/sdcard";
       for (int i = 0;i<folder_segments.size();i++){
            folder_path = folder_path + "/" + folder_segments.get(i);
       }

        File imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        imagesFolder = new File(folder_path);

        File image = new File(imagesFolder, "Exported_video" + 1 + ".mp4");
        int i = 1;
        while (image.exists()) {
            i = i + 1;

            image = new File(imagesFolder, "Exported_video" + i + ".mp4");
        }
        File finalDest = image;
        String out_final = image.getAbsolutePath();

        File vid;
        String vid_name;
        File source_folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/" + "Private_BOX");
        if (source_folder.listFiles().length==1){
            vid_name = "Final_file_out";
        }else{
            source_folder= getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            vid_name = "Last_merged";
        }
        vid = new File(source_folder, vid_name + 0 + ".mp4");

        // The first missing index is found and the one before it taken, so with Last_merged0 and
        // Last_merged1 present the source is Last_merged1.mp4.
        if (vid.exists()) {
            int k = 0;
            while (vid.exists()) {
                k = k + 1;
                vid = new File(source_folder, vid_name + k + ".mp4");
            }
            vid = new File(source_folder, vid_name + (--k) + ".mp4");
        }
        String final_file_path = vid.getAbsolutePath();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (InputStream copy_in = new FileInputStream(final_file_path); OutputStream copy_out = new FileOutputStream(out_final)) {
                    FileUtils.copy(copy_in, copy_out);
                }
            } else {
                new Copy_file_28(final_file_path, out_final).copy_();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Success means the target file exists. The button then reads Click to Exit and
        // Call_counter runs.
        if (finalDest.exists()) {
            studio_next.setText("Click to Exit");
            Call_counter();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rec_videos), "", Snackbar.LENGTH_INDEFINITE);
            View customSnackView = LayoutInflater.from(this).inflate(R.layout.custom_snack, null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
            TextView snack_close = customSnackView.findViewById(R.id.snack_close);
            TextView snack_view = customSnackView.findViewById(R.id.snack_view);
            TextView snack_text = customSnackView.findViewById(R.id.textView2);
            snack_text.setText("Video Exported Successfully");
            snack_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            New_Studio context = this;

            snack_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", finalDest);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, "Open File");
                    try {
                        context.startActivity(chooser);

                    } catch (ActivityNotFoundException e) {

                    }
                }
            });
            snackbarLayout.addView(customSnackView, 0);
            snackbar.show();
        } else {
            Snackbar.make(findViewById(R.id.pick_btn_1), "Export failed, try again.", Snackbar.LENGTH_SHORT).show();
            // Setting view_index to 5 makes the next studio_next tap, with edited_ false, raise it
            // to 6 and run the export step again.
            view_index = 5;
        }
    }

    /**
     * Folder names below /sdcard, taken from the picked tree URI. onActivityResult replaces the
     * list on each result.
     */
    List<String> folder_segments = new ArrayList<>();
    boolean select_path =false;

    /**
     * Goes one step back and redraws it, clearing edited_ so that the next tap advances instead of
     * running the earlier step's action. On step 0 a second press within two seconds leaves the
     * studio; the first press only sets press_time and shows a toast.
     */
    @Override
    public void onBackPressed() {
           edited_ =false;
        if (view_index <= 0) {
            if (press_time > Calendar.getInstance().getTimeInMillis()) {
                super.onBackPressed();
            } else {
                view_index= 0;
                press_time = Calendar.getInstance().getTimeInMillis() + 2000L;
                Toast.makeText(this, "press again to back", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        view_index = view_index -1;
        // When neither side has a line, the text step is skipped going backwards too, so from step
        // 3 the flow lands on step 1.
        if (view_index==2 && top==0&&bottom==0) {
            view_index= view_index -1;
        }
            Set_Views();
        }

    /**
     * Which ad slot the next PickiT result fills: 1 is the first image, 2 the second, and 3 the
     * first slot with an image-or-video check. It starts at 1.
     */
    String img_index = "1";
    boolean sticker_Listener = false;

    /**
     * Snapshots the full-size overlay main_rr_bit into cache_bg.png in the external cache,
     * replacing the previous file, and returns its path, or null when writing failed. Callers here
     * ignore the returned path.
     */
    private String Perform() {
        String path=null;
        Bitmap tempBm = getBitmapFromView(main_rr_bit);
        File cache_file = new File( getExternalCacheDir() + "/" +   "cache_bg" + ".png");
        try {
            if (!cache_file.exists()) {
                cache_file.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(cache_file);
            tempBm.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            ostream.close();
           path= cache_file.getAbsolutePath();
        } catch (Exception e) {
            Log.d("ExceptionExceptionException", e.getMessage());
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Time in milliseconds until which a second back press on step 0 exits.
     */
    long press_time;

    /**
     * Calls the video_counter web service with the stored user_id, which is empty when none is
     * stored, and saves the answer in user_remain_videos. On Updated Successful it stores the
     * downloads value, and on Your Limite Is 0 it stores 0. Any other message, and a network
     * failure, change nothing.
     */
    private void Call_counter() {
        SharedPreferences s = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = s.edit();
        WebService.getClient().video_counter(s.getString("user_id", ""))
                .enqueue(new Callback<Video_count_POJO>() {
                    @Override
                    public void onResponse(Call<Video_count_POJO> call, Response<Video_count_POJO> response) {
                        if (response.body() != null) {
                            if (response.body().getMessage().equals("Updated Successful")){
                                myEdit.putString("user_remain_videos", response.body().getDownloads());
                                myEdit.apply();
                            }
                            if (response.body().getMessage().equals("Your Limite Is 0")){
                                myEdit.putString("user_remain_videos","0");
                                myEdit.apply();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<Video_count_POJO> call, Throwable t) {
                    }
                });
    }

    /**
     * Seeds the sheet's seek bars from the current full-size views, then attaches their listeners.
     * seek_1 and seek_2 invert their listeners exactly: a top padding of 60 px gives progress 10,
     * and progress 10 sets 60 px again. The logo and reporter heights work the same way with a
     * factor of 4.
     */
    private void CALL_INT() {


        // The animated setProgress overload exists only from API 24, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seek_1.setProgress(prev_ll1_bit_seek.getPaddingTop()/6,true);
            seek_2.setProgress(bottom_line1__seek.getPaddingBottom()/6,true);
            city_padding.setProgress(city_container_bit.getPaddingLeft() / 6,true);
            logo_padding.setProgress(logo_container_bit.getPaddingRight() / 6,true);
            spec_padding.setProgress(spec_container_bit.getPaddingLeft() / 6,true);
            reporter_padding.setProgress(reporter_container_bit.getPaddingRight() / 6,true);
            logo_height.setProgress(logo_img_bit.getHeight() / 4, true);
            spec_height.setProgress(logo_spec_img_bit.getHeight() / 4, true);
            reporter_height.setProgress(reporter_img_bit.getHeight() / 4, true);
        }else {
            seek_1.setProgress(prev_ll1_bit_seek.getPaddingTop()/6);
            seek_2.setProgress(bottom_line1__seek.getPaddingBottom()/6);
            city_padding.setProgress(city_container_bit.getPaddingLeft() / 6);
            logo_padding.setProgress(logo_container_bit.getPaddingRight() / 6);
            spec_padding.setProgress(spec_container_bit.getPaddingLeft() / 6);
            reporter_padding.setProgress(reporter_container_bit.getPaddingRight() / 6);
            logo_height.setProgress(logo_img_bit.getHeight() / 4);
            spec_height.setProgress(logo_spec_img_bit.getHeight() / 4);
            reporter_height.setProgress(reporter_img_bit.getHeight() / 4);
        }
        seek_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edited_ =false;

                // The preview moves by three pixels per step and the full-size layouts by six,
                // which keeps the preview at half scale. The padding listeners on this sheet also
                // clear edited_.
                ll_mover_top.setPadding(0,progress*3,0,0);
                prev_ll1_bit_seek.setPadding(0,progress*6,0,0);
                top_line1__seek.setPadding(0,progress*6,0,0);
                top_mid__seek.setPadding(0,progress*6,0,0);
                // The second line keeps its one-strip offset, so on a 1080-high frame progress 5
                // gives 30 + 77 = 107 px.
                if (height_main>=1080) { top_line2__seek.setPadding(0, (progress * 6) + 77, 0, 0); }else
                {
                    top_line2__seek.setPadding(0, (progress * 6) + (height_main / 14), 0, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The sheet hides while the thumb is dragged, so the preview is visible, and shows
                // again when the thumb is released.
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });
        seek_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edited_ =false;

                ll_mover_bottom.setPadding(0,0,0,progress*3);
                bottom_line1__seek.setPadding(0,0,0,progress*6);
                bottom_mid__seek.setPadding(0,0,0,progress*6);
                prev_top_bottom_bit_seek.setPadding(0,0,0,progress*6);

                if (height_main>=1080) { bottom_line2__seek.setPadding(0,0 ,0,  (progress * 6) + 77); }else
                {
                    bottom_line2__seek.setPadding(0,0 ,0,  (progress * 6) + (height_main / 14)); }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        city_padding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edited_ =false;
                // City padding is a percentage of the free width beside the text. With a 1920-wide
                // full-size frame and 400 px of text, progress 50 pads by 1520 * 50 / 100 = 760
                // px. Preview and full-size views each use their own measured widths.
                int bg_w = main_rr.getWidth() - city_text.getWidth();
                int bg_w_bit = main_rr_bit.getWidth() - city_text_bit.getWidth();
                city_container.setPadding(bg_w*progress/100,0,0,0);
                city_container_bit.setPadding(bg_w_bit*progress/100,0,0,0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        // The logo uses right padding with the same percentage rule, measured against the logo
        // image width.
        logo_padding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edited_ =false;
                int bg_w = main_rr.getWidth() - logo_img.getWidth();
                int bg_w_bit = main_rr_bit.getWidth() - logo_img_bit.getWidth();

                logo_container.setPadding(0,0,bg_w*progress/100,0);
                logo_container_bit.setPadding(0,0,bg_w_bit*progress/100,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        // The special image uses left padding with the same percentage rule, measured against its
        // own width.
        spec_padding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int bg_w = main_rr.getWidth() - logo_spec_img.getWidth();
                int bg_w_bit = main_rr_bit.getWidth() - logo_spec_img_bit.getWidth();
                edited_ =false;
                special_container.setPadding(bg_w*progress/100,0,0,0);
                spec_container_bit.setPadding(bg_w_bit*progress/100,0,0,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

         // The reporter uses right padding with the same percentage rule, measured against the
         // reporter image and text group.
         reporter_padding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int bg_w = main_rr.getWidth() - reporter_img_text_combo.getWidth();
                int bg_w_bit = main_rr_bit.getWidth() - reporter_img_text_combo_bit.getWidth();
                edited_ =false;
                reporter_container.setPadding(0,0,bg_w*progress/100,0);
                reporter_container_bit.setPadding(0,0,bg_w_bit*progress/100,0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        logo_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CALL_logo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        spec_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CALL_spec(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });

        reporter_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CALL_reporter(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bottom_sheet.hide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bottom_sheet.show();
            }
        });
    }

    /**
     * Sets the logo to a square of progress times 2 on the preview and times 4 on the full-size
     * copy, so progress 30 gives 60 and 120 px. A new LinearLayout.LayoutParams replaces the old
     * one, so any margins and gravity from the layout are dropped.
     */
    private void CALL_logo(int progress) {
        logo_img.setLayoutParams(new LinearLayout.LayoutParams(progress*2, progress*2));
        logo_img_bit.setLayoutParams(new LinearLayout.LayoutParams(progress*4, progress*4));

    }

    /**
     * Sizes the special image as a square whose side is that percentage of its frame's width.
     * Progress 10 on a 1920-wide full-size frame gives 192 px.
     */
    private void CALL_spec(int progress) {
        int bg_w = main_rr.getWidth();
        int bg_w_bit = main_rr_bit.getWidth();
        logo_spec_img.setLayoutParams(new LinearLayout.LayoutParams(bg_w*progress/100, bg_w*progress/100));
        logo_spec_img_bit.setLayoutParams(new LinearLayout.LayoutParams(bg_w_bit*progress/100, bg_w_bit*progress/100));

    }
    /**
     * Applies the same rule as CALL_logo to the reporter image: twice the progress on the preview
     * and four times on the full-size copy.
     */
    private void CALL_reporter(int progress) {

        reporter_img.setLayoutParams(new LinearLayout.LayoutParams(progress*2, progress*2));
        reporter_img_bit.setLayoutParams(new LinearLayout.LayoutParams(progress*4, progress*4));

    }


    /**
     * Lists earlier exports for rec_saved_videos off the main thread. It reads
     * Downloads/NEW_VIDEOS itself and ignores the path passed to execute.
     */
    public class LoadFilesTask extends AsyncTask<String, Void, List<Saved_Vid_POJO>> {

        private RecyclerView recyclerView;

        public LoadFilesTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        /**
         * Keeps only files whose names start with Exported. Each entry holds the path, the name,
         * the last-modified time as yyyy-MM-dd HH:mm and a frame for the thumbnail, or null as the
         * thumbnail when no frame can be read. Returns null when the folder is missing or empty.
         */
        @Override
        protected List<Saved_Vid_POJO> doInBackground(String... params) {
            File export_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/NEW_VIDEOS");
            if (export_folder.exists()) {
                File[] files = export_folder.listFiles();
                List<Saved_Vid_POJO> fileList = new ArrayList<>();
                if (files.length > 0) {
                    for (File file : files) {
                        if(file.getName().startsWith("Exported")){
                            long lastModifiedDate = file.lastModified();
                            try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(file.getAbsolutePath());
                                    // getFrameAtTime with no time argument returns a
                                    // representative frame, which serves as the thumbnail.
                                    Bitmap bitmap = retriever.getFrameAtTime();
                                    retriever.release();
                                    fileList.add(new Saved_Vid_POJO(file.getAbsolutePath(), file.getName(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lastModifiedDate),bitmap));

                            } catch (Exception e) {
                                    fileList.add(new Saved_Vid_POJO(file.getAbsolutePath(), file.getName(), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lastModifiedDate),null));
                            }
                        }
                    }
                    return fileList;
                }
            }
            return null;
        }
        /**
         * The list is replaced only when at least one export was found. Otherwise rec_saved_videos
         * keeps what it showed before.
         */
        @Override
        protected void onPostExecute(List<Saved_Vid_POJO> result) {
            if (result != null && result.size()>0) {
                Saved_Vid_adapter vid_adapter = new Saved_Vid_adapter(result, New_Studio.this,0);
                recyclerView.setAdapter(vid_adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(New_Studio.this, RecyclerView.HORIZONTAL, false));
            }
        }
    }

}
