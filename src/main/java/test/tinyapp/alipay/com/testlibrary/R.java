package test.tinyapp.alipay.com.testlibrary;

import com.mpaas.project.aar.convert.converter.FinalR;

public final class R {



	public static final class anim {

		public static final int ariver_fragment_translate_in_left = FinalR.invokeRInnerClassIntWithOutException("anim", "ariver_fragment_translate_in_left");

		public static final int ariver_fragment_translate_in_right = FinalR.invokeRInnerClassIntWithOutException("anim", "ariver_fragment_translate_in_right");

		public static final int ariver_fragment_translate_out_left = FinalR.invokeRInnerClassIntWithOutException("anim", "ariver_fragment_translate_out_left");

		public static final int ariver_fragment_translate_out_right = FinalR.invokeRInnerClassIntWithOutException("anim", "ariver_fragment_translate_out_right");

		public static final int tiny_menu_in = FinalR.invokeRInnerClassIntWithOutException("anim", "tiny_menu_in");

		public static final int tiny_menu_in_landscape = FinalR.invokeRInnerClassIntWithOutException("anim", "tiny_menu_in_landscape");

		public static final int tiny_menu_out = FinalR.invokeRInnerClassIntWithOutException("anim", "tiny_menu_out");

		public static final int tiny_menu_out_landscape = FinalR.invokeRInnerClassIntWithOutException("anim", "tiny_menu_out_landscape");

	}

	public static final class color {

		public static final int arome_background_color = FinalR.invokeRInnerClassIntWithOutException("color", "arome_background_color");

		public static final int arome_recent_app_accent_title_color = FinalR.invokeRInnerClassIntWithOutException("color", "arome_recent_app_accent_title_color");

		public static final int arome_recent_app_sub_title_color = FinalR.invokeRInnerClassIntWithOutException("color", "arome_recent_app_sub_title_color");

		public static final int arome_recent_app_title_color = FinalR.invokeRInnerClassIntWithOutException("color", "arome_recent_app_title_color");

		public static final int console_toggle_button_background = FinalR.invokeRInnerClassIntWithOutException("color", "console_toggle_button_background");

		public static final int default_menu_bg = FinalR.invokeRInnerClassIntWithOutException("color", "default_menu_bg");

		public static final int h5_transparent = FinalR.invokeRInnerClassIntWithOutException("color", "h5_transparent");

		public static final int h5_web_loading_bottom_tip_text = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_bottom_tip_text");

		public static final int h5_web_loading_default_bg = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_default_bg");

		public static final int h5_web_loading_dot_dark = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_dot_dark");

		public static final int h5_web_loading_dot_dark_new = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_dot_dark_new");

		public static final int h5_web_loading_dot_light = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_dot_light");

		public static final int h5_web_loading_dot_light_new = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_dot_light_new");

		public static final int h5_web_loading_text = FinalR.invokeRInnerClassIntWithOutException("color", "h5_web_loading_text");

		public static final int integration_setting_item_background_color = FinalR.invokeRInnerClassIntWithOutException("color", "integration_setting_item_background_color");

		public static final int recent_use_app_area_bg = FinalR.invokeRInnerClassIntWithOutException("color", "recent_use_app_area_bg");

		public static final int tiny_menu_action_background_color = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_action_background_color");

		public static final int tiny_menu_action_text_color = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_action_text_color");

		public static final int tiny_menu_item_add_to_home = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_add_to_home");

		public static final int tiny_menu_item_bg = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_bg");

		public static final int tiny_menu_item_default = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_default");

		public static final int tiny_menu_item_message = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_message");

		public static final int tiny_menu_item_share = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_share");

		public static final int tiny_menu_item_shortcut = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_shortcut");

		public static final int tiny_menu_item_text_color = FinalR.invokeRInnerClassIntWithOutException("color", "tiny_menu_item_text_color");

		public static final int title_bar_icon_color = FinalR.invokeRInnerClassIntWithOutException("color", "title_bar_icon_color");

		public static final int transparent = FinalR.invokeRInnerClassIntWithOutException("color", "transparent");

	}

	public static final class dimen {

		public static final int arome_float_back_button_padding = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_back_button_padding");

		public static final int arome_float_back_button_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_back_button_width");

		public static final int arome_float_expand_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_expand_height");

		public static final int arome_float_expand_right_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_expand_right_width");

		public static final int arome_float_expand_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_expand_width");

		public static final int arome_float_logout_icon_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_logout_icon_width");

		public static final int arome_float_photo_radius = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_photo_radius");

		public static final int arome_float_photo_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "arome_float_photo_width");

		public static final int bottom_tip_offset = FinalR.invokeRInnerClassIntWithOutException("dimen", "bottom_tip_offset");

		public static final int h5_audialog_content_auth_content_maxheight = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_audialog_content_auth_content_maxheight");

		public static final int h5_auth_scrollview_content_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_auth_scrollview_content_height");

		public static final int h5_loading_back_button_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_back_button_width");

		public static final int h5_loading_bottom_tip_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_bottom_tip_height");

		public static final int h5_loading_bottom_tip_margin_bottom = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_bottom_tip_margin_bottom");

		public static final int h5_loading_bottom_tip_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_bottom_tip_width");

		public static final int h5_loading_divider_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_divider_height");

		public static final int h5_loading_divider_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_divider_width");

		public static final int h5_loading_dot_margin = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_margin");

		public static final int h5_loading_dot_margin_center = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_margin_center");

		public static final int h5_loading_dot_margin_top = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_margin_top");

		public static final int h5_loading_dot_margin_top_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_margin_top_appinside_car");

