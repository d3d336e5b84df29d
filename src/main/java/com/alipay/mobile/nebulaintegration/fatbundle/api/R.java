package com.alipay.mobile.nebulaintegration.fatbundle.api;

public final class R {

    private R() {}

    public static final class anim {

        public static final int ariver_fragment_translate_in_left = 2130771994;
        public static final int ariver_fragment_translate_in_right = 2130771996;
        public static final int ariver_fragment_translate_out_left = 2130771998;
        public static final int ariver_fragment_translate_out_right = 2130772000;
        public static final int tiny_menu_in = 2130772083;
        public static final int tiny_menu_in_landscape = 2130772084;
        public static final int tiny_menu_out = 2130772085;
        public static final int tiny_menu_out_landscape = 2130772086;

        private anim() {}
    }

    public static final class attr {

        public static final int layout_auto_not_change = 2130969156;

        private attr() {}
    }

    public static final class color {

        public static final int arome_background_color = 2131099923;
        public static final int arome_recent_app_accent_title_color = 2131099924;
        public static final int arome_recent_app_sub_title_color = 2131099925;
        public static final int arome_recent_app_title_color = 2131099926;
        public static final int console_toggle_button_background = 2131100142;
        public static final int default_menu_bg = 2131100169;
        public static final int h5_transparent = 2131100246;
        public static final int h5_web_loading_bottom_tip_text = 2131100247;
        public static final int h5_web_loading_default_bg = 2131100248;
        public static final int h5_web_loading_dot_dark = 2131100249;
        public static final int h5_web_loading_dot_dark_new = 2131100250;
        public static final int h5_web_loading_dot_light = 2131100251;
        public static final int h5_web_loading_dot_light_new = 2131100252;
        public static final int h5_web_loading_text = 2131100253;
        public static final int integration_setting_item_background_color = 2131100281;
        public static final int recent_use_app_area_bg = 2131100493;
        public static final int tiny_menu_action_background_color = 2131100630;
        public static final int tiny_menu_action_text_color = 2131100631;
        public static final int tiny_menu_item_add_to_home = 2131100632;
        public static final int tiny_menu_item_bg = 2131100633;
        public static final int tiny_menu_item_default = 2131100634;
        public static final int tiny_menu_item_message = 2131100635;
        public static final int tiny_menu_item_share = 2131100636;
        public static final int tiny_menu_item_shortcut = 2131100637;
        public static final int tiny_menu_item_text_color = 2131100638;
        public static final int title_bar_icon_color = 2131100641;
        public static final int transparent = 2131100668;

        private color() {}
    }

    public static final class dimen {

