package com.alipay.mobile.beecitypicker.fatbundle.api;

public final class R {
    private R() {}

    public static final class array {
        public static final int cities_from_gaode = 0x7f030000;
        public static final int cityselect_default_section_list = 0x7f030001;
        public static final int hot_cities = 0x7f030003;
        public static final int oversea_cities_adcode_prefix = 0x7f030014;
        public static final int provincecityselect_cnregion4alipay = 0x7f030015;
        public static final int provincecityselect_district_list = 0x7f030016;
        public static final int provincecityselect_enregion4alipay = 0x7f030017;
        public static final int provincecityselect_state_code_map = 0x7f030018;

        private array() {}
    }

    public static final class attr {
        public static final int backgroundIconId = 0x7f040067;
        public static final int iconHeight = 0x7f0401f9;
        public static final int iconWidth = 0x7f040200;
        public static final int leftBigTextSize = 0x7f040291;
        public static final int leftIconPadding = 0x7f040293;
        public static final int letterColor = 0x7f04029c;
        public static final int letterPadding = 0x7f04029d;
        public static final int letterSize = 0x7f04029e;
        public static final int offSetX = 0x7f040318;
        public static final int selectBackgroundColor = 0x7f0403b2;
        public static final int selectBigTextColor = 0x7f0403b3;
        public static final int selectLetterColor = 0x7f0403b5;

        private attr() {}
    }

    public static final class color {
        public static final int citylist_item_TextColorBlack = 0x7f060180;
        public static final int citylist_item_click_color = 0x7f060181;
        public static final int citylist_item_default_color = 0x7f060182;
        public static final int client_bg = 0x7f060183;
        public static final int regionlist_bg = 0x7f060355;
        public static final int regionlist_divider = 0x7f060356;
        public static final int regionlist_selected_region = 0x7f060357;
        public static final int switch_tab_text_color_click = 0x7f060393;
        public static final int switch_tab_text_color_default = 0x7f060394;

        private color() {}
    }

    public static final class dimen {
        public static final int lifepay_letters_item_fontsize = 0x7f0702cc;
        public static final int lifepay_letters_item_little_fontsize = 0x7f0702cd;

        private dimen() {}
    }

    public static final class drawable {
        public static final int city_location = 0x7f080208;
        public static final int citylist_item_selector = 0x7f08020b;
        public static final int cityselect_grid_item_bg_normal = 0x7f08020c;
        public static final int cityselect_grid_item_bg_pressed = 0x7f08020d;
        public static final int cityselect_grid_item_bg_selected = 0x7f08020e;
        public static final int cityselect_grid_item_selector = 0x7f08020f;
        public static final int letter_view_bubble = 0x7f0805b4;
        public static final int letter_view_go_top = 0x7f0805b5;
        public static final int location = 0x7f0805eb;
        public static final int right_arrow = 0x7f080722;
        public static final int search = 0x7f0807a5;

        private drawable() {}
    }

    public static final class id {
        public static final int city_grid = 0x7f09029e;
        public static final int city_grid_title = 0x7f09029f;
        public static final int city_item = 0x7f0902a0;
        public static final int city_item_desc = 0x7f0902a1;
        public static final int city_list = 0x7f0902a2;
        public static final int city_tab_title = 0x7f0902a6;
        public static final int container = 0x7f090385;
        public static final int left_tabs = 0x7f0906ed;
        public static final int line = 0x7f0906f6;
        public static final int ll_item = 0x7f090729;
        public static final int location_fail = 0x7f090750;
        public static final int provincecity_divider = 0x7f0908ca;
        public static final int provincecity_located_region = 0x7f0908cb;
        public static final int provincecity_name = 0x7f0908cc;
        public static final int provincecitylist_layout = 0x7f0908cd;
        public static final int provincecitylist_listview = 0x7f0908ce;
        public static final int provincecitylist_titleBar = 0x7f0908cf;
        public static final int right_container = 0x7f09094e;
        public static final int scroll_left_tabs = 0x7f0909d0;
        public static final int search_bar = 0x7f0909d9;
        public static final int search_city_list = 0x7f0909dd;
        public static final int search_no_result = 0x7f0909eb;
        public static final int section_content = 0x7f0909f4;
        public static final int section_header_layout = 0x7f0909f6;
        public static final int section_header_title = 0x7f0909f7;
        public static final int section_list = 0x7f0909f8;
        public static final int selected_province_city = 0x7f090a02;
        public static final int titleBar = 0x7f090b29;

        private id() {}
    }

