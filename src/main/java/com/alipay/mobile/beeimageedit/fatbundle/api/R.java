package com.alipay.mobile.beeimageedit.fatbundle.api;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }

        public static final int image_color_0 = 2131100264;
        public static final int image_color_1 = 2131100265;
        public static final int image_color_2 = 2131100266;
        public static final int image_color_3 = 2131100267;
        public static final int image_color_4 = 2131100268;
        public static final int image_color_5 = 2131100269;
        public static final int image_color_6 = 2131100270;
        public static final int image_color_7 = 2131100271;
        public static final int image_color_accent = 2131100272;
        public static final int image_color_primary = 2131100273;
        public static final int image_color_text = 2131100274;
    }

    public static final class string {
        private string() {
        }

        public static final int exit_hint = 2131755994;
        public static final int confirm_exit = 2131755878;
        public static final int confirm = 2131755875;
        public static final int cancel = 2131755440;
        public static final int reset_image = 2131757061;
        public static final int doodle_exception_hint = 2131755968;
        public static final int send = 2131757129;
        public static final int str_go_to_open = 2131757237;
        public static final int str_permission_title = 2131757256;
        public static final int str_permission_write_storage = 2131757257;
        public static final int str_unsupported_edit_type = 2131757268;
        public static final int tb_doodle_image = 2131757297;
        public static final int tb_eraser = 2131757298;
        public static final int tb_mosaic = 2131757299;
        public static final int tb_paint_blue = 2131757300;
        public static final int tb_paint_green = 2131757301;
        public static final int tb_paint_orange = 2131757302;
        public static final int tb_paint_purple = 2131757303;
        public static final int tb_paint_red = 2131757304;
        public static final int tb_paint_yellow = 2131757305;
        public static final int tb_reset = 2131757306;
        public static final int tb_undo = 2131757307;
        public static final int image_all_photo = 2131756547;
        public static final int image_original = 2131756555;
        public static final int image_preview = 2131756556;
        public static final int image_text = 2131756559;
        public static final int image_doodle = 2131756552;
        public static final int preparing_image = 2131756988;
        public static final int image_mosaic = 2131756553;
        public static final int image_mosaic_tip = 2131756554;
        public static final int image_clip = 2131756550;
        public static final int image_undo = 2131756560;
        public static final int image_reset = 2131756557;
        public static final int image_cancel = 2131756548;
        public static final int image_done = 2131756551;
        public static final int image_rotate = 2131756558;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int image_mode_space = 2131165891;
        public static final int corner_path_width = 2131165636;

        public static final int image_color = 2131165880;
        public static final int image_color_margin = 2131165881;
        public static final int stroke_width_paint = 2131166096;
        public static final int stroke_width_eraser = 2131166094;
        public static final int stroke_width_mosaic = 2131166095;
        public static final int mosaic_grid_size = 2131165916;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int sel_reset = 2131232701;
        public static final int sel_text_bg = 2131232702;
        public static final int sel_undo = 2131232704;
        public static final int icon_reset_disabled = 2131232028;
        public static final int image_bg_top = 2131232134;
        public static final int image_bg_bottom = 2131232133;
        public static final int image_btn_doodle = 2131232135;
        public static final int image_btn_mosaic = 2131232136;
        public static final int image_btn_text = 2131232137;
        public static final int image_btn_undo = 2131232138;
        public static final int image_ic_adjust = 2131232140;
        public static final int image_ic_cancel = 2131232141;
        public static final int image_ic_clip = 2131232142;
        public static final int image_ic_delete = 2131232143;
        public static final int image_ic_doodle = 2131232144;
        public static final int image_ic_doodle_checked = 2131232145;
        public static final int image_ic_mosaic = 2131232146;
        public static final int image_ic_mosaic_checked = 2131232147;
        public static final int image_ic_ok = 2131232148;
        public static final int image_ic_rotate = 2131232149;
        public static final int image_ic_text = 2131232150;
        public static final int image_ic_text_checked = 2131232151;
        public static final int image_ic_undo = 2131232152;
        public static final int image_ic_undo_checked = 2131232153;
        public static final int image_ic_undo_disable = 2131232154;
        public static final int ic_top_mask = 2131231947;
        public static final int ic_bottom_mask = 2131231855;
        public static final int paint_blue = 2131232332;
        public static final int paint_green = 2131232333;
        public static final int paint_orange = 2131232334;
        public static final int paint_purple = 2131232335;
        public static final int paint_red = 2131232336;
        public static final int paint_yellow = 2131232337;
        public static final int ic_mosaic = 2131231886;
        public static final int ic_selected = 2131231939;
        public static final int ic_undo = 2131231953;
        public static final int ic_undo_disabled = 2131231954;
        public static final int ic_reset = 2131231932;
        public static final int com_alipay_mobile_beeimageedit_btn_blue_selector = 2131231471;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_mosaic_and_free_draw = 2131492943;
        public static final int image_color_layout = 2131493471;
        public static final int image_edit_activity = 2131493472;
        public static final int image_edit_clip_layout = 2131493473;
        public static final int image_edit_opt_layout = 2131493474;
        public static final int item_doodle_effect = 2131493483;
    }

    public static final class id {
        private id() {
        }

        public static final int cg_colors = 2131296893;
        public static final int tv_clip_reset = 2131299214;
        public static final int tv_done = 2131299229;
        public static final int layout_op_sub = 2131298006;
        public static final int vs_op_sub = 2131299418;
        public static final int image_canvas = 2131297775;
        public static final int vs_op = 2131299417;
        public static final int ll_ration_panel = 2131298093;
        public static final int horListView = 2131297725;
        public static final int action_panel = 2131296370;
        public static final int line = 2131298038;
        public static final int btn_undo = 2131296817;
        public static final int btn_clip = 2131296792;
        public static final int ib_clip_cancel = 2131297739;
        public static final int cr_first_selected = 2131297202;
        public static final int tv_cancel = 2131299211;
        public static final int done = 2131297314;
        public static final int effectIcon = 2131297387;
        public static final int cancelTv = 2131296851;
        public static final int rg_modes = 2131298625;
        public static final int rb_doodle = 2131298535;
        public static final int space_doodle = 2131298906;
        public static final int rb_mosaic = 2131298536;
        public static final int space_mosaic = 2131298908;
        public static final int default_checked_color = 2131297261;
        public static final int doodleView = 2131297316;
        public static final int ib_clip_rotate = 2131297741;
        public static final int ib_clip_done = 2131297740;
    }

    public static final class attr {
        private attr() {
        }

        public static final int image_stroke_color = 2130969101;
        public static final int image_color = 2130969098;
        public static final int image_gallery_select_shade = 2130969099;
        public static final int image_gallery_span_count = 2130969100;
    }

    public static final class styleable {
        private styleable() {
        }

    public static final int[] ImageColorRadio = {
            2130969098, 2130969101
    };
    public static final int ImageColorRadio_image_color = 0;
    public static final int ImageColorRadio_image_stroke_color = 1;

    }
    public static final class style {

        private style() {
        }

        public static final int ImageTextDialog = 2131820900;
        public static final int ImageDialogAnimation = 2131820897;
        public static final int ImageGalleryTheme = 2131820899;
        public static final int ImageEditTheme = 2131820898;
    }

    public static final class anim {
        private anim() {
        }

        public static final int image_fade_in = 2130772052;
        public static final int image_fade_out = 2130772053;
        public static final int image_dialog_enter = 2130772050;
        public static final int image_dialog_exit = 2130772051;
    }

}
