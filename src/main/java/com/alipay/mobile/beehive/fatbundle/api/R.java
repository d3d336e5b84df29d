package com.alipay.mobile.beehive.fatbundle.api;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {}

        public static final int com_alipay_mobile_beehive_card_option_praise_anim = 2130772014;
        public static final int down = 2130772030;
        public static final int up = 2130772097;
    }

    public static final class attr {
        private attr() {}

        public static final int centered = 2130968745;
        public static final int fillColor = 2130969016;
        public static final int gif = 2130969050;
        public static final int gifMoviewViewStyle = 2130969051;
        public static final int pageColor = 2130969378;
        public static final int paused = 2130969391;
        public static final int radius = 2130969439;
        public static final int snap = 2130969553;
        public static final int space_code = 2130969554;
        public static final int strokeColor = 2130969645;
        public static final int strokeWidth = 2130969646;
        public static final int vpiCirclePageIndicatorStyle = 2130969880;
        public static final int vpiIconPageIndicatorStyle = 2130969881;
        public static final int vpiLinePageIndicatorStyle = 2130969882;
        public static final int vpiTabPageIndicatorStyle = 2130969883;
        public static final int vpiTitlePageIndicatorStyle = 2130969884;
        public static final int vpiUnderlinePageIndicatorStyle = 2130969885;
    }

    public static final class color {
        private color() {}

        public static final int background_tab_pressed = 2131099949;
        public static final int black = 2131099955;
        public static final int blueColor = 2131099964;
        public static final int bosom_header_background = 2131099972;
        public static final int card_option_clicked = 2131100021;
        public static final int card_option_divider_line_grey = 2131100022;
        public static final int card_option_normal = 2131100023;
        public static final int card_option_offical = 2131100024;
        public static final int card_transparent = 2131100025;
        public static final int colorBlack = 2131100122;
        public static final int colorUnSelected = 2131100132;
        public static final int filter_blue = 2131100218;
        public static final int florid_title_bar_back_pressed_color = 2131100223;
        public static final int indicate_color = 2131100276;
        public static final int interact_bg_color = 2131100282;
        public static final int interact_bg_color_press = 2131100283;
        public static final int interact_text_color = 2131100284;
        public static final int interact_text_color_press = 2131100285;
        public static final int line_color = 2131100309;
        public static final int linecolor = 2131100313;
        public static final int message_pop_press_grey = 2131100344;
        public static final int orange_default = 2131100408;
        public static final int popup_grid_item_text_color = 2131100466;
        public static final int pressed_filter = 2131100469;
        public static final int reset_normal = 2131100506;
        public static final int reset_press = 2131100507;
        public static final int smilence_stroke_color = 2131100554;
        public static final int title_text_color_alipay = 2131100644;
        public static final int title_text_color_fail = 2131100645;
        public static final int title_text_color_help = 2131100646;
        public static final int title_text_color_prompt = 2131100647;
        public static final int title_text_color_success = 2131100648;
        public static final int title_text_color_warn = 2131100649;
        public static final int wheelview_linecolor = 2131100722;
        public static final int wheelview_textcolor_focus = 2131100723;
        public static final int wheelview_textcolor_normal = 2131100724;
        public static final int white = 2131100725;
    }

    public static final class dimen {
        private dimen() {}

        public static final int big_font_size = 2131165562;
        public static final int bosom_pull_refresh_max_distance = 2131165565;
        public static final int bosom_pull_refresh_refresh_distance = 2131165566;
        public static final int bosom_pull_refresh_trigger_refresh_distance = 2131165567;
        public static final int card_interact_item_height = 2131165579;
        public static final int card_option_divider_line_height = 2131165580;
        public static final int card_option_height = 2131165581;
        public static final int default_dialog_text_margin = 2131165647;
        public static final int default_margin = 2131165653;
        public static final int emotion_default_height = 2131165725;
        public static final int emotion_default_height_max = 2131165726;
        public static final int emotion_default_height_min = 2131165727;
        public static final int filer_12 = 2131165735;
        public static final int filter_30 = 2131165737;
        public static final int filter_border = 2131165738;
        public static final int header_stretch_refresh_icon_size = 2131165863;
        public static final int header_stretch_refresh_icon_top_margin = 2131165864;
        public static final int list_cornor_radius = 2131165903;
        public static final int loading_anim_antmation_height = 2131165905;
        public static final int loading_anim_antmation_width = 2131165906;
        public static final int loading_anim_lottie_height = 2131165907;
        public static final int loading_anim_lottie_width = 2131165908;
        public static final int menu_height = 2131165911;
        public static final int message_pop_icon_size = 2131165915;
        public static final int pop_edge_spacing = 2131166012;
        public static final int smilence_stroke_width = 2131166041;
        public static final int tip_pop_arrow_width = 2131166133;
        public static final int tip_pop_margin_edge = 2131166134;
        public static final int tip_pop_text_margin = 2131166135;
        public static final int window_arrow_width = 2131166219;
        public static final int window_magin = 2131166220;
    }

    public static final class drawable {
        private drawable() {}

        public static final int com_alipay_mobile_beehive_card_option_text_color_selector = 2131231462;
        public static final int com_alipay_mobile_beehive_drawable_praise_icon = 2131231463;
        public static final int com_alipay_mobile_beehive_drawable_reward_icon = 2131231464;
        public static final int com_alipay_mobile_beehive_grid_btn_bg = 2131231465;
        public static final int com_alipay_mobile_beehive_pop_list_corner_round = 2131231466;
        public static final int com_alipay_mobile_beehive_pop_list_corner_round_bottom = 2131231467;
        public static final int com_alipay_mobile_beehive_pop_list_corner_round_top = 2131231468;
        public static final int com_alipay_mobile_beehive_pop_list_corner_shape = 2131231469;
        public static final int com_alipay_mobile_beehive_pop_window_bg = 2131231470;
        public static final int comment_icon = 2131231480;
        public static final int corner_arrow = 2131231484;
        public static final int cube_switch_track_checked = 2131231500;
        public static final int cube_switch_track_unchecked = 2131231501;
        public static final int dialog_btn_press_radius_shape = 2131231530;
        public static final int drawable_card_interact_bg = 2131231568;
        public static final int drawable_card_interact_text = 2131231569;
        public static final int florid_title_bar_btn_bg_selector = 2131231646;
        public static final int florid_titlebar_bg = 2131231647;
        public static final int florid_titlebar_pinned_bg = 2131231648;
        public static final int heart0 = 2131231775;
        public static final int heart1 = 2131231776;
        public static final int heart10 = 2131231777;
        public static final int heart11 = 2131231778;
        public static final int heart2 = 2131231779;
        public static final int heart3 = 2131231780;
        public static final int heart4 = 2131231781;
        public static final int heart5 = 2131231782;
        public static final int heart6 = 2131231783;
        public static final int heart7 = 2131231784;
        public static final int heart8 = 2131231785;
        public static final int heart9 = 2131231786;
        public static final int loading_error_icon = 2131232228;
        public static final int message_icon = 2131232260;
        public static final int notice_dialog_btn_selector = 2131232290;
        public static final int popup_grid_item_color = 2131232496;
        public static final int popup_list_cate_item_bg = 2131232497;
        public static final int popup_list_cate_item_bg_selected = 2131232498;
        public static final int praise_icon = 2131232499;
        public static final int praise_icon_selected = 2131232501;
        public static final int profile_qrcode_icon = 2131232504;
        public static final int profile_qrcode_icon_blue = 2131232505;
        public static final int reward_icon = 2131232540;
        public static final int reward_icon_selected = 2131232543;
        public static final int tip_pop_arrow = 2131232802;
        public static final int tip_pop_bg = 2131232803;
        public static final int white_corner_bg = 2131232890;
    }

    public static final class id {
        private id() {}

        public static final int animationLayout = 2131296613;
        public static final int bee_item_text = 2131296726;
        public static final int bottomLine = 2131296744;
        public static final int btn_container = 2131296796;
        public static final int btn_negative = 2131296802;
        public static final int btn_positive = 2131296804;
        public static final int button_ll = 2131296830;
        public static final int card_option_item_icon = 2131296868;
        public static final int card_option_item_title = 2131296869;
        public static final int container = 2131297157;
        public static final int container_left_icon = 2131297159;
        public static final int container_right_icon = 2131297160;
        public static final int content = 2131297161;
        public static final int description = 2131297270;
        public static final int dialog_bg = 2131297283;
        public static final int divider = 2131297312;
        public static final int drop_down_icon = 2131297332;
        public static final int drop_up_icon = 2131297333;
        public static final int filter_grid = 2131297450;
        public static final int flow_icon_container = 2131297486;
        public static final int flow_last_icon = 2131297488;
        public static final int flow_main_info = 2131297489;
        public static final int flow_normal_icon = 2131297490;
        public static final int flow_secondary_info = 2131297491;
        public static final int flow_third_info = 2131297492;
        public static final int icon = 2131297743;
        public static final int interact_icon = 2131297822;
        public static final int interact_line = 2131297823;
        public static final int interact_text = 2131297824;
        public static final int left_btn = 2131298022;
        public static final int listview = 2131298059;
        public static final int menuItem = 2131298175;
        public static final int pop_list = 2131298461;
        public static final int result_image = 2131298611;
        public static final int right_btn = 2131298635;
        public static final int right_container = 2131298638;
        public static final int segment = 2131298813;
        public static final int subTitle = 2131298954;
        public static final int subtitle = 2131298961;
        public static final int tip_down_icon = 2131299102;
        public static final int tip_text = 2131299103;
        public static final int tip_up_icon = 2131299106;
        public static final int title = 2131299112;
        public static final int title_bar = 2131299118;
    }

    public static final class integer {
        private integer() {}

        public static final int num_unit_int = 2131361807;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_multilevel_select = 2131492944;
        public static final int ap_alert_dialog = 2131493025;
        public static final int beehive_loading_view = 2131493117;
        public static final int card_interact_item = 2131493119;
        public static final int com_alipay_mobile_beehive_layout_pop_window = 2131493262;
        public static final int com_alipay_mobile_beehive_view_btn_combined = 2131493263;
        public static final int com_alipay_mobile_beehive_view_card_option_item = 2131493264;
        public static final int com_alipay_mobile_beehive_view_pop_list_item = 2131493265;
        public static final int com_alipay_mobile_beehive_view_right_icon_container = 2131493266;
        public static final int common_result = 2131493270;
        public static final int flow = 2131493339;
        public static final int layout_tip_pop = 2131493559;
        public static final int menu_item = 2131493597;
        public static final int popup_filter_grid_layout = 2131493666;
        public static final int popup_grid_item = 2131493667;
        public static final int popup_seperator_line = 2131493668;
        public static final int rpc_full_page_notice_view = 2131493696;
    }

    public static final class raw {
        private raw() {}

        public static final int sound_reset = 2131689547;
        public static final int sound_trigger = 2131689548;
    }

    public static final class string {
        private string() {}

        public static final int back = 2131755394;
        public static final int bosom_loading_text = 2131755422;
        public static final int cancel = 2131755440;
        public static final int comment = 2131755862;
        public static final int confirm = 2131755875;
        public static final int default_follow_action_desc = 2131755945;
        public static final int h5_save_video_failed = 2131756269;
        public static final int h5_save_video_loading = 2131756270;
        public static final int h5_save_video_to = 2131756271;
        public static final int h5_save_video_to_phone = 2131756272;
        public static final int h5p_record_video = 2131756297;
        public static final int h5p_select_photo_from_album = 2131756298;
        public static final int h5p_select_video_from_album = 2131756299;
        public static final int h5p_take_picture = 2131756300;
        public static final int has_praise = 2131756302;
        public static final int loading = 2131756634;
        public static final int not_optional = 2131756832;
        public static final int num_unit_text = 2131756836;
        public static final int praise = 2131756987;
        public static final int private_chat = 2131756990;
        public static final int pwd_input_dialog_titile = 2131756995;
        public static final int reward = 2131757064;
        public static final int select_photo_edit_finish = 2131757125;
        public static final int select_photo_maxsmag = 2131757126;
        public static final int send = 2131757129;
        public static final int str_error_file_io = 2131757227;
        public static final int str_invalid_file_type = 2131757239;
        public static final int str_invalid_save_folder = 2131757240;
        public static final int str_invalid_source_data = 2131757241;
        public static final int take_photo = 2131757293;
        public static final int today = 2131757429;
    }

    public static final class style {
        private style() {}

        public static final int ContextMenuTheme = 2131820857;
        public static final int MessageDialogTheme = 2131820905;
        public static final int Transparent = 2131821121;
        public static final int dialog_with_no_title_style_trans_bg = 2131821292;
        public static final int popup_popupAnimation = 2131821327;
    }

    public static final class styleable {
        private styleable() {}

        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int[] CirclePageIndicator = new int[] {
                android.R.attr.orientation,
                android.R.attr.background,
                R.attr.centered,
                R.attr.fillColor,
                R.attr.pageColor,
                R.attr.radius,
                R.attr.snap,
                R.attr.strokeColor,
                R.attr.strokeWidth,
        };

        public static final int CustomTheme_gifMoviewViewStyle = 0;
        public static final int[] CustomTheme = new int[] {
                R.attr.gifMoviewViewStyle,
        };

        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;
        public static final int[] GifMoviewView = new int[] {
                R.attr.gif,
                R.attr.paused,
        };

        public static final int HorizontalListView_android_choiceMode = 2;
        public static final int HorizontalListView_android_drawSelectorOnTop = 1;
        public static final int HorizontalListView_android_listSelector = 0;
        public static final int[] HorizontalListView = new int[] {
                android.R.attr.listSelector,
                android.R.attr.drawSelectorOnTop,
                android.R.attr.choiceMode,
        };

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] ViewPagerIndicator = new int[] {
                R.attr.vpiCirclePageIndicatorStyle,
                R.attr.vpiIconPageIndicatorStyle,
                R.attr.vpiLinePageIndicatorStyle,
                R.attr.vpiTabPageIndicatorStyle,
                R.attr.vpiTitlePageIndicatorStyle,
                R.attr.vpiUnderlinePageIndicatorStyle,
        };

        public static final int ad_space_code = 0;
        public static final int[] ad = new int[] {
                R.attr.space_code,
        };

    }
}
