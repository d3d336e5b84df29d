package com.alipay.mobile.regionpicker.rpc;

import com.mpaas.project.aar.convert.converter.FinalR;

public final class R {

	public static final class attr {
		public final static int iconHeight = FinalR.invokeRInnerClassIntWithOutException("attr", "iconHeight");
		public final static int iconWidth = FinalR.invokeRInnerClassIntWithOutException("attr", "iconWidth");
		public final static int leftIconPadding = FinalR.invokeRInnerClassIntWithOutException("attr", "leftIconPadding");
		public final static int backgroundIconId = FinalR.invokeRInnerClassIntWithOutException("attr", "backgroundIconId");
		public final static int selectBackgroundColor = FinalR.invokeRInnerClassIntWithOutException("attr", "selectBackgroundColor");
		public final static int letterPadding = FinalR.invokeRInnerClassIntWithOutException("attr", "letterPadding");
		public final static int letterSize = FinalR.invokeRInnerClassIntWithOutException("attr", "letterSize");
		public final static int letterColor = FinalR.invokeRInnerClassIntWithOutException("attr", "letterColor");
		public final static int selectLetterColor = FinalR.invokeRInnerClassIntWithOutException("attr", "selectLetterColor");
		public final static int offSetX = FinalR.invokeRInnerClassIntWithOutException("attr", "offSetX");
		public final static int leftBigTextSize = FinalR.invokeRInnerClassIntWithOutException("attr", "leftBigTextSize");
		public final static int selectBigTextColor = FinalR.invokeRInnerClassIntWithOutException("attr", "selectBigTextColor");
	}

	public static final class array {
		public final static int cities_from_gaode = FinalR.invokeRInnerClassIntWithOutException("array", "cities_from_gaode");
		public final static int cityselect_default_section_list = FinalR.invokeRInnerClassIntWithOutException("array", "cityselect_default_section_list");
		public final static int hot_cities = FinalR.invokeRInnerClassIntWithOutException("array", "hot_cities");
		public final static int oversea_cities_adcode_prefix = FinalR.invokeRInnerClassIntWithOutException("array", "oversea_cities_adcode_prefix");
		public final static int provincecityselect_cnregion4alipay = FinalR.invokeRInnerClassIntWithOutException("array", "provincecityselect_cnregion4alipay");
		public final static int provincecityselect_district_list = FinalR.invokeRInnerClassIntWithOutException("array", "provincecityselect_district_list");
		public final static int provincecityselect_enregion4alipay = FinalR.invokeRInnerClassIntWithOutException("array", "provincecityselect_enregion4alipay");
		public final static int provincecityselect_state_code_map = FinalR.invokeRInnerClassIntWithOutException("array", "provincecityselect_state_code_map");
	}

	public static final class color {
		public final static int citylist_item_TextColorBlack = FinalR.invokeRInnerClassIntWithOutException("color", "citylist_item_TextColorBlack");
		public final static int citylist_item_click_color = FinalR.invokeRInnerClassIntWithOutException("color", "citylist_item_click_color");
		public final static int citylist_item_default_color = FinalR.invokeRInnerClassIntWithOutException("color", "citylist_item_default_color");
		public final static int client_bg = FinalR.invokeRInnerClassIntWithOutException("color", "client_bg");
		public final static int regionlist_bg = FinalR.invokeRInnerClassIntWithOutException("color", "regionlist_bg");
		public final static int regionlist_divider = FinalR.invokeRInnerClassIntWithOutException("color", "regionlist_divider");
		public final static int regionlist_selected_region = FinalR.invokeRInnerClassIntWithOutException("color", "regionlist_selected_region");
		public final static int switch_tab_text_color_click = FinalR.invokeRInnerClassIntWithOutException("color", "switch_tab_text_color_click");
		public final static int switch_tab_text_color_default = FinalR.invokeRInnerClassIntWithOutException("color", "switch_tab_text_color_default");
	}

	public static final class drawable {
		public final static int citylist_item_selector = FinalR.invokeRInnerClassIntWithOutException("drawable", "citylist_item_selector");
		public final static int city_location = FinalR.invokeRInnerClassIntWithOutException("drawable", "city_location");
		public final static int cityselect_grid_item_bg_normal = FinalR.invokeRInnerClassIntWithOutException("drawable", "cityselect_grid_item_bg_normal");
		public final static int cityselect_grid_item_bg_pressed = FinalR.invokeRInnerClassIntWithOutException("drawable", "cityselect_grid_item_bg_pressed");
		public final static int cityselect_grid_item_bg_selected = FinalR.invokeRInnerClassIntWithOutException("drawable", "cityselect_grid_item_bg_selected");
		public final static int cityselect_grid_item_selector = FinalR.invokeRInnerClassIntWithOutException("drawable", "cityselect_grid_item_selector");
		public final static int letter_view_bubble = FinalR.invokeRInnerClassIntWithOutException("drawable", "letter_view_bubble");
		public final static int letter_view_go_top = FinalR.invokeRInnerClassIntWithOutException("drawable", "letter_view_go_top");
		public final static int location = FinalR.invokeRInnerClassIntWithOutException("drawable", "location");
		public final static int right_arrow = FinalR.invokeRInnerClassIntWithOutException("drawable", "right_arrow");
		public final static int search = FinalR.invokeRInnerClassIntWithOutException("drawable", "search");
	}