        public static final int arome_float_back_button_padding = 2131165487;
        public static final int arome_float_back_button_width = 2131165488;
        public static final int arome_float_expand_height = 2131165489;
        public static final int arome_float_expand_right_width = 2131165490;
        public static final int arome_float_expand_width = 2131165491;
        public static final int arome_float_logout_icon_width = 2131165492;
        public static final int arome_float_photo_radius = 2131165493;
        public static final int arome_float_photo_width = 2131165494;
        public static final int bottom_tip_offset = 2131165568;
        public static final int h5_audialog_content_auth_content_maxheight = 2131165746;
        public static final int h5_auth_scrollview_content_height = 2131165747;
        public static final int h5_loading_back_button_width = 2131165754;
        public static final int h5_loading_bottom_tip_height = 2131165755;
        public static final int h5_loading_bottom_tip_margin_bottom = 2131165756;
        public static final int h5_loading_bottom_tip_width = 2131165757;
        public static final int h5_loading_divider_height = 2131165758;
        public static final int h5_loading_divider_width = 2131165759;
        public static final int h5_loading_dot_margin = 2131165760;
        public static final int h5_loading_dot_margin_center = 2131165761;
        public static final int h5_loading_dot_margin_top = 2131165762;
        public static final int h5_loading_dot_margin_top_appinside_car = 2131165763;
        public static final int h5_loading_dot_margin_top_new = 2131165764;
        public static final int h5_loading_dot_size = 2131165765;
        public static final int h5_loading_dot_size_appinside_car = 2131165766;
        public static final int h5_loading_icon_margin_top = 2131165767;
        public static final int h5_loading_icon_margin_top_appinside_car = 2131165768;
        public static final int h5_loading_icon_size = 2131165769;
        public static final int h5_loading_icon_size_appinside_car = 2131165770;
        public static final int h5_loading_offset_y_appinside_car = 2131165771;
        public static final int h5_loading_percent_margin_top_appinside_car = 2131165772;
        public static final int h5_loading_percent_text_size_appinside_car = 2131165773;
        public static final int h5_loading_title_height = 2131165774;
        public static final int h5_loading_title_height_appinside_car = 2131165775;
        public static final int h5_loading_title_margin_left = 2131165776;
        public static final int h5_loading_title_margin_top = 2131165777;
        public static final int h5_loading_title_margin_top_appinside_car = 2131165778;
        public static final int h5_loading_title_margin_top_new = 2131165779;
        public static final int h5_loading_title_text_size_appinside_car = 2131165780;
        public static final int h5_loading_title_width = 2131165781;
        public static final int h5_loading_title_width_appinside_car = 2131165782;
        public static final int h5_loading_titlebar_height = 2131165783;
        public static final int h5_title_height = 2131165833;
        public static final int nebula_tabbar_height = 2131165976;
        public static final int nebula_tabbar_height_appinside_car = 2131165977;
        public static final int tiny_menu_landscape_recent_app_height = 2131166126;
        public static final int tiny_menu_landscape_width = 2131166127;
        public static final int tiny_modal_menu_height = 2131166128;
        public static final int tiny_modal_menu_item_first_padding = 2131166129;
        public static final int tiny_modal_menu_item_padding = 2131166130;
        public static final int tiny_modal_menu_item_width = 2131166131;
        public static final int tiny_modal_menu_landscape_width = 2131166132;
        public static final int title_bar_favorite_button_width = 2131166136;
        public static final int title_bar_favorite_corner_padding_horizontal = 2131166137;
        public static final int title_bar_favorite_corner_padding_vertical = 2131166138;
        public static final int title_bar_favorite_corner_text_size = 2131166139;
        public static final int title_bar_favorite_layout_margin_horizontal = 2131166140;
        public static final int title_bar_favorite_layout_margin_vertical = 2131166141;
        public static final int title_bar_favorite_text_size = 2131166142;
        public static final int title_bar_option_badge_point_margin_left = 2131166143;
        public static final int title_bar_option_badge_point_margin_top = 2131166144;
        public static final int title_bar_option_badge_text_margin_left = 2131166145;
        public static final int title_bar_option_badge_text_margin_top = 2131166146;
        public static final int title_bar_right_view_divider_padding = 2131166147;
        public static final int title_bar_right_view_divider_padding_appinside_car = 2131166148;
        public static final int title_bar_right_view_divider_width = 2131166149;
        public static final int title_bar_right_view_icon_size = 2131166150;
        public static final int title_bar_right_view_icon_size_appinside_car = 2131166151;
        public static final int title_bar_right_view_margin_horizontal = 2131166152;
        public static final int title_bar_right_view_margin_vertical = 2131166153;
        public static final int title_bar_right_view_margin_vertical_appinside_car = 2131166154;
        public static final int title_bar_right_view_width = 2131166155;
        public static final int title_bar_right_view_width_appinside_car = 2131166156;
        public static final int title_bar_right_view_width_one_button = 2131166157;
        public static final int title_bar_right_view_width_one_button_appinside_car = 2131166158;

        private dimen() {}
    }

    public static final class drawable {