		public static final int h5_loading_dot_margin_top_new = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_margin_top_new");

		public static final int h5_loading_dot_size = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_size");

		public static final int h5_loading_dot_size_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_dot_size_appinside_car");

		public static final int h5_loading_icon_margin_top = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_icon_margin_top");

		public static final int h5_loading_icon_margin_top_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_icon_margin_top_appinside_car");

		public static final int h5_loading_icon_size = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_icon_size");

		public static final int h5_loading_icon_size_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_icon_size_appinside_car");

		public static final int h5_loading_offset_y_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_offset_y_appinside_car");

		public static final int h5_loading_percent_margin_top_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_percent_margin_top_appinside_car");

		public static final int h5_loading_percent_text_size_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_percent_text_size_appinside_car");

		public static final int h5_loading_title_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_height");

		public static final int h5_loading_title_height_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_height_appinside_car");

		public static final int h5_loading_title_margin_left = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_margin_left");

		public static final int h5_loading_title_margin_top = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_margin_top");

		public static final int h5_loading_title_margin_top_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_margin_top_appinside_car");

		public static final int h5_loading_title_margin_top_new = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_margin_top_new");

		public static final int h5_loading_title_text_size_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_text_size_appinside_car");

		public static final int h5_loading_title_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_width");

		public static final int h5_loading_title_width_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_title_width_appinside_car");

		public static final int h5_loading_titlebar_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_loading_titlebar_height");

