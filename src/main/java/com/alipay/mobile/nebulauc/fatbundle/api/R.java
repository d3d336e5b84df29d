package com.alipay.mobile.nebulauc.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int randomkeys = 2130969440;
        public static final int xml = 2130969900;
    }

    public static final class color {
        private color() {
        }

        public static final int UIControlStateHighlighted = 2131099812;
        public static final int black = 2131099955;
        public static final int gray = 2131100227;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_keyboard_key = 2131231197;
        public static final int ic_ime_delete = 2131231880;
        public static final int iconfont_enter = 2131232045;
    }

    public static final class id {
        private id() {
        }

        public static final int keyboard_layout = 2131297951;
        public static final int keyboard_view = 2131297952;
    }

    public static final class layout {
        private layout() {
        }

        public static final int h5_keyboard = 2131493384;
    }

    public static final class raw {
        private raw() {
        }

        public static final int tinydemo = 2131689549;
    }

    public static final class string {
        private string() {
        }

        public static final int slm_uc_warning = 2131757173;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131820570;
        public static final int AppTheme = 2131820575;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] keyboard = new int[]{2130969440, 2130969900};
        public static final int keyboard_randomkeys = 0;
        public static final int keyboard_xml = 1;
    }

    public static final class xml {
        private xml() {
        }

        public static final int h5_input_num = 2131951619;
    }
}