        public static final int arome_account_circle = 2131231029;
        public static final int arome_account_logout_icon = 2131231030;
        public static final int arome_default_icon = 2131231031;
        public static final int arome_float_back_icon = 2131231032;
        public static final int arome_root_background = 2131231033;
        public static final int com_alipay_mobile_nebulaintegration_h5_title_bar_progress = 2131231479;
        public static final int default_loading_icon = 2131231515;
        public static final int failed = 2131231619;
        public static final int h5_au_dialog_bg_blue = 2131231680;
        public static final int h5_au_dialog_bg_white = 2131231681;
        public static final int h5_au_dialog_close = 2131231682;
        public static final int h5_auth_logo = 2131231683;
        public static final int h5_list_dialog_item_single = 2131231719;
        public static final int h5_list_dialog_item_single_press = 2131231720;
        public static final int h5_network_error = 2131231738;
        public static final int h5_no_network = 2131231739;
        public static final int h5_title_bar_progress_bg = 2131231757;
        public static final int list_dialog_item_bg = 2131232191;
        public static final int recent_use_tiny_app_icon_bg = 2131232519;
        public static final int tiny_close_btn_bg = 2131232791;
        public static final int tiny_close_btn_bg_white = 2131232792;
        public static final int tiny_menu_item_bg = 2131232793;
        public static final int tiny_modal_menu_bg = 2131232794;
        public static final int tiny_modal_menu_bg_landscape = 2131232795;
        public static final int tiny_modal_menu_cancel_bg_landscape = 2131232796;
        public static final int tiny_modal_menu_item_bg = 2131232797;
        public static final int tiny_recent_app_more_bg = 2131232798;
        public static final int tiny_title_btn_bg = 2131232799;
        public static final int tiny_title_btn_bg_r_left = 2131232800;
        public static final int tiny_title_btn_bg_r_right = 2131232801;

        private drawable() {}
    }

    public static final class id {

