package com.alipay.mobile.nebulainside.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int auth_action_btn_bg = 2131231100;
        public static final int close_white = 2131231249;
        public static final int ic_alipay = 2131231841;
        public static final int ic_both = 2131231853;
    }

    public static final class layout {
        private layout() {
        }

        public static final int transparent_layout = 2131493750;
    }

    public static final class string {
        private string() {
        }

        public static final int apdata_long_string_error = 2131755330;
        public static final int apdata_not_get_value = 2131755331;

        public static final int locationmsg = 2131756662;
        public static final int locationnegbtn = 2131756663;
        public static final int locationposbtn = 2131756664;

        public static final int photo_select_network_busy = 2131756889;
        public static final int photo_select_ok = 2131756890;
    }

    public static final class style {
        private style() {
        }

        public static final int AppThemeNew = 2131820579;
        public static final int TransparentNoAnimationTheme = 2131821125;
    }
}
