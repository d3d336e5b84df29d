package com.milavan.wireless.sdk.upload;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130969030;
        public static final int fontProviderAuthority = 2130969032;
        public static final int fontProviderCerts = 2130969033;
        public static final int fontProviderFetchStrategy = 2130969034;
        public static final int fontProviderFetchTimeout = 2130969035;
        public static final int fontProviderPackage = 2130969036;
        public static final int fontProviderQuery = 2130969037;
        public static final int fontStyle = 2130969038;
        public static final int fontWeight = 2130969040;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100390;
        public static final int notification_icon_bg_color = 2131100391;
        public static final int notification_material_background_media_default_color = 2131100392;
        public static final int primary_text_default_material_dark = 2131100477;
        public static final int ripple_material_light = 2131100509;
        public static final int secondary_text_default_material_dark = 2131100541;
        public static final int secondary_text_default_material_light = 2131100542;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165625;
        public static final int compat_button_inset_vertical_material = 2131165626;
        public static final int compat_button_padding_horizontal_material = 2131165627;
        public static final int compat_button_padding_vertical_material = 2131165628;
        public static final int compat_control_corner_material = 2131165629;
        public static final int notification_action_icon_size = 2131165985;
        public static final int notification_action_text_size = 2131165986;
        public static final int notification_big_circle_margin = 2131165987;
        public static final int notification_content_margin_start = 2131165988;
        public static final int notification_large_icon_height = 2131165989;
        public static final int notification_large_icon_width = 2131165990;
        public static final int notification_main_column_padding_top = 2131165991;
        public static final int notification_media_narrow_margin = 2131165992;
        public static final int notification_right_icon_size = 2131165993;
        public static final int notification_right_side_padding_top = 2131165994;
        public static final int notification_small_icon_background_padding = 2131165995;
        public static final int notification_small_icon_size_as_large = 2131165996;
        public static final int notification_subtext_size = 2131165997;
        public static final int notification_top_pad = 2131165998;
        public static final int notification_top_pad_large_text = 2131165999;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232294;
        public static final int notification_bg = 2131232295;
        public static final int notification_bg_low = 2131232296;
        public static final int notification_bg_low_normal = 2131232297;
        public static final int notification_bg_low_pressed = 2131232298;
        public static final int notification_bg_normal = 2131232299;
        public static final int notification_bg_normal_pressed = 2131232300;
        public static final int notification_icon_background = 2131232302;
        public static final int notification_template_icon_bg = 2131232303;
        public static final int notification_template_icon_low_bg = 2131232304;
        public static final int notification_tile_bg = 2131232305;
        public static final int notify_panel_notification_icon_bg = 2131232306;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296344;
        public static final int action_container = 2131296355;
        public static final int action_divider = 2131296359;
        public static final int action_image = 2131296363;
        public static final int action_text = 2131296389;
        public static final int actions = 2131296390;
        public static final int async = 2131296642;
        public static final int blocking = 2131296739;
        public static final int cancel_action = 2131296852;
        public static final int chronometer = 2131296923;
        public static final int end_padder = 2131297403;
        public static final int forever = 2131297501;
        public static final int icon = 2131297743;
        public static final int icon_group = 2131297748;
        public static final int info = 2131297807;
        public static final int italic = 2131297831;
        public static final int line1 = 2131298039;
        public static final int line3 = 2131298040;
        public static final int media_actions = 2131298174;
        public static final int normal = 2131298282;
        public static final int notification_background = 2131298287;
        public static final int notification_main_column = 2131298289;
        public static final int notification_main_column_container = 2131298290;
        public static final int right_icon = 2131298644;
        public static final int right_side = 2131298653;
        public static final int status_bar_latest_event_content = 2131298946;
        public static final int text = 2131299009;
        public static final int text2 = 2131299011;
        public static final int time = 2131299050;
        public static final int title = 2131299112;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361809;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493614;
        public static final int notification_action_tombstone = 2131493615;
        public static final int notification_media_action = 2131493616;
        public static final int notification_media_cancel_action = 2131493617;
        public static final int notification_template_big_media = 2131493618;
        public static final int notification_template_big_media_custom = 2131493619;
        public static final int notification_template_big_media_narrow = 2131493620;
        public static final int notification_template_big_media_narrow_custom = 2131493621;
        public static final int notification_template_custom_big = 2131493622;
        public static final int notification_template_icon_group = 2131493623;
        public static final int notification_template_lines_media = 2131493624;
        public static final int notification_template_media = 2131493625;
        public static final int notification_template_media_custom = 2131493626;
        public static final int notification_template_part_chronometer = 2131493627;
        public static final int notification_template_part_time = 2131493628;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755342;
        public static final int status_bar_notification_info_overflow = 2131757205;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131821008;
        public static final int TextAppearance_Compat_Notification_Info = 2131821009;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131821010;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131821011;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131821012;
        public static final int TextAppearance_Compat_Notification_Media = 2131821013;
        public static final int TextAppearance_Compat_Notification_Time = 2131821014;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131821015;
        public static final int TextAppearance_Compat_Notification_Title = 2131821016;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131821017;
        public static final int Widget_Compat_NotificationActionContainer = 2131821202;
        public static final int Widget_Compat_NotificationActionText = 2131821203;

        private style() {
        }
    }

    public static final class styleable {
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130969039, R.attr.fontWeight, 2130969802};

        private styleable() {
        }
    }
}
