package com.alipay.mobile.beecapture.fatbundle.api;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int com_alipay_mobile_beecapture_effect_select_pop_down = 2130772011;
        public static final int com_alipay_mobile_beecapture_effect_select_pop_up = 2130772012;
        public static final int com_alipay_mobile_beecapture_record_count_down_bar = 2130772013;

        private anim() {
        }
    }

    public static final class color {
        public static final int captureBlue = 2131100020;
        public static final int colorLandscapeBarBg = 2131100124;
        public static final int colorPortraitBarBg = 2131100126;
        public static final int colorRecordCancel = 2131100129;
        public static final int colorRecordNormal = 2131100130;
        public static final int colorRed = 2131100131;
        public static final int colorWhite = 2131100133;
        public static final int default_cover_color = 2131100167;
        public static final int default_drawable_color = 2131100168;
        public static final int effect_package_bg = 2131100205;
        public static final int et_hint_color = 2131100213;
        public static final int feed_content_user_name_color = 2131100214;
        public static final int feed_message_left_text_delete = 2131100215;
        public static final int feed_message_left_text_normal = 2131100216;
        public static final int feed_option_seprator = 2131100217;
        public static final int filter_et_bg = 2131100219;
        public static final int filter_genericbtn_color = 2131100220;
        public static final int filter_selected_color = 2131100221;
        public static final int filter_unselected_color = 2131100222;
        public static final int home_feed_name_link_pressed = 2131100259;
        public static final int home_feed_text_pressed = 2131100260;
        public static final int home_header_seprator_line = 2131100261;
        public static final int item_update_bg_normal = 2131100287;
        public static final int item_update_bg_pressed = 2131100288;
        public static final int life_emotion_line_color = 2131100296;
        public static final int life_item_text_color = 2131100297;
        public static final int life_item_unknown_back_color = 2131100298;
        public static final int life_item_unknown_text_color = 2131100299;
        public static final int list_background = 2131100319;
        public static final int list_divider = 2131100320;
        public static final int list_footer_normal = 2131100321;
        public static final int list_footer_pressed = 2131100322;
        public static final int list_selected = 2131100324;
        public static final int live_entrance_bg = 2131100325;
        public static final int option_menu_normal = 2131100401;
        public static final int option_menu_pressed = 2131100402;
        public static final int option_str_color = 2131100403;
        public static final int option_str_pressed_color = 2131100404;
        public static final int personal_text_type_bg_color = 2131100411;
        public static final int press_cover_color = 2131100467;
        public static final int press_personal_text_type_bg_color = 2131100468;
        public static final int record_btn_inside = 2131100494;
        public static final int record_console_bg = 2131100495;
        public static final int send_to_activity_name = 2131100548;
        public static final int send_to_activity_permissions_tip = 2131100549;
        public static final int send_to_activity_tip = 2131100550;
        public static final int send_to_bg = 2131100551;
        public static final int seprator_line = 2131100552;
        public static final int social_searchTextColor = 2131100556;
        public static final int social_searchTextColorHT = 2131100557;
        public static final int social_search_Blue = 2131100558;
        public static final int social_search_BlueHT = 2131100559;
        public static final int textBlack = 2131100580;
        public static final int textBlack_username_shadow = 2131100581;
        public static final int textColorRed = 2131100582;
        public static final int text_color_grey = 2131100593;
        public static final int text_color_red = 2131100594;
        public static final int title_resource_alpha = 2131100643;
        public static final int tl_edit_line_color = 2131100654;
        public static final int tl_home_background = 2131100655;
        public static final int tl_homeline_edit_color = 2131100656;
        public static final int tl_life_personal_bg = 2131100657;
        public static final int tl_life_personal_list_pull_bg = 2131100658;
        public static final int tl_reply_bg = 2131100659;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cancel_record_distance = 2131165577;
        public static final int capture_console_height = 2131165578;
        public static final int circle_radius = 2131165586;
        public static final int di_bottom_control_height = 2131165705;
        public static final int di_center_tip_height = 2131165706;
        public static final int di_center_tip_margin = 2131165707;
        public static final int di_landscape_left_control_panel_width = 2131165709;
        public static final int di_landscape_top_control_panel_height = 2131165710;
        public static final int di_portrait_extend_hint_height = 2131165711;
        public static final int di_preview_action_btn_gap = 2131165712;
        public static final int di_preview_action_btn_w_h = 2131165713;
        public static final int di_top_control_height = 2131165714;
        public static final int drawable_ring_size = 2131165723;
        public static final int latest_record_margin_left = 2131165897;
        public static final int record_btn_diameter = 2131166027;
        public static final int record_btn_inside_bg = 2131166028;
        public static final int record_btn_inside_corner_to = 2131166029;
        public static final int record_btn_inside_rec = 2131166030;
        public static final int ring_radius = 2131166032;
        public static final int ring_width = 2131166033;
        public static final int target_circle_radius = 2131166103;
        public static final int target_ring_radius = 2131166104;
        public static final int target_ring_width = 2131166105;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int beauty_seek = 2131231126;
        public static final int bg_capture_tips = 2131231136;
        public static final int capture_indicator = 2131231221;
        public static final int com_alipay_mobile_beecapture_bg_effect = 2131231460;
        public static final int com_alipay_mobile_beecapture_drawable_default = 2131231461;
        public static final int dr_latest_record_media = 2131231552;
        public static final int dr_preview_btn_bg_normal = 2131231555;
        public static final int dr_preview_btn_bg_selected = 2131231556;
        public static final int ic_beauty_off = 2131231850;
        public static final int ic_beauty_on = 2131231851;
        public static final int ic_beauty_seek_thumb = 2131231852;
        public static final int ic_camera_prepare = 2131231857;
        public static final int ic_capture_normal = 2131231859;
        public static final int ic_capture_pressed = 2131231860;
        public static final int ic_change_camera = 2131231863;
        public static final int ic_clear = 2131231864;
        public static final int ic_close_panel = 2131231865;
        public static final int ic_download = 2131231869;
        public static final int ic_effect = 2131231872;
        public static final int ic_filter = 2131231873;
        public static final int ic_flash_off = 2131231874;
        public static final int ic_flash_on = 2131231875;
        public static final int ic_go_select = 2131231876;
        public static final int ic_no_face = 2131231891;
        public static final int ic_record_disabled = 2131231930;
        public static final int ic_scan_effect = 2131231935;
        public static final int ic_take_picture = 2131231945;
        public static final int ic_ue_clear = 2131231950;
        public static final int ic_ue_close_pannel = 2131231951;
        public static final int ic_ue_i_konw = 2131231952;
        public static final int ic_used = 2131231955;
        public static final int ic_used_selected = 2131231956;
        public static final int selector_capture_v2_btn = 2131232707;
        public static final int transeparent = 2131232819;
        public static final int video_tips_common_bg = 2131232866;
        public static final int video_tips_waring_bg = 2131232867;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottomBar = 2131296743;
        public static final int bt_latest_record_entry = 2131296766;
        public static final int btnEffectSelect = 2131296774;
        public static final int btnEffectSelect2 = 2131296775;
        public static final int btnFilter = 2131296776;
        public static final int btnGoSelect = 2131296777;
        public static final int btnRecord = 2131296782;
        public static final int btn_capture = 2131296790;
        public static final int cameraContainer = 2131296840;
        public static final int capture_mask = 2131296863;
        public static final int clear = 2131296938;
        public static final int clearHint = 2131296940;
        public static final int control_panel = 2131297170;
        public static final int coverView = 2131297196;
        public static final int effectGuide = 2131297385;
        public static final int effectIKnow = 2131297386;
        public static final int effectSelectView = 2131297388;
        public static final int effect_list = 2131297389;
        public static final int filterList = 2131297447;
        public static final int filterSelectView = 2131297448;
        public static final int fl_center_image_container = 2131297465;
        public static final int guideViewStub = 2131297553;
        public static final int hideHint = 2131297708;
        public static final int hidePannel = 2131297709;
        public static final int indicator_capture = 2131297805;
        public static final int indicator_video = 2131297806;
        public static final int ivBack = 2131297851;
        public static final int ivBeauty = 2131297852;
        public static final int ivCameraPrepare = 2131297853;
        public static final int ivChangeCamera = 2131297854;
        public static final int ivDownload = 2131297856;
        public static final int ivEffect = 2131297857;
        public static final int ivFilter = 2131297859;
        public static final int ivFlash = 2131297860;
        public static final int ivHideFilterPanel = 2131297861;
        public static final int ivHidePanel = 2131297862;
        public static final int ivNoFace = 2131297865;
        public static final int ivPackage = 2131297866;
        public static final int iv_capture_image = 2131297885;
        public static final int iv_flash = 2131297896;
        public static final int iv_focus = 2131297897;
        public static final int iv_guide = 2131297902;
        public static final int iv_preview = 2131297921;
        public static final int iv_sample = 2131297928;
        public static final int iv_scan_effect = 2131297929;
        public static final int llOptions = 2131298064;
        public static final int ll_action_btn_zone = 2131298065;
        public static final int mode_index = 2131298218;
        public static final int package_list = 2131298356;
        public static final int portrait_content_container = 2131298473;
        public static final int previewIv = 2131298481;
        public static final int progress = 2131298490;
        public static final int pure_tip_panel = 2131298524;
        public static final int recordProgress = 2131298545;
        public static final int rl_capture_content = 2131298666;
        public static final int rl_landscape_content = 2131298670;
        public static final int rl_portrait_capture_content = 2131298675;
        public static final int takeAgain = 2131298983;
        public static final int takePicture = 2131298984;
        public static final int tips = 2131299107;
        public static final int tips_common = 2131299109;
        public static final int title = 2131299112;
        public static final int title_panel = 2131299128;
        public static final int top_tips = 2131299168;
        public static final int tvFilterName = 2131299190;
        public static final int tvTitle = 2131299196;
        public static final int tv_center_tip = 2131299213;
        public static final int tv_scene = 2131299293;
        public static final int tv_tips = 2131299321;
        public static final int usePhoto = 2131299359;
        public static final int v_full_screen_top_place_holder = 2131299368;
        public static final int v_left_mask = 2131299369;
        public static final int videoRecord = 2131299384;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_capture = 2131492907;
        public static final int activity_capture_for_car_insurance = 2131492908;
        public static final int activity_capture_v2 = 2131492909;
        public static final int activity_capture_v2_landscape = 2131492910;
        public static final int activity_landscape_capture_preview = 2131492934;
        public static final int activity_portait_capture_preview = 2131492956;
        public static final int activity_portrait_capture_extend = 2131492957;
        public static final int activity_record_preview = 2131492960;
        public static final int com_alipay_mobile_beecapture_view_filter_item = 2131493260;
        public static final int com_alipay_mobile_beecapture_view_filter_select = 2131493261;
        public static final int guide_view = 2131493373;
        public static final int view_capture_btn = 2131493773;
        public static final int view_center_tips = 2131493777;
        public static final int view_effect_item = 2131493783;
        public static final int view_effect_package_item = 2131493784;
        public static final int view_effect_select = 2131493785;
        public static final int view_guide = 2131493789;
        public static final int view_title_bar = 2131493802;
        public static final int view_title_bar_landscape = 2131493803;

        private layout() {
        }
    }

    public static final class string {
        public static final int back = 2131755394;
        public static final int cancel = 2131755440;
        public static final int capture = 2131755442;
        public static final int clear_water_mark = 2131755484;
        public static final int confirm = 2131755875;
        public static final int filter_name_heibai = 2131756107;
        public static final int filter_name_rixi = 2131756108;
        public static final int filter_name_tianmei = 2131756109;
        public static final int filter_name_yuanpian = 2131756110;
        public static final int flashlight_closed = 2131756114;
        public static final int flashlight_opend = 2131756115;
        public static final int latest_14day_video = 2131756618;
        public static final int latest_used = 2131756619;
        public static final int loading = 2131756634;
        public static final int no_face_detected = 2131756822;
        public static final int open_filter_panel = 2131756841;
        public static final int open_water_mark_panel = 2131756849;
        public static final int record_again = 2131757009;
        public static final int record_video = 2131757010;
        public static final int remove_filter_panel = 2131757053;
        public static final int remove_guide = 2131757054;
        public static final int remove_water_mark_panel = 2131757055;
        public static final int send = 2131757129;
        public static final int str_add_one_more = 2131757210;
        public static final int str_done = 2131757222;
        public static final int str_go_select_media = 2131757235;
        public static final int str_go_to_open = 2131757237;
        public static final int str_permission_content = 2131757254;
        public static final int str_permission_content_for_take_photo = 2131757255;
        public static final int str_permission_title = 2131757256;
        public static final int switch_to_back_camera = 2131757287;
        public static final int switch_to_front_camera = 2131757288;
        public static final int take_photo = 2131757293;
        public static final int tips_beauty_off = 2131757369;
        public static final int tips_beauty_on = 2131757370;
        public static final int tips_camera_error = 2131757371;
        public static final int tips_leave_to_cancel = 2131757372;
        public static final int tips_mic_error = 2131757375;
        public static final int tips_press_to_record = 2131757377;
        public static final int tips_record_too_short = 2131757378;
        public static final int tips_sdcard_error = 2131757379;
        public static final int tips_sdcard_not_enough = 2131757380;
        public static final int tips_take_pic_error = 2131757381;
        public static final int tips_unable_to_flush = 2131757382;
        public static final int tips_up_to_cancel = 2131757383;
        public static final int turn_off_beauty = 2131757438;
        public static final int turn_off_flash = 2131757439;
        public static final int turn_on_beauty = 2131757440;
        public static final int turn_on_flash = 2131757441;
        public static final int use_photo = 2131757499;
        public static final int video = 2131757518;
        public static final int video_tips_double_click = 2131757523;

        private string() {
        }
    }

    public static final class style {
        public static final int sty_capture_preview_action_btn = 2131821331;

        private style() {
        }
    }
}
