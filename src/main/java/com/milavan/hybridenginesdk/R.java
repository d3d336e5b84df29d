package com.milavan.hybridenginesdk;

public final class R {

    private R() {}

    /* ---- View IDs ---- */

    public static final class id {
        public static final int tv_info_text = 2131299254;
        public static final int fly_bottom = 2131297493;
        public static final int rly_back = 2131298683;
        public static final int middle_btn = 2131298205;
        public static final int left_btn = 2131298022;
        public static final int right_btn = 2131298635;
        public static final int action_sheet_item_tv = 2131296382;
        public static final int action_sheet_item_divider = 2131296381;
        public static final int action_sheet_list = 2131296383;
        public static final int action_sheet_cancel = 2131296377;


        public static final int camera_view = 2131296849;
        public static final int cropImageView = 2131297203;
        public static final int showImageView = 2131298870;

        public static final int dwd_view_pager = 2131297364;
        public static final int dwd_image_page = 2131297342;
        public static final int dwd_download = 2131297341;


        private id() {}
    }



    public static final class drawable {

        public static final int action_sheet_selector_top = 2131230815;
        public static final int action_sheet_selector_bottom = 2131230812;
        public static final int action_sheet_selector_middle = 2131230813;
        public static final int action_sheet_selector_single = 2131230814;
        public static final int dwd_download_icon = 2131231598;
        public static final int shape_white_solid_round_corner = 2131232729;
        public static final int shape_corner_up = 2131232723;
        public static final int back = 2131231112;

        public static final int ocr_id_card_back = 2131232316;
        public static final int ocr_id_card_back_bg = 2131232317;

        public static final int ocr_id_card_front_bg = 2131232322;


        public static final int ocr_id_card_flash_on = 2131232321;
        public static final int ocr_id_card_flash_off = 2131232320;
        public static final int cn_ocr_take_photo_highlight = 2131231357;
        public static final int cn_ocr_take_photo_normal = 2131231358;
        public static final int cn_ocr_cancel = 2131231352;
        public static final int cn_ocr_confirm = 2131231353;
        public static final int cn_ocr_light_off = 2131231355;
        public static final int cn_ocr_gallery = 2131231354;
        public static final int cn_ocr_rotate = 2131231356;

        public static final int round_corner_gray_light = 2131232554;
        public static final int round_corner_gray_light_top = 2131232556;
        public static final int round_corner_gray_light_bottom = 2131232555;

        public static final int round_corner_white = 2131232557;
        public static final int round_corner_white_bottom = 2131232558;
        public static final int round_corner_white_top = 2131232559;

        private drawable() {}
    }

    public static final class color {
        public static final int line_color_divider = 2131100310;
        public static final int app_color_black = 2131099918;
        public static final int app_color_blue_light = 2131099919;
        public static final int app_color_gray_light = 2131099920;
        public static final int app_color_white = 2131099921;
        public static final int text_color_black = 2131100591;
        public static final int text_color_blue = 2131100592;

        private color() {}
    }

    public static final class string {
        public static final int app_name = 2131755342;
        private string() {}
    }

    /* ---- Styles ---- */

    public static final class style {
        public static final int DividerLineHorizontal = 2131820886;
        public static final int ActionSheetDialog = 2131820545;
        public static final int DialogAnimationBottom = 2131820885;

        public static final int AppDialog = 2131820574;

        private style() {}
    }

    /* ---- Layouts ---- */

    public static final class layout {
        public static final int he_activity_photo = 2131493402;
        public static final int action_sheet = 2131492898;
        public static final int action_sheet_item = 2131492899;

        public static final int layout_watermask = 2131493565;

        public static final int preview_image_activity = 2131493669;

        private layout() {}
    }

    /* ---- Animations ---- */

    public static final class anim {
        public static final int exit_to_bottom = 2130772033;

        public static final int exit_to_top = 2130772034;

        public static final int enter_from_bottom = 2130772031;
        public static final int enter_from_top = 2130772032;

        public static final int cn_exit_to_bottom = 2130772010;
        public static final int cn_enter_from_bottom = 2130772009;

        private anim() {}
    }

    /* ---- Layout attr ids ---- */

    public static final class attr {

        public static final int info_text_color = 2130969109;
        public static final int name = 2130969358;
        public static final int value = 2130969875;

        private attr() {}
    }

    public static final class styleable {
        public static final int WaterMaskView_info_text_color = 0;

        public static final int[] WaterMaskView = new int[]{2130969109};

        private styleable() {}
    }
}