		public static final int h5_title_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "h5_title_height");

		public static final int nebula_tabbar_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "nebula_tabbar_height");

		public static final int nebula_tabbar_height_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "nebula_tabbar_height_appinside_car");

		public static final int tiny_menu_landscape_recent_app_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_menu_landscape_recent_app_height");

		public static final int tiny_menu_landscape_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_menu_landscape_width");

		public static final int tiny_modal_menu_height = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_modal_menu_height");

		public static final int tiny_modal_menu_item_first_padding = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_modal_menu_item_first_padding");

		public static final int tiny_modal_menu_item_padding = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_modal_menu_item_padding");

		public static final int tiny_modal_menu_item_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_modal_menu_item_width");

		public static final int tiny_modal_menu_landscape_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "tiny_modal_menu_landscape_width");

		public static final int title_bar_favorite_button_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_button_width");

		public static final int title_bar_favorite_corner_padding_horizontal = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_corner_padding_horizontal");

		public static final int title_bar_favorite_corner_padding_vertical = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_corner_padding_vertical");

		public static final int title_bar_favorite_corner_text_size = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_corner_text_size");

		public static final int title_bar_favorite_layout_margin_horizontal = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_layout_margin_horizontal");

		public static final int title_bar_favorite_layout_margin_vertical = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_layout_margin_vertical");

		public static final int title_bar_favorite_text_size = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_favorite_text_size");

		public static final int title_bar_option_badge_point_margin_left = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_option_badge_point_margin_left");

		public static final int title_bar_option_badge_point_margin_top = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_option_badge_point_margin_top");

		public static final int title_bar_option_badge_text_margin_left = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_option_badge_text_margin_left");

		public static final int title_bar_option_badge_text_margin_top = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_option_badge_text_margin_top");

		public static final int title_bar_right_view_divider_padding = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_divider_padding");

		public static final int title_bar_right_view_divider_padding_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_divider_padding_appinside_car");

		public static final int title_bar_right_view_divider_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_divider_width");

		public static final int title_bar_right_view_icon_size = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_icon_size");

		public static final int title_bar_right_view_icon_size_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_icon_size_appinside_car");

		public static final int title_bar_right_view_margin_horizontal = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_margin_horizontal");

		public static final int title_bar_right_view_margin_vertical = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_margin_vertical");

		public static final int title_bar_right_view_margin_vertical_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_margin_vertical_appinside_car");

		public static final int title_bar_right_view_width = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_width");

		public static final int title_bar_right_view_width_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_width_appinside_car");

		public static final int title_bar_right_view_width_one_button = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_width_one_button");

		public static final int title_bar_right_view_width_one_button_appinside_car = FinalR.invokeRInnerClassIntWithOutException("dimen", "title_bar_right_view_width_one_button_appinside_car");

	}

	public static final class drawable {

		public static final int arome_account_circle = FinalR.invokeRInnerClassIntWithOutException("drawable", "arome_account_circle");

		public static final int arome_account_logout_icon = FinalR.invokeRInnerClassIntWithOutException("drawable", "arome_account_logout_icon");

		public static final int arome_default_icon = FinalR.invokeRInnerClassIntWithOutException("drawable", "arome_default_icon");

		public static final int arome_float_back_icon = FinalR.invokeRInnerClassIntWithOutException("drawable", "arome_float_back_icon");

		public static final int arome_root_background = FinalR.invokeRInnerClassIntWithOutException("drawable", "arome_root_background");

		public static final int default_loading_icon = FinalR.invokeRInnerClassIntWithOutException("drawable", "default_loading_icon");

		public static final int failed = FinalR.invokeRInnerClassIntWithOutException("drawable", "failed");

		public static final int h5_au_dialog_bg_blue = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_au_dialog_bg_blue");

		public static final int h5_au_dialog_bg_white = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_au_dialog_bg_white");

		public static final int h5_au_dialog_close = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_au_dialog_close");

		public static final int h5_auth_logo = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_auth_logo");

		public static final int h5_list_dialog_item_single = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_list_dialog_item_single");

		public static final int h5_list_dialog_item_single_press = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_list_dialog_item_single_press");

		public static final int h5_network_error = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_network_error");

		public static final int h5_no_network = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_no_network");

		public static final int h5_title_bar_progress = FinalR.invokeRInnerClassIntWithOutException("drawable", "com_alipay_mobile_nebulaintegration_h5_title_bar_progress");

		public static final int h5_title_bar_progress_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "h5_title_bar_progress_bg");

		public static final int list_dialog_item_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "list_dialog_item_bg");

		public static final int recent_use_tiny_app_icon_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "recent_use_tiny_app_icon_bg");

		public static final int tiny_close_btn_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_close_btn_bg");

		public static final int tiny_close_btn_bg_white = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_close_btn_bg_white");

		public static final int tiny_menu_item_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_menu_item_bg");

		public static final int tiny_modal_menu_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_modal_menu_bg");

		public static final int tiny_modal_menu_bg_landscape = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_modal_menu_bg_landscape");

		public static final int tiny_modal_menu_cancel_bg_landscape = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_modal_menu_cancel_bg_landscape");

		public static final int tiny_modal_menu_item_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_modal_menu_item_bg");

		public static final int tiny_recent_app_more_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_recent_app_more_bg");

		public static final int tiny_title_btn_bg = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_title_btn_bg");

		public static final int tiny_title_btn_bg_r_left = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_title_btn_bg_r_left");

		public static final int tiny_title_btn_bg_r_right = FinalR.invokeRInnerClassIntWithOutException("drawable", "tiny_title_btn_bg_r_right");

	}

	public static final class id {

		public static final int about_icon = FinalR.invokeRInnerClassIntWithOutException("id", "about_icon");

		public static final int alayout_setting_top_panel = FinalR.invokeRInnerClassIntWithOutException("id", "alayout_setting_top_panel");

		public static final int arome_account_back_button = FinalR.invokeRInnerClassIntWithOutException("id", "arome_account_back_button");

		public static final int arome_account_expand_view = FinalR.invokeRInnerClassIntWithOutException("id", "arome_account_expand_view");

		public static final int arome_account_logout_button = FinalR.invokeRInnerClassIntWithOutException("id", "arome_account_logout_button");

		public static final int arome_banner_content = FinalR.invokeRInnerClassIntWithOutException("id", "arome_banner_content");

		public static final int arome_banner_desc = FinalR.invokeRInnerClassIntWithOutException("id", "arome_banner_desc");

		public static final int arome_banner_icon = FinalR.invokeRInnerClassIntWithOutException("id", "arome_banner_icon");

		public static final int arome_banner_title = FinalR.invokeRInnerClassIntWithOutException("id", "arome_banner_title");

		public static final int arome_banner_view = FinalR.invokeRInnerClassIntWithOutException("id", "arome_banner_view");

		public static final int arome_landscape_container = FinalR.invokeRInnerClassIntWithOutException("id", "arome_landscape_container");

		public static final int arome_recent_app_list_view = FinalR.invokeRInnerClassIntWithOutException("id", "arome_recent_app_list_view");

		public static final int arome_recent_app_scroll_view = FinalR.invokeRInnerClassIntWithOutException("id", "arome_recent_app_scroll_view");

		public static final int arome_recent_app_title = FinalR.invokeRInnerClassIntWithOutException("id", "arome_recent_app_title");

		public static final int arome_recent_app_view = FinalR.invokeRInnerClassIntWithOutException("id", "arome_recent_app_view");

		public static final int buttonContainer = FinalR.invokeRInnerClassIntWithOutException("id", "buttonContainer");

		public static final int close_menu = FinalR.invokeRInnerClassIntWithOutException("id", "close_menu");

		public static final int debug_console_page_id = FinalR.invokeRInnerClassIntWithOutException("id", "debug_console_page_id");

		public static final int empty_close_view = FinalR.invokeRInnerClassIntWithOutException("id", "empty_close_view");

		public static final int favorite_and_recent_tiny_app_layout = FinalR.invokeRInnerClassIntWithOutException("id", "favorite_and_recent_tiny_app_layout");

		public static final int favorite_and_recent_tiny_app_list = FinalR.invokeRInnerClassIntWithOutException("id", "favorite_and_recent_tiny_app_list");

		public static final int favorite_and_recent_tiny_app_title = FinalR.invokeRInnerClassIntWithOutException("id", "favorite_and_recent_tiny_app_title");

		public static final int fragment_container = FinalR.invokeRInnerClassIntWithOutException("id", "fragment_container");

		public static final int h5_audialog_banner_bg = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_banner_bg");

		public static final int h5_audialog_banner_close = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_banner_close");

		public static final int h5_audialog_banner_container = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_banner_container");

		public static final int h5_audialog_banner_title = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_banner_title");

		public static final int h5_audialog_banner_title_container = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_banner_title_container");

		public static final int h5_audialog_container = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_container");

		public static final int h5_audialog_content_auth_content = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_auth_content");

		public static final int h5_audialog_content_auth_isv_tip = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_auth_isv_tip");

		public static final int h5_audialog_content_auth_protocol = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_auth_protocol");

		public static final int h5_audialog_content_auth_realcontent = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_auth_realcontent");

		public static final int h5_audialog_content_auth_title = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_auth_title");

		public static final int h5_audialog_content_container = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_content_container");

		public static final int h5_audialog_footer_confirm = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_footer_confirm");

		public static final int h5_audialog_footer_container = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_footer_container");

		public static final int h5_audialog_footer_reject = FinalR.invokeRInnerClassIntWithOutException("id", "h5_audialog_footer_reject");

		public static final int h5_ll_lv_nav_title = FinalR.invokeRInnerClassIntWithOutException("id", "h5_ll_lv_nav_title");

		public static final int h5_ll_lv_title_loading = FinalR.invokeRInnerClassIntWithOutException("id", "h5_ll_lv_title_loading");

		public static final int h5_lv_nav_back_loading = FinalR.invokeRInnerClassIntWithOutException("id", "h5_lv_nav_back_loading");

		public static final int h5_nav_loading_loading = FinalR.invokeRInnerClassIntWithOutException("id", "h5_nav_loading_loading");

		public static final int height = FinalR.invokeRInnerClassIntWithOutException("id", "height");

		public static final int horizontal_divider1 = FinalR.invokeRInnerClassIntWithOutException("id", "horizontal_divider1");

		public static final int horizontal_divider2 = FinalR.invokeRInnerClassIntWithOutException("id", "horizontal_divider2");

		public static final int intergrate_setting_switch = FinalR.invokeRInnerClassIntWithOutException("id", "intergrate_setting_switch");

		public static final int intergrate_setting_switch_title = FinalR.invokeRInnerClassIntWithOutException("id", "intergrate_setting_switch_title");

		public static final int layout_error_view_panel = FinalR.invokeRInnerClassIntWithOutException("id", "layout_error_view_panel");

		public static final int layout_main_view_panel = FinalR.invokeRInnerClassIntWithOutException("id", "layout_main_view_panel");

		public static final int margin = FinalR.invokeRInnerClassIntWithOutException("id", "margin");

		public static final int marginBottom = FinalR.invokeRInnerClassIntWithOutException("id", "marginBottom");

		public static final int marginLeft = FinalR.invokeRInnerClassIntWithOutException("id", "marginLeft");

		public static final int marginRight = FinalR.invokeRInnerClassIntWithOutException("id", "marginRight");

		public static final int marginTop = FinalR.invokeRInnerClassIntWithOutException("id", "marginTop");

		public static final int menu_action_content = FinalR.invokeRInnerClassIntWithOutException("id", "menu_action_content");

		public static final int menu_action_text = FinalR.invokeRInnerClassIntWithOutException("id", "menu_action_text");

		public static final int menu_area = FinalR.invokeRInnerClassIntWithOutException("id", "menu_area");

		public static final int menu_content = FinalR.invokeRInnerClassIntWithOutException("id", "menu_content");

		public static final int menu_item_badge = FinalR.invokeRInnerClassIntWithOutException("id", "menu_item_badge");

		public static final int menu_item_corner_marking = FinalR.invokeRInnerClassIntWithOutException("id", "menu_item_corner_marking");

		public static final int menu_item_font_icon = FinalR.invokeRInnerClassIntWithOutException("id", "menu_item_font_icon");

		public static final int menu_item_img_icon = FinalR.invokeRInnerClassIntWithOutException("id", "menu_item_img_icon");

		public static final int menu_item_text = FinalR.invokeRInnerClassIntWithOutException("id", "menu_item_text");

		public static final int menu_title = FinalR.invokeRInnerClassIntWithOutException("id", "menu_title");

		public static final int my_longclickdialog_itemtxt = FinalR.invokeRInnerClassIntWithOutException("id", "my_longclickdialog_itemtxt");

		public static final int nebulax_root_view = FinalR.invokeRInnerClassIntWithOutException("id", "nebulax_root_view");

		public static final int nebulax_wrapper_view = FinalR.invokeRInnerClassIntWithOutException("id", "nebulax_wrapper_view");

		public static final int padding = FinalR.invokeRInnerClassIntWithOutException("id", "padding");

		public static final int paddingBottom = FinalR.invokeRInnerClassIntWithOutException("id", "paddingBottom");

		public static final int paddingLeft = FinalR.invokeRInnerClassIntWithOutException("id", "paddingLeft");

		public static final int paddingRight = FinalR.invokeRInnerClassIntWithOutException("id", "paddingRight");

		public static final int paddingTop = FinalR.invokeRInnerClassIntWithOutException("id", "paddingTop");

		public static final int recent_app_area = FinalR.invokeRInnerClassIntWithOutException("id", "recent_app_area");

		public static final int recent_use_tiny_app_title = FinalR.invokeRInnerClassIntWithOutException("id", "recent_use_tiny_app_title");

		public static final int right_btn_container = FinalR.invokeRInnerClassIntWithOutException("id", "right_btn_container");

		public static final int scrview_content_panel = FinalR.invokeRInnerClassIntWithOutException("id", "scrview_content_panel");

		public static final int setting_address = FinalR.invokeRInnerClassIntWithOutException("id", "setting_address");

		public static final int setting_ali_run = FinalR.invokeRInnerClassIntWithOutException("id", "setting_ali_run");

		public static final int setting_bluetooth = FinalR.invokeRInnerClassIntWithOutException("id", "setting_bluetooth");

		public static final int setting_camera = FinalR.invokeRInnerClassIntWithOutException("id", "setting_camera");

		public static final int setting_clipBoard = FinalR.invokeRInnerClassIntWithOutException("id", "setting_clipBoard");

		public static final int setting_contact = FinalR.invokeRInnerClassIntWithOutException("id", "setting_contact");

		public static final int setting_integrate = FinalR.invokeRInnerClassIntWithOutException("id", "setting_integrate");

		public static final int setting_invoicetitle = FinalR.invokeRInnerClassIntWithOutException("id", "setting_invoicetitle");

		public static final int setting_mainCity = FinalR.invokeRInnerClassIntWithOutException("id", "setting_mainCity");

		public static final int setting_record = FinalR.invokeRInnerClassIntWithOutException("id", "setting_record");

		public static final int setting_taobao_auth = FinalR.invokeRInnerClassIntWithOutException("id", "setting_taobao_auth");

		public static final int setting_user_location = FinalR.invokeRInnerClassIntWithOutException("id", "setting_user_location");

		public static final int setting_write_photos_album = FinalR.invokeRInnerClassIntWithOutException("id", "setting_write_photos_album");

		public static final int splash_container = FinalR.invokeRInnerClassIntWithOutException("id", "splash_container");

		public static final int tab_container = FinalR.invokeRInnerClassIntWithOutException("id", "tab_container");

		public static final int textSize = FinalR.invokeRInnerClassIntWithOutException("id", "textSize");

		public static final int text_allow_use_my = FinalR.invokeRInnerClassIntWithOutException("id", "text_allow_use_my");

		public static final int text_error = FinalR.invokeRInnerClassIntWithOutException("id", "text_error");

		public static final int tiny_app_desc = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_desc");

		public static final int tiny_app_empty_view_close = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_empty_view_close");

		public static final int tiny_app_enter_icon = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_enter_icon");

		public static final int tiny_app_enter_title_icon = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_enter_title_icon");

		public static final int tiny_app_icon = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_icon");

		public static final int tiny_app_menu_bottom = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_menu_bottom");

		public static final int tiny_app_menu_close = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_menu_close");

		public static final int tiny_app_menu_top = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_menu_top");

		public static final int tiny_app_name = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_name");

		public static final int tiny_app_score = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_score");

		public static final int tiny_app_score_container = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_score_container");

		public static final int tiny_app_score_divider = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_score_divider");

		public static final int tiny_app_score_number_of_people = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_score_number_of_people");

		public static final int tiny_app_score_star = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_score_star");

		public static final int tiny_app_slogan = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_slogan");

		public static final int tiny_app_slogan_container = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_app_slogan_container");

		public static final int tiny_menu_arrow = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_arrow");

		public static final int tiny_menu_item_icon_container = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_item_icon_container");

		public static final int tiny_menu_item_iconfont = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_item_iconfont");

		public static final int tiny_menu_item_image = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_item_image");

		public static final int tiny_menu_item_layout = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_item_layout");

		public static final int tiny_menu_item_title = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_item_title");

		public static final int tiny_menu_modal_dialog_header = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_modal_dialog_header");

		public static final int tiny_menu_modal_dialog_layout = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_modal_dialog_layout");

		public static final int tiny_menu_recent_list = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_recent_list");

		public static final int tiny_menu_red_dot = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_red_dot");

		public static final int tiny_menu_red_dot_number = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_red_dot_number");

		public static final int tiny_menu_red_dot_tips = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_red_dot_tips");

		public static final int tiny_menu_title_area = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_menu_title_area");

		public static final int tiny_permission_allow_retry = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_allow_retry");

		public static final int tiny_permission_cancel = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_cancel");

		public static final int tiny_permission_description = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_description");

		public static final int tiny_permission_ensure = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_ensure");

		public static final int tiny_permission_icon = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_icon");

		public static final int tiny_permission_title = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_permission_title");

		public static final int tiny_startapp_auth_cancel = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_startapp_auth_cancel");

		public static final int tiny_startapp_auth_description = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_startapp_auth_description");

		public static final int tiny_startapp_auth_ensure = FinalR.invokeRInnerClassIntWithOutException("id", "tiny_startapp_auth_ensure");

		public static final int title_bar = FinalR.invokeRInnerClassIntWithOutException("id", "title_bar");

		public static final int user_info_auth = FinalR.invokeRInnerClassIntWithOutException("id", "user_info_auth");

		public static final int width = FinalR.invokeRInnerClassIntWithOutException("id", "width");

	}

	public static final class layout {

		public static final int activity_integration_setting = FinalR.invokeRInnerClassIntWithOutException("layout", "activity_integration_setting");

		public static final int arome_account_expand_view = FinalR.invokeRInnerClassIntWithOutException("layout", "arome_account_expand_view");

		public static final int h5_auth_dialog = FinalR.invokeRInnerClassIntWithOutException("layout", "h5_auth_dialog");

		public static final int layout_mini_program_open_setting_activity = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_mini_program_open_setting_activity");

		public static final int layout_nebulax_main = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_nebulax_main");

		public static final int layout_nebulax_main_1024_600 = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_nebulax_main_1024_600");

		public static final int layout_nebulax_main_1280_800 = FinalR.invokeRInnerClassIntWithOutException("layout", "layout_nebulax_main_1280_800");

		public static final int nebulax_tiny_permission_dialog = FinalR.invokeRInnerClassIntWithOutException("layout", "nebulax_tiny_permission_dialog");

		public static final int nebulax_tiny_permission_dialog_appinside_car = FinalR.invokeRInnerClassIntWithOutException("layout", "nebulax_tiny_permission_dialog_appinside_car");

		public static final int nebulax_tiny_startapp_auth_dialog = FinalR.invokeRInnerClassIntWithOutException("layout", "nebulax_tiny_startapp_auth_dialog");

		public static final int tiny_app_activity_loading_view = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_app_activity_loading_view");

		public static final int tiny_menu_actionsheet = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_actionsheet");

		public static final int tiny_menu_item = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_item");

		public static final int tiny_menu_item_appinside_car = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_item_appinside_car");

		public static final int tiny_menu_layout_horizontal = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_layout_horizontal");

		public static final int tiny_menu_layout_xml = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_layout_xml");

		public static final int tiny_menu_layout_xml_appinside_car = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_menu_layout_xml_appinside_car");

		public static final int tiny_modal_menu_dialog = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_modal_menu_dialog");

		public static final int tiny_modal_menu_dialog_landscape = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_modal_menu_dialog_landscape");

		public static final int tiny_modal_menu_item = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_modal_menu_item");

		public static final int tiny_permission_dialog = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_permission_dialog");

		public static final int tiny_permission_dialog_appinside_car = FinalR.invokeRInnerClassIntWithOutException("layout", "tiny_permission_dialog_appinside_car");

	}

	public static final class raw {

		public static final int add_to_launcher_cb = FinalR.invokeRInnerClassIntWithOutException("raw", "add_to_launcher_cb");

		public static final int h5_lottie_errorpage = FinalR.invokeRInnerClassIntWithOutException("raw", "h5_lottie_errorpage");

		public static final int h5_whitescreen_errorpage = FinalR.invokeRInnerClassIntWithOutException("raw", "h5_whitescreen_errorpage");

	}

	public static final class string {

		public static final int add_favorites_failed = FinalR.invokeRInnerClassIntWithOutException("string", "add_favorites_failed");

		public static final int add_favorites_success = FinalR.invokeRInnerClassIntWithOutException("string", "add_favorites_success");

		public static final int allow_use_my_info = FinalR.invokeRInnerClassIntWithOutException("string", "allow_use_my_info");

		public static final int arome_jsapi_unavailable = FinalR.invokeRInnerClassIntWithOutException("string", "arome_jsapi_unavailable");

		public static final int arome_recent_app_use = FinalR.invokeRInnerClassIntWithOutException("string", "arome_recent_app_use");

		public static final int bar_back_to_home = FinalR.invokeRInnerClassIntWithOutException("string", "bar_back_to_home");

		public static final int cancel = FinalR.invokeRInnerClassIntWithOutException("string", "cancel");

		public static final int cannot_use_any_your_info = FinalR.invokeRInnerClassIntWithOutException("string", "cannot_use_any_your_info");

		public static final int dec_qrcode = FinalR.invokeRInnerClassIntWithOutException("string", "dec_qrcode");

		public static final int download_uccore_cancel_tip = FinalR.invokeRInnerClassIntWithOutException("string", "download_uccore_cancel_tip");

		public static final int download_uccore_tip = FinalR.invokeRInnerClassIntWithOutException("string", "download_uccore_tip");

		public static final int favorite_tips_sub_title = FinalR.invokeRInnerClassIntWithOutException("string", "favorite_tips_sub_title");

		public static final int favorite_tips_title = FinalR.invokeRInnerClassIntWithOutException("string", "favorite_tips_title");

		public static final int h5_app_update_data = FinalR.invokeRInnerClassIntWithOutException("string", "h5_app_update_data");

		public static final int h5_backward = FinalR.invokeRInnerClassIntWithOutException("string", "h5_backward");

		public static final int h5_biz_cannot_find_service = FinalR.invokeRInnerClassIntWithOutException("string", "h5_biz_cannot_find_service");

		public static final int h5_biz_cannot_save_result = FinalR.invokeRInnerClassIntWithOutException("string", "h5_biz_cannot_save_result");

		public static final int h5_biz_no_permission = FinalR.invokeRInnerClassIntWithOutException("string", "h5_biz_no_permission");

		public static final int h5_biz_service_already_started = FinalR.invokeRInnerClassIntWithOutException("string", "h5_biz_service_already_started");

		public static final int h5_choose_album = FinalR.invokeRInnerClassIntWithOutException("string", "h5_choose_album");

		public static final int h5_default_cancel = FinalR.invokeRInnerClassIntWithOutException("string", "h5_default_cancel");

		public static final int h5_default_confirm = FinalR.invokeRInnerClassIntWithOutException("string", "h5_default_confirm");

		public static final int h5_error_app_msg = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_app_msg");

		public static final int h5_error_message = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_message");

		public static final int h5_error_page_check_network = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_check_network");

		public static final int h5_error_page_clear_cache = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_clear_cache");

		public static final int h5_error_page_clear_cache_confirm = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_clear_cache_confirm");

		public static final int h5_error_page_clear_cache_success = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_clear_cache_success");

		public static final int h5_error_page_feedback = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_feedback");

		public static final int h5_error_page_loading_failed = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_loading_failed");

		public static final int h5_error_page_refresh = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_refresh");

		public static final int h5_error_page_reopen_network = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_reopen_network");

		public static final int h5_error_page_reopen_wifi = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_reopen_wifi");

		public static final int h5_error_page_repair = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_repair");

		public static final int h5_error_page_repair_alert = FinalR.invokeRInnerClassIntWithOutException("string", "h5_error_page_repair_alert");

		public static final int h5_network_poor = FinalR.invokeRInnerClassIntWithOutException("string", "h5_network_poor");

		public static final int h5_no_right_invoke = FinalR.invokeRInnerClassIntWithOutException("string", "h5_no_right_invoke");

		public static final int h5_photo = FinalR.invokeRInnerClassIntWithOutException("string", "h5_photo");

		public static final int h5_update_again = FinalR.invokeRInnerClassIntWithOutException("string", "h5_update_again");

		public static final int h5_update_fail = FinalR.invokeRInnerClassIntWithOutException("string", "h5_update_fail");

		public static final int h5_update_loading = FinalR.invokeRInnerClassIntWithOutException("string", "h5_update_loading");

		public static final int h5_video = FinalR.invokeRInnerClassIntWithOutException("string", "h5_video");

		public static final int inputsafe = FinalR.invokeRInnerClassIntWithOutException("string", "inputsafe");

		public static final int integration_long_string_error = FinalR.invokeRInnerClassIntWithOutException("string", "integration_long_string_error");

		public static final int integration_not_get_value = FinalR.invokeRInnerClassIntWithOutException("string", "integration_not_get_value");

		public static final int intergrate_setting = FinalR.invokeRInnerClassIntWithOutException("string", "intergrate_setting");

		public static final int intergrate_setting_switch_sub_title = FinalR.invokeRInnerClassIntWithOutException("string", "intergrate_setting_switch_sub_title");

		public static final int intergrate_setting_switch_title = FinalR.invokeRInnerClassIntWithOutException("string", "intergrate_setting_switch_title");

		public static final int loading_text = FinalR.invokeRInnerClassIntWithOutException("string", "loading_text");

		public static final int menu_item_about = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_about");

		public static final int menu_item_add_to_desktop = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_add_to_desktop");

		public static final int menu_item_add_to_home = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_add_to_home");

		public static final int menu_item_back_to_home = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_back_to_home");

		public static final int menu_item_complaint = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_complaint");

		public static final int menu_item_debug = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_debug");

		public static final int menu_item_default = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_default");

		public static final int menu_item_favorite_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_favorite_icon_font_unicode");

		public static final int menu_item_feedback = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_feedback");

		public static final int menu_item_message = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_message");

		public static final int menu_item_official_feedback = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_official_feedback");

		public static final int menu_item_performance = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_performance");

		public static final int menu_item_share = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_share");

		public static final int menu_item_unfavorite_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "menu_item_unfavorite_icon_font_unicode");

		public static final int menu_mini_about_icon = FinalR.invokeRInnerClassIntWithOutException("string", "menu_mini_about_icon");

		public static final int menu_mini_bluetooth = FinalR.invokeRInnerClassIntWithOutException("string", "menu_mini_bluetooth");

		public static final int menu_mini_location = FinalR.invokeRInnerClassIntWithOutException("string", "menu_mini_location");

		public static final int menu_mini_record = FinalR.invokeRInnerClassIntWithOutException("string", "menu_mini_record");

		public static final int menu_mini_video = FinalR.invokeRInnerClassIntWithOutException("string", "menu_mini_video");

		public static final int menu_my_favorite_tiny_app = FinalR.invokeRInnerClassIntWithOutException("string", "menu_my_favorite_tiny_app");

		public static final int menu_setting_icon = FinalR.invokeRInnerClassIntWithOutException("string", "menu_setting_icon");

		public static final int menu_tiny_recording = FinalR.invokeRInnerClassIntWithOutException("string", "menu_tiny_recording");

		public static final int menu_tiny_use_bluetooth = FinalR.invokeRInnerClassIntWithOutException("string", "menu_tiny_use_bluetooth");

		public static final int menu_tiny_use_location = FinalR.invokeRInnerClassIntWithOutException("string", "menu_tiny_use_location");

		public static final int menu_tiny_video = FinalR.invokeRInnerClassIntWithOutException("string", "menu_tiny_video");

		public static final int modal_menu_item_about = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_about");

		public static final int modal_menu_item_add_to_home = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_add_to_home");

		public static final int modal_menu_item_custom_service = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_custom_service");

		public static final int modal_menu_item_desktop_shortcut = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_desktop_shortcut");

		public static final int modal_menu_item_empty_star = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_empty_star");

		public static final int modal_menu_item_favorite = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_favorite");

		public static final int modal_menu_item_feedback = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_feedback");

		public static final int modal_menu_item_full_star = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_full_star");

		public static final int modal_menu_item_go_to_homepage = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_go_to_homepage");

		public static final int modal_menu_item_half_star = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_half_star");

		public static final int modal_menu_item_message = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_message");

		public static final int modal_menu_item_order = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_order");

		public static final int modal_menu_item_remove_from_home = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_remove_from_home");

		public static final int modal_menu_item_setting = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_setting");

		public static final int modal_menu_item_share = FinalR.invokeRInnerClassIntWithOutException("string", "modal_menu_item_share");

		public static final int more_recent_app_back_to_tiny_home = FinalR.invokeRInnerClassIntWithOutException("string", "more_recent_app_back_to_tiny_home");

		public static final int nebulax_googleplaynotinstall = FinalR.invokeRInnerClassIntWithOutException("string", "nebulax_googleplaynotinstall");

		public static final int networkbusi = FinalR.invokeRInnerClassIntWithOutException("string", "networkbusi");

		public static final int no_use_any_your_info = FinalR.invokeRInnerClassIntWithOutException("string", "no_use_any_your_info");

		public static final int ok = FinalR.invokeRInnerClassIntWithOutException("string", "ok");

		public static final int open_setting_tip = FinalR.invokeRInnerClassIntWithOutException("string", "open_setting_tip");

		public static final int recent_use_tiny_app = FinalR.invokeRInnerClassIntWithOutException("string", "recent_use_tiny_app");

		public static final int rpc_error_message = FinalR.invokeRInnerClassIntWithOutException("string", "rpc_error_message");

		public static final int rpc_exception = FinalR.invokeRInnerClassIntWithOutException("string", "rpc_exception");

		public static final int rpc_exception_message = FinalR.invokeRInnerClassIntWithOutException("string", "rpc_exception_message");

		public static final int save_failed = FinalR.invokeRInnerClassIntWithOutException("string", "save_failed");

		public static final int save_image_failed = FinalR.invokeRInnerClassIntWithOutException("string", "save_image_failed");

		public static final int save_image_to = FinalR.invokeRInnerClassIntWithOutException("string", "save_image_to");

		public static final int save_to_phone = FinalR.invokeRInnerClassIntWithOutException("string", "save_to_phone");

		public static final int send_to_contact = FinalR.invokeRInnerClassIntWithOutException("string", "send_to_contact");

		public static final int send_to_favorites = FinalR.invokeRInnerClassIntWithOutException("string", "send_to_favorites");

		public static final int setting_address = FinalR.invokeRInnerClassIntWithOutException("string", "setting_address");

		public static final int setting_ali_run = FinalR.invokeRInnerClassIntWithOutException("string", "setting_ali_run");

		public static final int setting_bluetooth = FinalR.invokeRInnerClassIntWithOutException("string", "setting_bluetooth");

		public static final int setting_camera = FinalR.invokeRInnerClassIntWithOutException("string", "setting_camera");

		public static final int setting_clipBoard = FinalR.invokeRInnerClassIntWithOutException("string", "setting_clipBoard");

		public static final int setting_contact = FinalR.invokeRInnerClassIntWithOutException("string", "setting_contact");

		public static final int setting_invoicetitle = FinalR.invokeRInnerClassIntWithOutException("string", "setting_invoicetitle");

		public static final int setting_mainCity = FinalR.invokeRInnerClassIntWithOutException("string", "setting_mainCity");

		public static final int setting_record = FinalR.invokeRInnerClassIntWithOutException("string", "setting_record");

		public static final int setting_taobao_auth = FinalR.invokeRInnerClassIntWithOutException("string", "setting_taobao_auth");

		public static final int setting_title = FinalR.invokeRInnerClassIntWithOutException("string", "setting_title");

		public static final int setting_user_info = FinalR.invokeRInnerClassIntWithOutException("string", "setting_user_info");

		public static final int setting_user_location = FinalR.invokeRInnerClassIntWithOutException("string", "setting_user_location");

		public static final int setting_write_photos_album = FinalR.invokeRInnerClassIntWithOutException("string", "setting_write_photos_album");

		public static final int splash_view_dialog_quit = FinalR.invokeRInnerClassIntWithOutException("string", "splash_view_dialog_quit");

		public static final int splash_view_dialog_wait = FinalR.invokeRInnerClassIntWithOutException("string", "splash_view_dialog_wait");

		public static final int tiny_back_to_home = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_back_to_home");

		public static final int tiny_close = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_close");

		public static final int tiny_favorite = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_favorite");

		public static final int tiny_menu_arrow_icon_font = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_menu_arrow_icon_font");

		public static final int tiny_more = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_more");

		public static final int tiny_remote_debug_connected = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_remote_debug_connected");

		public static final int tiny_remote_debug_disconnected = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_remote_debug_disconnected");

		public static final int tiny_remove_from_home = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_remove_from_home");

		public static final int tiny_request_bluetooth_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_bluetooth_permission");

		public static final int tiny_request_camera_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_camera_permission");

		public static final int tiny_request_confirm = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_confirm");

		public static final int tiny_request_contact_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_contact_permission");

		public static final int tiny_request_deny = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_deny");

		public static final int tiny_request_location_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_location_permission");

		public static final int tiny_request_permission_repeat = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_permission_repeat");

		public static final int tiny_request_permission_title = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_permission_title");

		public static final int tiny_request_photo_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_photo_permission");

		public static final int tiny_request_record_permission = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_request_record_permission");

		public static final int tiny_startapp_auth_intercept = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_startapp_auth_intercept");

		public static final int tiny_unfavorite = FinalR.invokeRInnerClassIntWithOutException("string", "tiny_unfavorite");

		public static final int title_bar_close_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "title_bar_close_icon_font_unicode");

		public static final int title_bar_favorite_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "title_bar_favorite_icon_font_unicode");

		public static final int title_bar_more_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "title_bar_more_icon_font_unicode");

		public static final int title_bar_store_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "title_bar_store_icon_font_unicode");

		public static final int title_bar_unfavorite_icon_font_unicode = FinalR.invokeRInnerClassIntWithOutException("string", "title_bar_unfavorite_icon_font_unicode");

		public static final int unknown_app_name = FinalR.invokeRInnerClassIntWithOutException("string", "unknown_app_name");

	}

	public static final class styleable {

		public static final int[] AutoLayout_Layout = FinalR.invokeRInnerClassArrayWithOutException("styleable", "AutoLayout_Layout");

		public static final int AutoLayout_Layout_layout_auto_not_change = FinalR.invokeRInnerClassIntWithOutException("styleable", "AutoLayout_Layout_layout_auto_not_change");

	}

	public static final class style {

		public static final int AppThemeNew = FinalR.invokeRInnerClassIntWithOutException("style", "AppThemeNew_com_alipay_mobile_nebulaintegration");

		public static final int TinyPopMenuAnim = FinalR.invokeRInnerClassIntWithOutException("style", "TinyPopMenuAnim");

		public static final int Tiny_Pop_Menu_Style = FinalR.invokeRInnerClassIntWithOutException("style", "Tiny_Pop_Menu_Style");

		public static final int TransparentNoAnimationTheme = FinalR.invokeRInnerClassIntWithOutException("style", "TransparentNoAnimationTheme_com_alipay_mobile_nebulaintegration");

		public static final int h5_transparent = FinalR.invokeRInnerClassIntWithOutException("style", "h5_transparent_com_alipay_mobile_nebulaintegration");

		public static final int h5noTitleTransBgDialogStyle = FinalR.invokeRInnerClassIntWithOutException("style", "h5noTitleTransBgDialogStyle");

		public static final int tablauncher_theme = FinalR.invokeRInnerClassIntWithOutException("style", "tablauncher_theme_com_alipay_mobile_nebulaintegration");

	}
}