        public static final int about_icon = 2131296336;
        public static final int alayout_setting_top_panel = 2131296411;
        public static final int arome_account_back_button = 2131296625;
        public static final int arome_account_expand_view = 2131296626;
        public static final int arome_account_logout_button = 2131296627;
        public static final int arome_banner_content = 2131296628;
        public static final int arome_banner_desc = 2131296629;
        public static final int arome_banner_icon = 2131296630;
        public static final int arome_banner_title = 2131296631;
        public static final int arome_banner_view = 2131296632;
        public static final int arome_landscape_container = 2131296633;
        public static final int arome_recent_app_list_view = 2131296634;
        public static final int arome_recent_app_scroll_view = 2131296635;
        public static final int arome_recent_app_title = 2131296636;
        public static final int arome_recent_app_view = 2131296637;
        public static final int buttonContainer = 2131296824;
        public static final int close_menu = 2131296950;
        public static final int debug_console_page_id = 2131297247;
        public static final int empty_close_view = 2131297395;
        public static final int favorite_and_recent_tiny_app_layout = 2131297425;
        public static final int favorite_and_recent_tiny_app_list = 2131297426;
        public static final int favorite_and_recent_tiny_app_title = 2131297427;
        public static final int fragment_container = 2131297502;
        public static final int h5_audialog_banner_bg = 2131297559;
        public static final int h5_audialog_banner_close = 2131297560;
        public static final int h5_audialog_banner_container = 2131297561;
        public static final int h5_audialog_banner_title = 2131297562;
        public static final int h5_audialog_banner_title_container = 2131297563;
        public static final int h5_audialog_container = 2131297564;
        public static final int h5_audialog_content_auth_content = 2131297565;
        public static final int h5_audialog_content_auth_isv_tip = 2131297566;
        public static final int h5_audialog_content_auth_protocol = 2131297567;
        public static final int h5_audialog_content_auth_realcontent = 2131297568;
        public static final int h5_audialog_content_auth_title = 2131297569;
        public static final int h5_audialog_content_container = 2131297570;
        public static final int h5_audialog_footer_confirm = 2131297571;
        public static final int h5_audialog_footer_container = 2131297572;
        public static final int h5_audialog_footer_reject = 2131297573;
        public static final int h5_ll_lv_nav_title = 2131297627;
        public static final int h5_ll_lv_title_loading = 2131297629;
        public static final int h5_lv_nav_back_loading = 2131297637;
        public static final int h5_nav_loading_loading = 2131297653;
        public static final int height = 2131297705;
        public static final int horizontal_divider1 = 2131297729;
        public static final int horizontal_divider2 = 2131297730;
        public static final int intergrate_setting_switch = 2131297825;
        public static final int intergrate_setting_switch_title = 2131297826;
        public static final int layout_error_view_panel = 2131297993;
        public static final int layout_main_view_panel = 2131298004;
        public static final int margin = 2131298164;
        public static final int marginBottom = 2131298165;
        public static final int marginLeft = 2131298166;
        public static final int marginRight = 2131298167;
        public static final int marginTop = 2131298168;
        public static final int menu_action_content = 2131298177;
        public static final int menu_action_text = 2131298178;
        public static final int menu_area = 2131298179;
        public static final int menu_content = 2131298182;
        public static final int menu_item_badge = 2131298185;
        public static final int menu_item_corner_marking = 2131298186;
        public static final int menu_item_font_icon = 2131298187;
        public static final int menu_item_img_icon = 2131298188;
        public static final int menu_item_text = 2131298189;
        public static final int menu_title = 2131298191;
        public static final int my_longclickdialog_itemtxt = 2131298249;
        public static final int nebulax_root_view = 2131298262;
        public static final int nebulax_wrapper_view = 2131298263;
        public static final int padding = 2131298358;
        public static final int paddingBottom = 2131298359;
        public static final int paddingLeft = 2131298360;
        public static final int paddingRight = 2131298361;
        public static final int paddingTop = 2131298362;
        public static final int recent_app_area = 2131298543;
        public static final int recent_use_tiny_app_title = 2131298544;
        public static final int right_btn_container = 2131298636;
        public static final int scrview_content_panel = 2131298771;
        public static final int setting_address = 2131298846;
        public static final int setting_ali_run = 2131298847;
        public static final int setting_bluetooth = 2131298848;
        public static final int setting_camera = 2131298849;
        public static final int setting_clipBoard = 2131298850;
        public static final int setting_contact = 2131298851;
        public static final int setting_integrate = 2131298852;
        public static final int setting_invoicetitle = 2131298853;
        public static final int setting_mainCity = 2131298854;
        public static final int setting_record = 2131298855;
        public static final int setting_taobao_auth = 2131298856;
        public static final int setting_user_location = 2131298857;
        public static final int setting_write_photos_album = 2131298858;
        public static final int splash_container = 2131298911;
        public static final int tab_container = 2131298969;
        public static final int textSize = 2131299018;
        public static final int text_allow_use_my = 2131299024;
        public static final int text_error = 2131299026;
        public static final int tiny_app_desc = 2131299056;
        public static final int tiny_app_empty_view_close = 2131299057;
        public static final int tiny_app_enter_icon = 2131299058;
        public static final int tiny_app_enter_title_icon = 2131299059;
        public static final int tiny_app_icon = 2131299060;
        public static final int tiny_app_menu_bottom = 2131299061;
        public static final int tiny_app_menu_close = 2131299062;
        public static final int tiny_app_menu_top = 2131299063;
        public static final int tiny_app_name = 2131299064;
        public static final int tiny_app_score = 2131299065;
        public static final int tiny_app_score_container = 2131299066;
        public static final int tiny_app_score_divider = 2131299067;
        public static final int tiny_app_score_number_of_people = 2131299068;
        public static final int tiny_app_score_star = 2131299069;
        public static final int tiny_app_slogan = 2131299070;
        public static final int tiny_app_slogan_container = 2131299071;
        public static final int tiny_menu_arrow = 2131299072;
        public static final int tiny_menu_item_icon_container = 2131299073;
        public static final int tiny_menu_item_iconfont = 2131299074;
        public static final int tiny_menu_item_image = 2131299075;
        public static final int tiny_menu_item_layout = 2131299076;
        public static final int tiny_menu_item_title = 2131299077;
        public static final int tiny_menu_modal_dialog_header = 2131299078;
        public static final int tiny_menu_modal_dialog_layout = 2131299079;
        public static final int tiny_menu_recent_list = 2131299080;
        public static final int tiny_menu_red_dot = 2131299081;
        public static final int tiny_menu_red_dot_number = 2131299082;
        public static final int tiny_menu_red_dot_tips = 2131299083;
        public static final int tiny_menu_title_area = 2131299084;
        public static final int tiny_permission_allow_retry = 2131299085;
        public static final int tiny_permission_cancel = 2131299086;
        public static final int tiny_permission_description = 2131299087;
        public static final int tiny_permission_ensure = 2131299088;
        public static final int tiny_permission_icon = 2131299089;
        public static final int tiny_permission_title = 2131299090;
        public static final int tiny_startapp_auth_cancel = 2131299091;
        public static final int tiny_startapp_auth_description = 2131299092;
        public static final int tiny_startapp_auth_ensure = 2131299093;
        public static final int title_bar = 2131299118;
        public static final int user_info_auth = 2131299362;
        public static final int width = 2131299441;