	public static final class dimen {
		public final static int lifepay_letters_item_fontsize = FinalR.invokeRInnerClassIntWithOutException("dimen", "lifepay_letters_item_fontsize");
		public final static int lifepay_letters_item_little_fontsize = FinalR.invokeRInnerClassIntWithOutException("dimen", "lifepay_letters_item_little_fontsize");
	}

	public static final class id {
		public final static int city_grid = FinalR.invokeRInnerClassIntWithOutException("id", "city_grid");
		public final static int city_grid_title = FinalR.invokeRInnerClassIntWithOutException("id", "city_grid_title");
		public final static int city_item = FinalR.invokeRInnerClassIntWithOutException("id", "city_item");
		public final static int city_item_desc = FinalR.invokeRInnerClassIntWithOutException("id", "city_item_desc");
		public final static int city_list = FinalR.invokeRInnerClassIntWithOutException("id", "city_list");
		public final static int city_tab_title = FinalR.invokeRInnerClassIntWithOutException("id", "city_tab_title");
		public final static int container = FinalR.invokeRInnerClassIntWithOutException("id", "container");
		public final static int left_tabs = FinalR.invokeRInnerClassIntWithOutException("id", "left_tabs");
		public final static int line = FinalR.invokeRInnerClassIntWithOutException("id", "line");
		public final static int ll_item = FinalR.invokeRInnerClassIntWithOutException("id", "ll_item");
		public final static int location_fail = FinalR.invokeRInnerClassIntWithOutException("id", "location_fail");
		public final static int provincecity_divider = FinalR.invokeRInnerClassIntWithOutException("id", "provincecity_divider");
		public final static int provincecity_located_region = FinalR.invokeRInnerClassIntWithOutException("id", "provincecity_located_region");
		public final static int provincecity_name = FinalR.invokeRInnerClassIntWithOutException("id", "provincecity_name");
		public final static int provincecitylist_layout = FinalR.invokeRInnerClassIntWithOutException("id", "provincecitylist_layout");
		public final static int provincecitylist_listview = FinalR.invokeRInnerClassIntWithOutException("id", "provincecitylist_listview");
		public final static int provincecitylist_titleBar = FinalR.invokeRInnerClassIntWithOutException("id", "provincecitylist_titleBar");
		public final static int right_container = FinalR.invokeRInnerClassIntWithOutException("id", "right_container");
		public final static int scroll_left_tabs = FinalR.invokeRInnerClassIntWithOutException("id", "scroll_left_tabs");
		public final static int search_bar = FinalR.invokeRInnerClassIntWithOutException("id", "search_bar");
		public final static int search_city_list = FinalR.invokeRInnerClassIntWithOutException("id", "search_city_list");
		public final static int search_no_result = FinalR.invokeRInnerClassIntWithOutException("id", "search_no_result");
		public final static int section_content = FinalR.invokeRInnerClassIntWithOutException("id", "section_content");
		public final static int section_header_layout = FinalR.invokeRInnerClassIntWithOutException("id", "section_header_layout");
		public final static int section_header_title = FinalR.invokeRInnerClassIntWithOutException("id", "section_header_title");
		public final static int section_list = FinalR.invokeRInnerClassIntWithOutException("id", "section_list");
		public final static int selected_province_city = FinalR.invokeRInnerClassIntWithOutException("id", "selected_province_city");
		public final static int titleBar = FinalR.invokeRInnerClassIntWithOutException("id", "titleBar");
	}

