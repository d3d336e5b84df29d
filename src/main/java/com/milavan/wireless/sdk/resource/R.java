package com.milavan.wireless.sdk.resource;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int C0 = 0x7f060095;
        public static final int C10 = 0x7f060098;
        public static final int C9 = 0x7f0600a1;
        public static final int C8 = 0x7f0600a0;
        public static final int C7 = 0x7f06009f;
        public static final int C6 = 0x7f06009e;
        public static final int C5 = 0x7f06009c;
        public static final int C5_1 = 0x7f06009d;
        public static final int C4 = 0x7f06009b;
        public static final int C3 = 0x7f06009a;
        public static final int C2 = 0x7f060099;
        public static final int C1 = 0x7f060097;
        public static final int C0_1 = 0x7f060096;
        public static final int primary_text_default_material_dark = 0x7f06033d;
        public static final int secondary_text_default_material_dark = 0x7f06037d;
        public static final int secondary_text_default_material_light = 0x7f06037e;
        public static final int color_global_divider = 0x7f0601e7;
        public static final int notification_action_color_filter = 0x7f0602e6;
        public static final int notification_icon_bg_color = 0x7f0602e7;
        public static final int notification_material_background_media_default_color = 0x7f0602e8;
        public static final int ripple_material_light = 0x7f06035d;


    }




    public static final class dimen {
        private dimen() {
        }

        public static final int D0 = 0x7f07008f;
        public static final int D1 = 0x7f070090;
        public static final int D2 = 0x7f070091;
        public static final int D3 = 0x7f070092;
        public static final int D4 = 0x7f070093;
        public static final int F0 = 0x7f070094;
        public static final int F1 = 0x7f070095;
        public static final int F2 = 0x7f070096;
        public static final int F3 = 0x7f070097;
        public static final int F4 = 0x7f070098;
        public static final int F5 = 0x7f070099;
        public static final int F6 = 0x7f07009a;
        public static final int notification_large_icon_width = 0x7f070326;
        public static final int notification_subtext_size = 0x7f07032d;
        public static final int notification_small_icon_background_padding = 0x7f07032b;
        public static final int notification_small_icon_size_as_large = 0x7f07032c;
        public static final int notification_action_icon_size = 0x7f070321;
        public static final int notification_action_text_size = 0x7f070322;
        public static final int notification_big_circle_margin = 0x7f070323;
        public static final int notification_content_margin_start = 0x7f070324;
        public static final int notification_large_icon_height = 0x7f070325;
        public static final int notification_main_column_padding_top = 0x7f070327;
        public static final int notification_media_narrow_margin = 0x7f070328;
        public static final int notification_right_icon_size = 0x7f070329;
        public static final int notification_right_side_padding_top = 0x7f07032a;
        public static final int notification_top_pad = 0x7f07032e;
        public static final int notification_top_pad_large_text = 0x7f07032f;
        public static final int compat_button_inset_horizontal_material = 0x7f0701b9;
        public static final int compat_button_inset_vertical_material = 0x7f0701ba;
        public static final int compat_button_padding_horizontal_material = 0x7f0701bb;
        public static final int compat_button_padding_vertical_material = 0x7f0701bc;
        public static final int compat_control_corner_material = 0x7f0701bd;
        public static final int global_simple_list_item_height = 0x7f070231;


    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 0x7f080626;
        public static final int notification_bg = 0x7f080627;
        public static final int notification_bg_low = 0x7f080628;
        public static final int notification_bg_low_normal = 0x7f080629;
        public static final int notification_bg_low_pressed = 0x7f08062a;
        public static final int notification_bg_normal = 0x7f08062b;
        public static final int notification_bg_normal_pressed = 0x7f08062c;
        public static final int notification_icon_background = 0x7f08062e;
        public static final int notification_template_icon_bg = 0x7f08062f;
        public static final int notification_template_icon_low_bg = 0x7f080630;
        public static final int notification_tile_bg = 0x7f080631;
        public static final int notify_panel_notification_icon_bg = 0x7f080632;




    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 0x7f090058;
        public static final int action_container = 0x7f090063;
        public static final int action_divider = 0x7f090067;
        public static final int action_image = 0x7f09006b;
        public static final int action_text = 0x7f090085;
        public static final int actions = 0x7f090086;
        public static final int async = 0x7f090182;
        public static final int blocking = 0x7f0901e3;
        public static final int cancel_action = 0x7f090254;
        public static final int chronometer = 0x7f09029b;
        public static final int end_padder = 0x7f09047b;
        public static final int forever = 0x7f0904dd;
        public static final int icon = 0x7f0905cf;
        public static final int icon_group = 0x7f0905d4;
        public static final int info = 0x7f09060f;
        public static final int italic = 0x7f090627;
        public static final int line1 = 0x7f0906f7;
        public static final int line3 = 0x7f0906f8;
        public static final int media_actions = 0x7f09077e;
        public static final int normal = 0x7f0907ea;
        public static final int notification_background = 0x7f0907ef;
        public static final int notification_main_column = 0x7f0907f1;
        public static final int notification_main_column_container = 0x7f0907f2;
        public static final int right_icon = 0x7f090954;
        public static final int right_side = 0x7f09095d;
        public static final int status_bar_latest_event_content = 0x7f090a82;
        public static final int text = 0x7f090ac1;
        public static final int text2 = 0x7f090ac3;
        public static final int time = 0x7f090aea;
        public static final int title = 0x7f090b28;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x7f0a0011;


        public static final int cancel_button_image_alpha = 0x7f0a0005;

    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f0c02ee;
        public static final int notification_action_tombstone = 0x7f0c02ef;
        public static final int notification_media_action = 0x7f0c02f0;
        public static final int notification_media_cancel_action = 0x7f0c02f1;
        public static final int notification_template_big_media = 0x7f0c02f2;
        public static final int notification_template_big_media_custom = 0x7f0c02f3;
        public static final int notification_template_big_media_narrow = 0x7f0c02f4;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c02f5;
        public static final int notification_template_custom_big = 0x7f0c02f6;
        public static final int notification_template_icon_group = 0x7f0c02f7;
        public static final int notification_template_lines_media = 0x7f0c02f8;
        public static final int notification_template_media = 0x7f0c02f9;
        public static final int notification_template_media_custom = 0x7f0c02fa;
        public static final int notification_template_part_chronometer = 0x7f0c02fb;
        public static final int notification_template_part_time = 0x7f0c02fc;


    }

    public static final class string {
        private string() {
        }




        public static final int default_placeholder = 0x7f1003ab;



        public static final int status_bar_notification_info_overflow = 0x7f100895;

        public static final int back = 0x7f100182;



        public static final int cancel = 0x7f1001b0;

        public static final int address = 0x7f100057;
        public static final int agree = 0x7f100058;
        public static final int ali_real_auth = 0x7f10005b;
        public static final int alipay = 0x7f10005f;
        public static final int api_err_data_empty = 0x7f100144;
        public static final int api_err_data_no_match_device = 0x7f100145;
        public static final int api_err_network = 0x7f100146;
        public static final int api_err_no_request = 0x7f100147;
        public static final int api_err_no_response = 0x7f100148;
        public static final int app_download = 0x7f10014b;
        public static final int app_login_copyright = 0x7f10014c;
        public static final int app_name = 0x7f10014e;
        public static final int back_home = 0x7f100183;
        public static final int back_last_page = 0x7f100184;
        public static final int base_module = 0x7f100191;
        public static final int bind = 0x7f100193;
        public static final int bluewireless = 0x7f10019d;
        public static final int buy = 0x7f1001a7;
        public static final int call_fail = 0x7f1001a8;
        public static final int call_ok = 0x7f1001a9;
        public static final int car = 0x7f1001b3;
        public static final int carrier = 0x7f1001b4;
        public static final int cash = 0x7f1001b5;
        public static final int cash_num = 0x7f1001b6;
        public static final int change_password = 0x7f1001b7;
        public static final int choose = 0x7f1001bd;
        public static final int clear_fail = 0x7f1001da;
        public static final int clear_suc = 0x7f1001db;
        public static final int close = 0x7f1001dd;
        public static final int complete = 0x7f100361;
        public static final int confirm = 0x7f100363;
        public static final int copy = 0x7f10038b;
        public static final int create_template = 0x7f10038f;
        public static final int current_pos = 0x7f10039d;
        public static final int cycle = 0x7f10039f;
        public static final int data = 0x7f1003a0;
        public static final int date = 0x7f1003a1;
        public static final int day = 0x7f1003a3;
        public static final int delay = 0x7f1003ad;
        public static final int delete = 0x7f1003ae;
        public static final int delete_success = 0x7f1003af;
        public static final int delivery = 0x7f1003b0;
        public static final int deliveryman = 0x7f1003b1;
        public static final int detail = 0x7f1003b2;
        public static final int detain = 0x7f1003b3;
        public static final int device = 0x7f1003b4;
        public static final int disagree = 0x7f1003ba;
        public static final int dist = 0x7f1003bb;
        public static final int download = 0x7f1003c1;
        public static final int downself = 0x7f1003c6;
        public static final int edit = 0x7f1003d4;
        public static final int err_network = 0x7f1003d7;
        public static final int exit = 0x7f1003d9;
        public static final int fail = 0x7f10043b;
        public static final int finish = 0x7f10044f;
        public static final int forget_password = 0x7f100456;
        public static final int goods = 0x7f100468;
        public static final int goodself = 0x7f10046b;
        public static final int history = 0x7f100511;
        public static final int if_clean = 0x7f1005fb;
        public static final int if_del = 0x7f1005fc;
        public static final int integration = 0x7f100617;
        public static final int intercept = 0x7f10061a;
        public static final int listview_end_click_load_more = 0x7f10064f;
        public static final int listview_footer_hint_normal = 0x7f100650;
        public static final int listview_footer_hint_ready = 0x7f100651;
        public static final int listview_header_hint_loading = 0x7f100652;
        public static final int listview_header_hint_normal = 0x7f100653;
        public static final int listview_header_hint_ready = 0x7f100654;
        public static final int listview_header_last_time = 0x7f100655;
        public static final int listview_loading_done = 0x7f100656;
        public static final int listview_nomore_loading = 0x7f100657;
        public static final int listview_refresh_done = 0x7f100658;
        public static final int loading = 0x7f10065a;
        public static final int locate_fail = 0x7f100663;
        public static final int locating = 0x7f100669;
        public static final int locked = 0x7f100679;
        public static final int login = 0x7f10067b;
        public static final int logout = 0x7f10068e;
        public static final int map = 0x7f100693;
        public static final int message = 0x7f1006cc;
        public static final int mine = 0x7f1006d8;
        public static final int more = 0x7f1006ef;
        public static final int msg_detail = 0x7f1006f5;
        public static final int msg_list = 0x7f1006f6;
        public static final int my_walket = 0x7f1006fd;
        public static final int name = 0x7f1006fe;
        public static final int navi = 0x7f100700;
        public static final int next = 0x7f100713;
        public static final int night = 0x7f100714;
        public static final int not_ever_send = 0x7f10071e;
        public static final int number = 0x7f100725;
        public static final int ok = 0x7f100726;
        public static final int once_more = 0x7f100727;
        public static final int open = 0x7f100728;
        public static final int open_gps = 0x7f10072b;
        public static final int order = 0x7f100733;
        public static final int order_detail = 0x7f100738;
        public static final int order_number = 0x7f100739;
        public static final int password = 0x7f10073f;
        public static final int pay = 0x7f100745;
        public static final int pay_way = 0x7f100747;
        public static final int pda = 0x7f100748;
        public static final int phone = 0x7f10074e;
        public static final int picture_upload_fail = 0x7f1007a6;
        public static final int picture_upload_success = 0x7f1007a7;
        public static final int pkg = 0x7f1007ab;
        public static final int pkg_number = 0x7f1007ac;
        public static final int plate_num = 0x7f1007ad;
        public static final int pos = 0x7f1007b9;
        public static final int pos_num = 0x7f1007ba;
        public static final int priview = 0x7f1007bf;
        public static final int real_auth = 0x7f1007ca;
        public static final int real_auth_fail = 0x7f1007cb;
        public static final int real_auth_success = 0x7f1007cc;
        public static final int record = 0x7f1007d0;
        public static final int refresh_empty_tip = 0x7f1007e2;
        public static final int refund = 0x7f1007e5;
        public static final int reject = 0x7f1007f9;
        public static final int relocation = 0x7f1007fa;
        public static final int remark = 0x7f1007fb;
        public static final int resend = 0x7f100802;
        public static final int retry = 0x7f100806;
        public static final int save = 0x7f10080f;
        public static final int scan = 0x7f100816;
        public static final int screen_light_setting = 0x7f10082e;
        public static final int search = 0x7f100838;
        public static final int select = 0x7f10083c;
        public static final int send_data = 0x7f10084c;
        public static final int setting = 0x7f100853;
        public static final int settings = 0x7f100862;
        public static final int shortcut = 0x7f100870;
        public static final int sign = 0x7f100872;
        public static final int site = 0x7f100873;
        public static final int skip = 0x7f100874;
        public static final int sms = 0x7f10087c;
        public static final int submit = 0x7f1008e0;
        public static final int success = 0x7f1008e2;
        public static final int task_center = 0x7f1008f0;
        public static final int today_data = 0x7f100976;
        public static final int total_count = 0x7f100977;
        public static final int track = 0x7f10097a;
        public static final int transcate = 0x7f10097b;
        public static final int type = 0x7f100983;
        public static final int unbind = 0x7f100994;
        public static final int unknown = 0x7f100997;
        public static final int unusual_reason = 0x7f10099b;
        public static final int unusual_type = 0x7f10099c;
        public static final int uploading = 0x7f1009a0;
        public static final int upself = 0x7f1009b8;
        public static final int verify_code = 0x7f1009c0;
        public static final int version_new_tip = 0x7f1009cd;
        public static final int voice_switch = 0x7f1009e0;
        public static final int volume_setting = 0x7f1009e3;
        public static final int walk = 0x7f1009e4;
        public static final int waybill = 0x7f1009e5;
        public static final int waybill_number = 0x7f1009e6;
        public static final int weight = 0x7f1009f1;
        public static final int zfb = 0x7f1009f6;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f1101d0;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1101d1;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1101d2;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101d3;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1101d4;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f1101d5;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1101d6;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1101d7;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1101d8;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1101d9;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110292;
        public static final int Widget_Compat_NotificationActionText = 0x7f110293;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 0x7f0401c6;
        public static final int fontProviderAuthority = 0x7f0401c8;
        public static final int fontProviderCerts = 0x7f0401c9;
        public static final int fontProviderFetchStrategy = 0x7f0401ca;
        public static final int fontProviderFetchTimeout = 0x7f0401cb;
        public static final int fontProviderPackage = 0x7f0401cc;
        public static final int fontProviderQuery = 0x7f0401cd;
        public static final int fontStyle = 0x7f0401ce;
        public static final int fontWeight = 0x7f0401d0;

    }


    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {
            0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb,
            0x7f0401cc, 0x7f0401cd
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0401c6, 0x7f0401ce, 0x7f0401cf,
            0x7f0401d0, 0x7f0404ca
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;


    }
}