        private id() {}
    }

    public static final class layout {

        public static final int activity_integration_setting = 2131492933;
        public static final int arome_account_expand_view = 2131493029;
        public static final int h5_auth_dialog = 2131493378;
        public static final int layout_mini_program_open_setting_activity = 2131493526;
        public static final int layout_nebulax_main = 2131493528;
        public static final int layout_nebulax_main_1024_600 = 2131493529;
        public static final int layout_nebulax_main_1280_800 = 2131493530;
        public static final int nebulax_tiny_permission_dialog = 2131493610;
        public static final int nebulax_tiny_permission_dialog_appinside_car = 2131493611;
        public static final int nebulax_tiny_startapp_auth_dialog = 2131493612;
        public static final int tiny_app_activity_loading_view = 2131493728;
        public static final int tiny_menu_actionsheet = 2131493729;
        public static final int tiny_menu_item = 2131493730;
        public static final int tiny_menu_item_appinside_car = 2131493731;
        public static final int tiny_menu_layout_horizontal = 2131493732;
        public static final int tiny_menu_layout_xml = 2131493733;
        public static final int tiny_menu_layout_xml_appinside_car = 2131493734;
        public static final int tiny_modal_menu_dialog = 2131493735;
        public static final int tiny_modal_menu_dialog_landscape = 2131493736;
        public static final int tiny_modal_menu_item = 2131493737;
        public static final int tiny_permission_dialog = 2131493738;
        public static final int tiny_permission_dialog_appinside_car = 2131493739;

        private layout() {}
    }

    public static final class raw {

        public static final int add_to_launcher_cb = 2131689472;
        public static final int h5_lottie_errorpage = 2131689509;
        public static final int h5_whitescreen_errorpage = 2131689516;

        private raw() {}
    }

    public static final class string {