	public static final class layout {
		public final static int activity_area_select = FinalR.invokeRInnerClassIntWithOutException("layout", "activity_area_select");
		public final static int activity_city_select = FinalR.invokeRInnerClassIntWithOutException("layout", "activity_city_select");
		public final static int activity_province_city_select = FinalR.invokeRInnerClassIntWithOutException("layout", "activity_province_city_select");
		public final static int cityselect_city_grid_layout = FinalR.invokeRInnerClassIntWithOutException("layout", "cityselect_city_grid_layout");
		public final static int cityselect_located_city_layout = FinalR.invokeRInnerClassIntWithOutException("layout", "cityselect_located_city_layout");
		public final static int fragment_area_select = FinalR.invokeRInnerClassIntWithOutException("layout", "fragment_area_select");
		public final static int fragment_city_select = FinalR.invokeRInnerClassIntWithOutException("layout", "fragment_city_select");
		public final static int grid_item_city_list = FinalR.invokeRInnerClassIntWithOutException("layout", "grid_item_city_list");
		public final static int layout_city_district_tab = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_city_district_tab");
		public final static int layout_city_locate_tab = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_city_locate_tab");
		public final static int layout_city_page = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_city_page");
		public final static int layout_city_singleitem_tab = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_city_singleitem_tab");
		public final static int layout_city_static_tab = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_city_static_tab");
		public final static int list_item_area_list = FinalR.invokeRInnerClassIntWithOutException("layout", "list_item_area_list");
		public final static int list_item_city_list = FinalR.invokeRInnerClassIntWithOutException("layout", "list_item_city_list");
		public final static int list_item_provincecitylist = FinalR.invokeRInnerClassIntWithOutException("layout", "list_item_provincecitylist");
		public final static int provincecitylist_footer = FinalR.invokeRInnerClassIntWithOutException("layout", "provincecitylist_footer");
		public final static int provincecitylist_header = FinalR.invokeRInnerClassIntWithOutException("layout", "provincecitylist_header");
		public final static int provincecitylist_located_position = FinalR.invokeRInnerClassIntWithOutException("layout", "provincecitylist_located_position");
		public final static int provincecitylist_located_position_title = FinalR.invokeRInnerClassIntWithOutException("layout", "provincecitylist_located_position_title");
	}

	public static final class string {
		public final static int city_search_box_hint = FinalR.invokeRInnerClassIntWithOutException("string", "city_search_box_hint");
		public final static int city_select_location_fail = FinalR.invokeRInnerClassIntWithOutException("string", "city_select_location_fail");
		public final static int city_select_title = FinalR.invokeRInnerClassIntWithOutException("string", "city_select_title");
		public final static int cityselect_china_country_pattern = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_china_country_pattern");
		public final static int cityselect_current_city = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_current_city");
		public final static int cityselect_domestic_hot_city_title = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_domestic_hot_city_title");
		public final static int cityselect_history_city_section = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_history_city_section");
		public final static int cityselect_history_city_title = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_history_city_title");
		public final static int cityselect_hot_city_section = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_hot_city_section");
		public final static int cityselect_hot_city_title = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_hot_city_title");
		public final static int cityselect_lbs_fail_and_goto_open = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_lbs_fail_and_goto_open");
		public final static int cityselect_lbs_fail_and_retry = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_lbs_fail_and_retry");
		public final static int cityselect_lbs_on_location = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_lbs_on_location");
		public final static int cityselect_located_city_section = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_located_city_section");
		public final static int cityselect_located_city_title = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_located_city_title");
		public final static int cityselect_oversea_hot_city_title = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_oversea_hot_city_title");
		public final static int cityselect_search_no_result = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_search_no_result");
		public final static int cityselect_tab1 = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_tab1");
		public final static int cityselect_tab2 = FinalR.invokeRInnerClassIntWithOutException("string", "cityselect_tab2");
		public final static int regionselect_all_regions = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_all_regions");
		public final static int regionselect_beijing = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_beijing");
		public final static int regionselect_china = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_china");
		public final static int regionselect_chongqing = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_chongqing");
		public final static int regionselect_city_suffix = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_city_suffix");
		public final static int regionselect_district_suffix = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_district_suffix");
		public final static int regionselect_lbs_fail = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_lbs_fail");
		public final static int regionselect_lbs_fail_and_retry = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_lbs_fail_and_retry");
		public final static int regionselect_lbs_on_location = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_lbs_on_location");
		public final static int regionselect_located_position = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_located_position");
		public final static int regionselect_province_suffix = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_province_suffix");
		public final static int regionselect_selected_area = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_selected_area");
		public final static int regionselect_shanghai = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_shanghai");
		public final static int regionselect_tianjin = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_tianjin");
		public final static int regionselect_titlebar = FinalR.invokeRInnerClassIntWithOutException("string", "regionselect_titlebar");
	}

	public static final class styleable {
		public final static int LetterView_iconHeight = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_iconHeight");
		public final static int LetterView_iconWidth = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_iconWidth");
		public final static int LetterView_leftIconPadding = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_leftIconPadding");
		public final static int LetterView_backgroundIconId = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_backgroundIconId");
		public final static int LetterView_selectBackgroundColor = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_selectBackgroundColor");
		public final static int LetterView_letterPadding = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_letterPadding");
		public final static int LetterView_letterSize = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_letterSize");
		public final static int LetterView_letterColor = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_letterColor");
		public final static int LetterView_selectLetterColor = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_selectLetterColor");
		public final static int LetterView_offSetX = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_offSetX");
		public final static int LetterView_leftBigTextSize = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_leftBigTextSize");
		public final static int LetterView_selectBigTextColor = FinalR.invokeRInnerClassIntWithOutException("styleable", "LetterView_selectBigTextColor");

		public final static int[] LetterView = FinalR.invokeRInnerClassArrayWithOutException("styleable", "LetterView");
	}
}
