package com.news.videomaker;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int autosize_text_sizes = 2130903040;
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static final int preloaded_fonts = 2130903045;

        private array() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951644;
        public static final int default_notification_channel_id = 2131951682;
        public static final int default_web_client_id = 2131951683;
        public static final int gcm_defaultSenderId = 2131951743;
        public static final int google_api_key = 2131951744;
        public static final int google_app_id = 2131951745;
        public static final int google_crash_reporting_api_key = 2131951746;
        public static final int google_storage_bucket = 2131951747;
        public static final int hello_blank_fragment = 2131951748;
        public static final int project_id = 2131951854;

        private string() {
        }
    }

    public static final class anim {
        public static final int alpha_infinity = 2130771980;
        public static final int faq_anim = 2130771997;
        public static final int slide_bottom_to_top_slow = 2130772012;
        public static final int slide_in_bottom = 2130772013;
        public static final int slide_out_bottom = 2130772014;
        public static final int zoomin = 2130772015;
        public static final int zoomout = 2130772016;

        private anim() {
        }
    }

    public static final class style {
        public static final int BottomSheetDialog = 2132017434;
        public static final int CornerCut = 2132017439;
        public static final int Dailoganmiation = 2132017440;
        public static final int Theme_Mechodal_News = 2132017805;

        private style() {
        }
    }

    public static final class id {
        public static final int Export_btn_next = 2131361797;
        public static final int HOME = 2131361800;
        public static final int NOTIFICATION = 2131361802;
        public static final int PROFILE = 2131361804;
        public static final int SUBSCRIPTION = 2131361809;
        public static final int ad_radio1 = 2131361870;
        public static final int ad_radio2 = 2131361871;
        public static final int ad_radio3 = 2131361872;
        public static final int ad_radio4 = 2131361873;
        public static final int ad_radio5 = 2131361874;
        public static final int add_video_btn = 2131361876;
        public static final int audio_cc = 2131361895;
        public static final int audio_duration = 2131361896;
        public static final int audio_icon = 2131361897;
        public static final int audio_title = 2131361898;
        public static final int back = 2131361903;
        public static final int banner_ll = 2131361904;
        public static final int banner_text = 2131361905;
        public static final int black_rr = 2131361911;
        public static final int black_rr_ad = 2131361912;
        public static final int bottom_bg = 2131361916;
        public static final int bottom_bg_bit = 2131361917;
        public static final int bottom_line1 = 2131361918;
        public static final int bottom_line1__seek = 2131361919;
        public static final int bottom_line1_bit = 2131361920;
        public static final int bottom_line1_rr = 2131361921;
        public static final int bottom_line1_txt = 2131361922;
        public static final int bottom_line2 = 2131361923;
        public static final int bottom_line2__seek = 2131361924;
        public static final int bottom_line2_bit = 2131361925;
        public static final int bottom_line2_rr = 2131361926;
        public static final int bottom_line2_txt = 2131361927;
        public static final int bottom_line_big = 2131361928;
        public static final int bottom_line_big_bit = 2131361929;
        public static final int bottom_line_mid = 2131361930;
        public static final int bottom_line_mid_bit = 2131361931;
        public static final int bottom_line_rr_mid = 2131361932;
        public static final int bottom_line_txt_mid = 2131361933;
        public static final int bottom_mid__seek = 2131361934;
        public static final int bottom_nave = 2131361935;
        public static final int btnrefresh = 2131361942;
        public static final int call_btn = 2131361950;
        public static final int call_text = 2131361951;
        public static final int cancel_logout = 2131361954;
        public static final int channel_name = 2131361964;
        public static final int channel_name_profile = 2131361965;
        public static final int channel_p = 2131361966;
        public static final int check_0 = 2131361967;
        public static final int check_00 = 2131361968;
        public static final int check_1 = 2131361969;
        public static final int check_2 = 2131361970;
        public static final int check_3 = 2131361971;
        public static final int check_3_1 = 2131361972;
        public static final int check_4 = 2131361973;
        public static final int check_5 = 2131361974;
        public static final int check_6 = 2131361975;
        public static final int check_6_1 = 2131361976;
        public static final int check_box = 2131361977;
        public static final int city_color = 2131361983;
        public static final int city_container = 2131361984;
        public static final int city_container_bit = 2131361985;
        public static final int city_down = 2131361986;
        public static final int city_edt = 2131361987;
        public static final int city_p = 2131361988;
        public static final int city_padding = 2131361989;
        public static final int city_profile = 2131361990;
        public static final int city_seek = 2131361991;
        public static final int city_text = 2131361992;
        public static final int city_text_bit = 2131361993;
        public static final int conLogout = 2131362003;
        public static final int create_video_btn = 2131362016;
        public static final int custom_color_img = 2131362022;
        public static final int custom_color_img2 = 2131362023;
        public static final int drawer = 2131362056;
        public static final int drawer_layout = 2131362057;
        public static final int edit_profile_btn = 2131362065;
        public static final int effect_ll = 2131362067;
        public static final int effect_ll_ = 2131362068;
        public static final int email_p = 2131362070;
        public static final int email_profile = 2131362071;
        public static final int export_btn = 2131362130;
        public static final int floating_btn = 2131362148;
        public static final int frame = 2131362151;
        public static final int gotoWebsiteButton = 2131362163;
        public static final int hol_saved_name = 2131362173;
        public static final int hol_saved_thumb = 2131362174;
        public static final int holder_noti_btn = 2131362175;
        public static final int holder_noti_img = 2131362176;
        public static final int holder_noti_msg = 2131362177;
        public static final int holder_noti_time = 2131362178;
        public static final int holder_noti_title = 2131362179;
        public static final int home_buy_license = 2131362184;
        public static final int home_create_video = 2131362185;
        public static final int home_drawer_ll = 2131362186;
        public static final int home_privacy_ll = 2131362187;
        public static final int home_saved_ll = 2131362188;
        public static final int home_saved_videos = 2131362189;
        public static final int home_term_ll = 2131362190;
        public static final int image = 2131362201;
        public static final int image1 = 2131362202;
        public static final int image12 = 2131362203;
        public static final int image2 = 2131362204;
        public static final int image22 = 2131362205;
        public static final int image3 = 2131362206;
        public static final int image32 = 2131362207;
        public static final int image4 = 2131362208;
        public static final int image42 = 2131362209;
        public static final int image5 = 2131362210;
        public static final int image52 = 2131362211;
        public static final int image6 = 2131362212;
        public static final int image62 = 2131362213;
        public static final int image7 = 2131362214;
        public static final int image72 = 2131362215;
        public static final int image8 = 2131362216;
        public static final int image82 = 2131362217;
        public static final int imageView = 2131362218;
        public static final int imageView2 = 2131362219;
        public static final int imageView3 = 2131362220;
        public static final int imageView4 = 2131362221;
        public static final int imageView5 = 2131362222;
        public static final int image_p = 2131362223;
        public static final int image_sample = 2131362225;
        public static final int images_holder_img = 2131362226;
        public static final int img_1 = 2131362227;
        public static final int img_2 = 2131362228;
        public static final int img_3 = 2131362229;
        public static final int img_4 = 2131362230;
        public static final int img_ll11 = 2131362231;
        public static final int img_ll22 = 2131362232;
        public static final int intro_img = 2131362237;
        public static final int line1_seek = 2131362253;
        public static final int line2_seek = 2131362254;
        public static final int linearLayout = 2131362258;
        public static final int linearLayout2 = 2131362259;
        public static final int linearLayout3 = 2131362260;
        public static final int linearLayout4 = 2131362261;
        public static final int linearLayout5 = 2131362262;
        public static final int linearLayout6 = 2131362263;
        public static final int linearLayout7 = 2131362264;
        public static final int linearLayout8 = 2131362265;
        public static final int linearLayout9 = 2131362266;
        public static final int ll_1 = 2131362270;
        public static final int ll_11 = 2131362271;
        public static final int ll_2 = 2131362272;
        public static final int ll_3 = 2131362273;
        public static final int ll_4 = 2131362274;
        public static final int ll_5 = 2131362275;
        public static final int ll_6 = 2131362276;
        public static final int ll_crop = 2131362277;
        public static final int ll_images = 2131362278;
        public static final int ll_mover_bottom = 2131362280;
        public static final int ll_mover_top = 2131362281;
        public static final int login_btn = 2131362282;
        public static final int login_google_btn = 2131362283;
        public static final int logo_container = 2131362284;
        public static final int logo_container_bit = 2131362285;
        public static final int logo_height = 2131362286;
        public static final int logo_img = 2131362287;
        public static final int logo_img_bit = 2131362288;
        public static final int logo_padding = 2131362290;
        public static final int logo_spec_img = 2131362291;
        public static final int logo_spec_img_bit = 2131362292;
        public static final int logout_ll = 2131362293;
        public static final int main_audio_txt = 2131362295;
        public static final int main_rr = 2131362296;
        public static final int main_rr_bit = 2131362297;
        public static final int minus_time = 2131362331;
        public static final int mobile_p = 2131362332;
        public static final int mobile_profile = 2131362333;
        public static final int my_subscription_discription = 2131362366;
        public static final int my_subscription_download = 2131362367;
        public static final int my_subscription_ll = 2131362368;
        public static final int my_subscription_plan = 2131362369;
        public static final int my_subscription_title = 2131362370;
        public static final int name = 2131362371;
        public static final int name_p = 2131362372;
        public static final int name_profile = 2131362373;
        public static final int no_internet_layout = 2131362386;
        public static final int no_style_btn = 2131362387;
        public static final int no_style_btn_ = 2131362388;
        public static final int other_app_ll = 2131362399;
        public static final int pager_2_holder_gif = 2131362404;
        public static final int pager_2_ll = 2131362405;
        public static final int pick_btn_1 = 2131362417;
        public static final int pick_btn_2 = 2131362418;
        public static final int plan = 2131362420;
        public static final int playerView = 2131362422;
        public static final int plus_time = 2131362423;
        public static final int popup_images = 2131362424;
        public static final int popup_record = 2131362425;
        public static final int popup_upload = 2131362426;
        public static final int prev_ll1_bit = 2131362430;
        public static final int prev_ll1_bit_seek = 2131362431;
        public static final int prev_ll2 = 2131362432;
        public static final int prev_ll2_bit = 2131362433;
        public static final int prev_ll2_bit_seek = 2131362434;
        public static final int prev_top_bottom_bit_seek = 2131362435;
        public static final int pro_continue_btn = 2131362436;
        public static final int profile_img = 2131362438;
        public static final int progress = 2131362439;
        public static final int progress_bar = 2131362441;
        public static final int progress_videos = 2131362444;
        public static final int radio_group = 2131362446;
        public static final int rate_app_ll = 2131362447;
        public static final int rec_images = 2131362449;
        public static final int rec_noti = 2131362450;
        public static final int rec_pager3 = 2131362451;
        public static final int rec_refer = 2131362452;
        public static final int rec_saved_videos = 2131362453;
        public static final int rec_spec = 2131362454;
        public static final int rec_subscription = 2131362455;
        public static final int rec_upper = 2131362456;
        public static final int rec_videos = 2131362457;
        public static final int record_audio = 2131362458;
        public static final int refer_code_text = 2131362461;
        public static final int refer_ll = 2131362462;
        public static final int refer_profile = 2131362463;
        public static final int relativeLayout = 2131362464;
        public static final int relativeLayout2 = 2131362465;
        public static final int reporter_color = 2131362466;
        public static final int reporter_container = 2131362467;
        public static final int reporter_container_bit = 2131362468;
        public static final int reporter_down = 2131362469;
        public static final int reporter_height = 2131362470;
        public static final int reporter_img = 2131362471;
        public static final int reporter_img_bit = 2131362472;
        public static final int reporter_img_text_combo = 2131362473;
        public static final int reporter_img_text_combo_bit = 2131362474;
        public static final int reporter_name_edt = 2131362475;
        public static final int reporter_name_txt = 2131362476;
        public static final int reporter_name_txt_bit = 2131362477;
        public static final int reporter_padding = 2131362478;
        public static final int reporter_seek = 2131362479;
        public static final int rr22 = 2131362487;
        public static final int rr_22 = 2131362488;
        public static final int sample = 2131362493;
        public static final int sample_saved_text = 2131362494;
        public static final int scroll = 2131362502;
        public static final int scrollView2 = 2131362506;
        public static final int seek_1 = 2131362532;
        public static final int seek_2 = 2131362533;
        public static final int sel_ll_11 = 2131362534;
        public static final int sel_ll_22 = 2131362535;
        public static final int sel_next = 2131362536;
        public static final int sel_title = 2131362537;
        public static final int select_path_txt = 2131362539;
        public static final int selection_size_text = 2131362542;
        public static final int share = 2131362544;
        public static final int share_app_ll = 2131362545;
        public static final int snack_close = 2131362556;
        public static final int snack_share = 2131362557;
        public static final int snack_view = 2131362558;
        public static final int snack_view_foldr = 2131362559;
        public static final int spec_container_bit = 2131362566;
        public static final int spec_height = 2131362567;
        public static final int spec_padding = 2131362568;
        public static final int special_container = 2131362569;
        public static final int spinner_font = 2131362572;
        public static final int spinner_font2 = 2131362573;
        public static final int spinner_font_size = 2131362574;
        public static final int spinner_font_size2 = 2131362575;
        public static final int splash_cc = 2131362576;
        public static final int sq_ll_1 = 2131362582;
        public static final int sq_ll_2 = 2131362583;
        public static final int sq_ll_3 = 2131362584;
        public static final int sq_ll_4 = 2131362585;
        public static final int studio_next = 2131362601;
        public static final int style_1_btn = 2131362602;
        public static final int style_1_btn_ = 2131362603;
        public static final int style_2_btn = 2131362604;
        public static final int style_2_btn_ = 2131362605;
        public static final int style_3_btn = 2131362606;
        public static final int style_3_btn_ = 2131362607;
        public static final int style_4_btn = 2131362608;
        public static final int style_4_btn_ = 2131362609;
        public static final int styles_holder_img = 2131362610;
        public static final int styles_holder_img_selected = 2131362611;
        public static final int sub_holder_card = 2131362612;
        public static final int sub_holder_des = 2131362613;
        public static final int sub_holder_ll = 2131362614;
        public static final int sub_holder_title = 2131362615;
        public static final int submit_btn = 2131362618;
        public static final int submit_images = 2131362619;
        public static final int subscription_ll = 2131362620;
        public static final int subscription_text = 2131362621;
        public static final int switch_0 = 2131362624;
        public static final int switch_00 = 2131362625;
        public static final int switch_1 = 2131362626;
        public static final int switch_2 = 2131362627;
        public static final int switch_3 = 2131362628;
        public static final int switch_3_1 = 2131362629;
        public static final int switch_4 = 2131362630;
        public static final int switch_5 = 2131362631;
        public static final int switch_6 = 2131362632;
        public static final int switch_6_1 = 2131362633;
        public static final int switch_city = 2131362634;
        public static final int switch_logo = 2131362635;
        public static final int switch_reporter_logo = 2131362636;
        public static final int switch_reporter_name = 2131362637;
        public static final int switch_spec = 2131362638;
        public static final int tab_layout = 2131362640;
        public static final int tab_layout2 = 2131362641;
        public static final int term_text_policy = 2131362655;
        public static final int term_title = 2131362656;
        public static final int terms_text = 2131362657;
        public static final int text = 2131362660;
        public static final int textView17 = 2131362670;
        public static final int textView18 = 2131362671;
        public static final int textView2 = 2131362672;
        public static final int textView3 = 2131362673;
        public static final int textView4 = 2131362674;
        public static final int text_custom = 2131362675;
        public static final int text_edit_1 = 2131362676;
        public static final int text_edit_2 = 2131362677;
        public static final int text_ll11 = 2131362681;
        public static final int text_ll22 = 2131362682;
        public static final int top_bg = 2131362701;
        public static final int top_bg_bit = 2131362702;
        public static final int top_line1 = 2131362703;
        public static final int top_line1__seek = 2131362704;
        public static final int top_line1_bit = 2131362705;
        public static final int top_line1_rr = 2131362706;
        public static final int top_line1_txt = 2131362707;
        public static final int top_line2 = 2131362708;
        public static final int top_line2__seek = 2131362709;
        public static final int top_line2_bit = 2131362710;
        public static final int top_line2_rr = 2131362711;
        public static final int top_line2_txt = 2131362712;
        public static final int top_line_big = 2131362713;
        public static final int top_line_big_bit = 2131362714;
        public static final int top_line_mid = 2131362715;
        public static final int top_line_mid_bit = 2131362716;
        public static final int top_line_rr_mid = 2131362717;
        public static final int top_line_txt_mid = 2131362718;
        public static final int top_mid__seek = 2131362719;
        public static final int total_images = 2131362720;
        public static final int total_videos = 2131362721;
        public static final int trim_video_view_trim_video_ac = 2131362731;
        public static final int txt = 2131362734;
        public static final int txt_time = 2131362735;
        public static final int up_logo_ll = 2131362740;
        public static final int up_reporter_ll = 2131362741;
        public static final int upload_gif = 2131362742;
        public static final int upload_logo_btn = 2131362743;
        public static final int upload_profile = 2131362744;
        public static final int upload_reporter_img_btn = 2131362745;
        public static final int videoPlayer = 2131362748;
        public static final int videoTrimmer = 2131362749;
        public static final int video_viewer = 2131362753;
        public static final int viewPager = 2131362754;
        public static final int viewPager2 = 2131362755;
        public static final int web_view = 2131362764;
        public static final int youtube_btn = 2131362776;

        private id() {
        }
    }

    public static final class drawable {
        public static final int baseline_download_24 = 2131230855;
        public static final int baseline_keyboard_arrow_down_24 = 2131230856;
        public static final int baseline_speed_24 = 2131230857;
        public static final int black_bg_5 = 2131230858;
        public static final int black_bg_tra_8 = 2131230859;
        public static final int black_ovl = 2131230861;
        public static final int blue_line = 2131230862;
        public static final int bottom_dialog_bg = 2131230863;
        public static final int cam_add = 2131230872;
        public static final int colors_img = 2131230873;
        public static final int cross_bg_20 = 2131230893;
        public static final int customize = 2131230894;
        public static final int default_profile = 2131230895;
        public static final int dialog_img = 2131230901;
        public static final int dot = 2131230902;
        public static final int dot_empty = 2131230903;
        public static final int dot_filled = 2131230904;
        public static final int doted_line = 2131230905;
        public static final int double_line = 2131230906;
        public static final int edit_bg = 2131230907;
        public static final int extra_dotted_8 = 2131230987;
        public static final int fireworks = 2131230988;
        public static final int fram_facebook = 2131230989;
        public static final int frame_square = 2131230990;
        public static final int frame_story = 2131230991;
        public static final int frame_youtub = 2131230992;
        public static final int google = 2131230993;
        public static final int green_dotted_8 = 2131230996;
        public static final int green_svg = 2131230997;
        public static final int home_round_1 = 2131230998;
        public static final int home_round_2 = 2131230999;
        public static final int home_round_3 = 2131231000;
        public static final int ic_audio = 2131231003;
        public static final int ic_baseline_add_24 = 2131231004;
        public static final int ic_baseline_chevron_left_24 = 2131231005;
        public static final int ic_baseline_edit_24 = 2131231006;
        public static final int ic_baseline_error_outline_24 = 2131231007;
        public static final int ic_baseline_image_24 = 2131231008;
        public static final int ic_baseline_keyboard_arrow_right_24 = 2131231009;
        public static final int ic_baseline_remove_24 = 2131231010;
        public static final int ic_baseline_stop_24 = 2131231011;
        public static final int ic_bell = 2131231012;
        public static final int ic_camera = 2131231013;
        public static final int ic_camera2 = 2131231014;
        public static final int ic_camera3 = 2131231015;
        public static final int ic_drawer = 2131231018;
        public static final int ic_home = 2131231019;
        public static final int ic_launcher_background = 2131231021;
        public static final int ic_launcher_foreground = 2131231022;
        public static final int ic_log_out = 2131231023;
        public static final int ic_mic = 2131231027;
        public static final int ic_noti = 2131231032;
        public static final int ic_ok = 2131231033;
        public static final int ic_pin = 2131231034;
        public static final int ic_play = 2131231035;
        public static final int ic_play_btn = 2131231036;
        public static final int ic_privacy_policy = 2131231037;
        public static final int ic_profile = 2131231038;
        public static final int ic_rate = 2131231039;
        public static final int ic_record = 2131231040;
        public static final int ic_right = 2131231041;
        public static final int ic_share = 2131231043;
        public static final int ic_subscription = 2131231044;
        public static final int ic_subscription2 = 2131231045;
        public static final int ic_upload = 2131231047;
        public static final int ic_vertical = 2131231048;
        public static final int internet = 2131231050;
        public static final int intro_icon = 2131231051;
        public static final int loading_gif = 2131231052;
        public static final int logo = 2131231053;
        public static final int main_btn_5 = 2131231065;
        public static final int main_dotted_8 = 2131231066;
        public static final int main_extra_dark_bg_5 = 2131231067;
        public static final int main_light_bg_bottom_5 = 2131231068;
        public static final int navigation_view_colored = 2131231117;
        public static final int new_line0 = 2131231118;
        public static final int noti_1 = 2131231119;
        public static final int noti_2 = 2131231120;
        public static final int noti_3 = 2131231121;
        public static final int party = 2131231134;
        public static final int post_squar = 2131231136;
        public static final int record_svg = 2131231137;
        public static final int red_bg_5 = 2131231138;
        public static final int red_btn_5 = 2131231139;
        public static final int red_dotted_8 = 2131231140;
        public static final int reporter_sample = 2131231141;
        public static final int ripple = 2131231142;
        public static final int round = 2131231143;
        public static final int sample = 2131231153;
        public static final int sample_img = 2131231154;
        public static final int spec_1 = 2131231155;
        public static final int spec_10 = 2131231156;
        public static final int spec_11 = 2131231157;
        public static final int spec_12 = 2131231158;
        public static final int spec_13 = 2131231159;
        public static final int spec_14 = 2131231160;
        public static final int spec_15 = 2131231161;
        public static final int spec_16 = 2131231162;
        public static final int spec_17 = 2131231163;
        public static final int spec_18 = 2131231164;
        public static final int spec_19 = 2131231165;
        public static final int spec_2 = 2131231166;
        public static final int spec_20 = 2131231167;
        public static final int spec_21 = 2131231168;
        public static final int spec_22 = 2131231169;
        public static final int spec_23 = 2131231170;
        public static final int spec_24 = 2131231171;
        public static final int spec_25 = 2131231172;
        public static final int spec_26 = 2131231173;
        public static final int spec_27 = 2131231174;
        public static final int spec_28 = 2131231175;
        public static final int spec_29 = 2131231176;
        public static final int spec_3 = 2131231177;
        public static final int spec_4 = 2131231178;
        public static final int spec_5 = 2131231179;
        public static final int spec_6 = 2131231180;
        public static final int spec_7 = 2131231181;
        public static final int spec_8 = 2131231182;
        public static final int spec_9 = 2131231183;
        public static final int squar_squar = 2131231184;
        public static final int story_squar = 2131231185;
        public static final int style_sample_1 = 2131231186;
        public static final int style_sample_2 = 2131231187;
        public static final int style_sample_3 = 2131231188;
        public static final int style_sample_4 = 2131231189;
        public static final int subscri_dark_bg = 2131231190;
        public static final int switch_main_e_selector = 2131231191;
        public static final int switch_main_selector = 2131231192;
        public static final int switch_orange_selector = 2131231193;
        public static final int switch_red_selector = 2131231194;
        public static final int switch_thumb = 2131231195;
        public static final int trans = 2131231199;
        public static final int video_pick_svg = 2131231200;
        public static final int white_8 = 2131231201;
        public static final int white_bg_5 = 2131231202;
        public static final int white_bg_black_bor_5 = 2131231203;
        public static final int white_bg_main_bor_5 = 2131231204;
        public static final int white_bg_main_e_dark_bor_8 = 2131231205;
        public static final int white_bg_orange_bor_8 = 2131231206;
        public static final int white_btn_5 = 2131231207;
        public static final int yellow_dotted_8 = 2131231208;
        public static final int youtube_color_icon = 2131231209;
        public static final int youtube_squar = 2131231210;
        public static final int zee_news = 2131231211;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;
        public static final int ic_main_logo = 2131755010;
        public static final int ic_main_logo_foreground = 2131755011;
        public static final int ic_main_logo_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_images_studio = 2131558428;
        public static final int activity_login = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_new_studio2 = 2131558431;
        public static final int activity_no_internet = 2131558432;
        public static final int activity_profile = 2131558433;
        public static final int activity_razerpay = 2131558434;
        public static final int activity_referr = 2131558435;
        public static final int activity_saved_video = 2131558436;
        public static final int activity_selection = 2131558437;
        public static final int activity_splash = 2131558438;
        public static final int activity_term_privacy_policy = 2131558439;
        public static final int activity_trim_video_activty = 2131558440;
        public static final int activity_video_player = 2131558441;
        public static final int crop_and_image = 2131558450;
        public static final int custom_snack = 2131558452;
        public static final int custom_snack_progres = 2131558453;
        public static final int dropdown_menu_popup_item = 2131558469;
        public static final int edit_profile_popup = 2131558470;
        public static final int exit_popup = 2131558471;
        public static final int fragment_ad_fragment = 2131558483;
        public static final int fragment_audio_fragment = 2131558484;
        public static final int fragment_home = 2131558485;
        public static final int fragment_intro = 2131558486;
        public static final int fragment_logo_reporter = 2131558487;
        public static final int fragment_notification = 2131558488;
        public static final int fragment_profile = 2131558489;
        public static final int fragment_r_l_c_ = 2131558490;
        public static final int fragment_subscription = 2131558491;
        public static final int fragment_upper__line__text = 2131558492;
        public static final int fragment_upper_line = 2131558493;
        public static final int holder_save_videos = 2131558494;
        public static final int holder_save_videos_vertical = 2131558495;
        public static final int holder_videos = 2131558496;
        public static final int images_holder = 2131558497;
        public static final int images_holder2 = 2131558498;
        public static final int logout_popup = 2131558499;
        public static final int noti_holder = 2131558551;
        public static final int pager_2_holder = 2131558567;
        public static final int pager_3_holder = 2131558568;
        public static final int path_selection = 2131558569;
        public static final int progress_dialog = 2131558570;
        public static final int refer_holder = 2131558571;
        public static final int styles_holder = 2131558579;
        public static final int subsription_holder = 2131558580;
        public static final int user_not_found = 2131558582;

        private layout() {
        }
    }

    public static final class color {
        public static final int black = 2131099688;
        public static final int ic_main_logo_background = 2131099772;
        public static final int main_dark = 2131100110;
        public static final int main_dark_extra = 2131100111;
        public static final int main_light = 2131100112;
        public static final int purple_200 = 2131100310;
        public static final int purple_500 = 2131100311;
        public static final int purple_700 = 2131100312;
        public static final int red = 2131100313;
        public static final int teal_200 = 2131100327;
        public static final int teal_700 = 2131100328;
        public static final int white = 2131100344;
        public static final int yellow = 2131100345;

        private color() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
        public static final int provider_paths = 2132148227;

        private xml() {
        }
    }

    public static final class menu {
        public static final int menu = 2131689472;

        private menu() {
        }
    }

    public static final class font {
        public static final int abeezee = 2131296256;
        public static final int abeezee_italic = 2131296257;
        public static final int adamina = 2131296258;
        public static final int aguafina_script = 2131296259;
        public static final int aladin = 2131296260;
        public static final int aldrich = 2131296261;
        public static final int amaranth = 2131296262;
        public static final int architects_daughter = 2131296263;
        public static final int audiowide = 2131296264;
        public static final int b612 = 2131296265;
        public static final int roboto = 2131296266;
        public static final int roboto_light = 2131296267;
        public static final int roboto_medium = 2131296268;

        private font() {
        }
    }
}