    public static final class layout {
        public static final int activity_area_select = 0x7f0c0027;
        public static final int activity_city_select = 0x7f0c0032;
        public static final int activity_province_city_select = 0x7f0c005e;
        public static final int cityselect_city_grid_layout = 0x7f0c0104;
        public static final int cityselect_located_city_layout = 0x7f0c0105;
        public static final int fragment_area_select = 0x7f0c01de;
        public static final int fragment_city_select = 0x7f0c01e0;
        public static final int grid_item_city_list = 0x7f0c01f9;
        public static final int layout_city_district_tab = 0x7f0c0283;
        public static final int layout_city_locate_tab = 0x7f0c0284;
        public static final int layout_city_page = 0x7f0c0285;
        public static final int layout_city_singleitem_tab = 0x7f0c0286;
        public static final int layout_city_static_tab = 0x7f0c0287;
        public static final int list_item_area_list = 0x7f0c02c1;
        public static final int list_item_city_list = 0x7f0c02c2;
        public static final int list_item_provincecitylist = 0x7f0c02c5;
        public static final int provincecitylist_footer = 0x7f0c0326;
        public static final int provincecitylist_header = 0x7f0c0327;
        public static final int provincecitylist_located_position = 0x7f0c0328;
        public static final int provincecitylist_located_position_title = 0x7f0c0329;

        private layout() {}
    }

    public static final class string {
        public static final int city_search_box_hint = 0x7f1001c6;
        public static final int city_select_location_fail = 0x7f1001c7;
        public static final int city_select_title = 0x7f1001c8;
        public static final int cityselect_china_country_pattern = 0x7f1001c9;
        public static final int cityselect_current_city = 0x7f1001ca;
        public static final int cityselect_domestic_hot_city_title = 0x7f1001cb;
        public static final int cityselect_history_city_section = 0x7f1001cc;
        public static final int cityselect_history_city_title = 0x7f1001cd;
        public static final int cityselect_hot_city_section = 0x7f1001ce;
        public static final int cityselect_hot_city_title = 0x7f1001cf;
        public static final int cityselect_lbs_fail_and_goto_open = 0x7f1001d0;
        public static final int cityselect_lbs_fail_and_retry = 0x7f1001d1;
        public static final int cityselect_lbs_on_location = 0x7f1001d2;
        public static final int cityselect_located_city_section = 0x7f1001d3;
        public static final int cityselect_located_city_title = 0x7f1001d4;
        public static final int cityselect_oversea_hot_city_title = 0x7f1001d5;
        public static final int cityselect_search_no_result = 0x7f1001d6;
        public static final int cityselect_tab1 = 0x7f1001d7;
        public static final int cityselect_tab2 = 0x7f1001d8;
        public static final int regionselect_all_regions = 0x7f1007e6;
        public static final int regionselect_beijing = 0x7f1007e7;
        public static final int regionselect_china = 0x7f1007e8;
        public static final int regionselect_chongqing = 0x7f1007e9;
        public static final int regionselect_city_suffix = 0x7f1007ea;
        public static final int regionselect_district_suffix = 0x7f1007eb;
        public static final int regionselect_lbs_fail = 0x7f1007ec;
        public static final int regionselect_lbs_fail_and_retry = 0x7f1007ed;
        public static final int regionselect_lbs_on_location = 0x7f1007ee;
        public static final int regionselect_located_position = 0x7f1007ef;
        public static final int regionselect_province_suffix = 0x7f1007f0;
        public static final int regionselect_selected_area = 0x7f1007f1;
        public static final int regionselect_shanghai = 0x7f1007f2;
        public static final int regionselect_tianjin = 0x7f1007f3;
        public static final int regionselect_titlebar = 0x7f1007f4;

        private string() {}
    }

    public static final class styleable {
        public static final int LetterView_backgroundIconId = 0x00000000;
        public static final int LetterView_iconHeight = 0x00000001;
        public static final int LetterView_iconWidth = 0x00000002;
        public static final int LetterView_leftBigTextSize = 0x00000003;
        public static final int LetterView_leftIconPadding = 0x00000004;
        public static final int LetterView_letterColor = 0x00000005;
        public static final int LetterView_letterPadding = 0x00000006;
        public static final int LetterView_letterSize = 0x00000007;
        public static final int LetterView_offSetX = 0x00000008;
        public static final int LetterView_selectBackgroundColor = 0x00000009;
        public static final int LetterView_selectBigTextColor = 0x0000000a;
        public static final int LetterView_selectLetterColor = 0x0000000b;
        public static final int[] LetterView = {
            0x7f040067, 0x7f0401f9, 0x7f040200, 0x7f040291, 0x7f040293, 0x7f04029c,
            0x7f04029d, 0x7f04029e, 0x7f040318, 0x7f0403b2, 0x7f0403b3, 0x7f0403b5
        };

        private styleable() {}
    }
}