        public static final int add_favorites_failed = 2131755091;
        public static final int add_favorites_success = 2131755092;
        public static final int allow_use_my_info = 2131755323;
        public static final int arome_jsapi_unavailable = 2131755391;
        public static final int arome_recent_app_use = 2131755392;
        public static final int bar_back_to_home = 2131755406;
        public static final int cancel = 2131755440;
        public static final int cannot_use_any_your_info = 2131755441;
        public static final int dec_qrcode = 2131755942;
        public static final int download_uccore_cancel_tip = 2131755972;
        public static final int download_uccore_tip = 2131755973;
        public static final int favorite_tips_sub_title = 2131756104;
        public static final int favorite_tips_title = 2131756105;
        public static final int h5_app_update_data = 2131756157;
        public static final int h5_backward = 2131756159;
        public static final int h5_biz_cannot_find_service = 2131756160;
        public static final int h5_biz_cannot_save_result = 2131756161;
        public static final int h5_biz_no_permission = 2131756162;
        public static final int h5_biz_service_already_started = 2131756163;
        public static final int h5_choose_album = 2131756170;
        public static final int h5_default_cancel = 2131756178;
        public static final int h5_default_confirm = 2131756179;
        public static final int h5_error_app_msg = 2131756188;
        public static final int h5_error_message = 2131756189;
        public static final int h5_error_page_check_network = 2131756191;
        public static final int h5_error_page_clear_cache = 2131756192;
        public static final int h5_error_page_clear_cache_confirm = 2131756193;
        public static final int h5_error_page_clear_cache_success = 2131756194;
        public static final int h5_error_page_feedback = 2131756195;
        public static final int h5_error_page_loading_failed = 2131756196;
        public static final int h5_error_page_refresh = 2131756199;
        public static final int h5_error_page_reopen_network = 2131756200;
        public static final int h5_error_page_reopen_wifi = 2131756201;
        public static final int h5_error_page_repair = 2131756202;
        public static final int h5_error_page_repair_alert = 2131756203;
        public static final int h5_network_poor = 2131756251;
        public static final int h5_no_right_invoke = 2131756254;
        public static final int h5_photo = 2131756258;
        public static final int h5_update_again = 2131756290;
        public static final int h5_update_fail = 2131756291;
        public static final int h5_update_loading = 2131756292;
        public static final int h5_video = 2131756295;
        public static final int inputsafe = 2131756566;
        public static final int integration_long_string_error = 2131756568;
        public static final int integration_not_get_value = 2131756569;
        public static final int intergrate_setting = 2131756571;
        public static final int intergrate_setting_switch_sub_title = 2131756572;
        public static final int intergrate_setting_switch_title = 2131756573;
        public static final int loading_text = 2131756637;
        public static final int menu_item_about = 2131756722;
        public static final int menu_item_add_to_desktop = 2131756723;
        public static final int menu_item_add_to_home = 2131756724;
        public static final int menu_item_back_to_home = 2131756725;
        public static final int menu_item_complaint = 2131756726;
        public static final int menu_item_debug = 2131756727;
        public static final int menu_item_default = 2131756728;
        public static final int menu_item_favorite_icon_font_unicode = 2131756729;
        public static final int menu_item_feedback = 2131756730;
        public static final int menu_item_message = 2131756731;
        public static final int menu_item_official_feedback = 2131756732;
        public static final int menu_item_performance = 2131756733;
        public static final int menu_item_share = 2131756734;
        public static final int menu_item_unfavorite_icon_font_unicode = 2131756735;
        public static final int menu_mini_about_icon = 2131756736;
        public static final int menu_mini_bluetooth = 2131756737;
        public static final int menu_mini_location = 2131756738;
        public static final int menu_mini_record = 2131756739;
        public static final int menu_mini_video = 2131756740;
        public static final int menu_my_favorite_tiny_app = 2131756741;
        public static final int menu_setting_icon = 2131756742;
        public static final int menu_tiny_recording = 2131756743;
        public static final int menu_tiny_use_bluetooth = 2131756744;
        public static final int menu_tiny_use_location = 2131756745;
        public static final int menu_tiny_video = 2131756746;
        public static final int modal_menu_item_about = 2131756767;
        public static final int modal_menu_item_add_to_home = 2131756768;
        public static final int modal_menu_item_custom_service = 2131756769;
        public static final int modal_menu_item_desktop_shortcut = 2131756770;
        public static final int modal_menu_item_empty_star = 2131756771;
        public static final int modal_menu_item_favorite = 2131756772;
        public static final int modal_menu_item_feedback = 2131756773;
        public static final int modal_menu_item_full_star = 2131756774;
        public static final int modal_menu_item_go_to_homepage = 2131756775;
        public static final int modal_menu_item_half_star = 2131756776;
        public static final int modal_menu_item_message = 2131756777;
        public static final int modal_menu_item_order = 2131756778;
        public static final int modal_menu_item_remove_from_home = 2131756779;
        public static final int modal_menu_item_setting = 2131756780;
        public static final int modal_menu_item_share = 2131756781;
        public static final int more_recent_app_back_to_tiny_home = 2131756784;
        public static final int nebulax_googleplaynotinstall = 2131756801;
        public static final int networkbusi = 2131756818;
        public static final int no_use_any_your_info = 2131756827;
        public static final int ok = 2131756838;
        public static final int open_setting_tip = 2131756847;
        public static final int recent_use_tiny_app = 2131757005;
        public static final int rpc_error_message = 2131757067;
        public static final int rpc_exception = 2131757068;
        public static final int rpc_exception_message = 2131757069;
        public static final int save_failed = 2131757072;
        public static final int save_image_failed = 2131757073;
        public static final int save_image_to = 2131757074;
        public static final int save_to_phone = 2131757076;
        public static final int send_to_contact = 2131757133;
        public static final int send_to_favorites = 2131757134;
        public static final int setting_address = 2131757140;
        public static final int setting_ali_run = 2131757141;
        public static final int setting_bluetooth = 2131757142;
        public static final int setting_camera = 2131757143;
        public static final int setting_clipBoard = 2131757144;
        public static final int setting_contact = 2131757145;
        public static final int setting_invoicetitle = 2131757146;
        public static final int setting_mainCity = 2131757147;
        public static final int setting_record = 2131757148;
        public static final int setting_taobao_auth = 2131757149;
        public static final int setting_title = 2131757150;
        public static final int setting_user_info = 2131757151;
        public static final int setting_user_location = 2131757152;
        public static final int setting_write_photos_album = 2131757153;
        public static final int splash_view_dialog_quit = 2131757181;
        public static final int splash_view_dialog_wait = 2131757182;
        public static final int tiny_back_to_home = 2131757312;
        public static final int tiny_close = 2131757314;
        public static final int tiny_favorite = 2131757315;
        public static final int tiny_menu_arrow_icon_font = 2131757316;
        public static final int tiny_more = 2131757317;
        public static final int tiny_remote_debug_connected = 2131757320;
        public static final int tiny_remote_debug_disconnected = 2131757322;
        public static final int tiny_remove_from_home = 2131757328;
        public static final int tiny_request_bluetooth_permission = 2131757329;
        public static final int tiny_request_camera_permission = 2131757330;
        public static final int tiny_request_confirm = 2131757332;
        public static final int tiny_request_contact_permission = 2131757333;
        public static final int tiny_request_deny = 2131757334;
        public static final int tiny_request_location_permission = 2131757335;
        public static final int tiny_request_permission_repeat = 2131757337;
        public static final int tiny_request_permission_title = 2131757338;
        public static final int tiny_request_photo_permission = 2131757339;
        public static final int tiny_request_record_permission = 2131757340;
        public static final int tiny_startapp_auth_intercept = 2131757342;
        public static final int tiny_unfavorite = 2131757353;
        public static final int title_bar_close_icon_font_unicode = 2131757393;
        public static final int title_bar_favorite_icon_font_unicode = 2131757394;
        public static final int title_bar_more_icon_font_unicode = 2131757395;
        public static final int title_bar_store_icon_font_unicode = 2131757396;
        public static final int title_bar_unfavorite_icon_font_unicode = 2131757397;
        public static final int unknown_app_name = 2131757464;

        private string() {}
    }

    public static final class style {

        public static final int AppThemeNew = 2131820579;
        public static final int TinyPopMenuAnim = 2131821117;
        public static final int Tiny_Pop_Menu_Style = 2131821118;
        public static final int TransparentNoAnimationTheme = 2131821125;
        public static final int h5_transparent = 2131821304;
        public static final int h5noTitleTransBgDialogStyle = 2131821308;
        public static final int tablauncher_theme = 2131821337;

        private style() {}
    }

    public static final class styleable {

        public static final int[] AutoLayout_Layout = {
                2130969156
        };
        public static final int AutoLayout_Layout_layout_auto_not_change = 0;

        private styleable() {}
    }
}
