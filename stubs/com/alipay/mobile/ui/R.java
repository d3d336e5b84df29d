package com.alipay.mobile.ui;

/**
 * Stands in for the R class of the host UI library's resource bundle: its result-page icons, which
 * this build ships among the app's own resources, under the library's names.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon_result_alipay = com.milavan.cs.R.drawable.icon_result_alipay;
        public static final int icon_result_ok = com.milavan.cs.R.drawable.icon_result_ok;
        public static final int icon_result_close = com.milavan.cs.R.drawable.icon_result_close;
        public static final int info_help_large = com.milavan.cs.R.drawable.info_help_large;
        public static final int info_warn_large = com.milavan.cs.R.drawable.info_warn_large;
        public static final int icon_result_notice = com.milavan.cs.R.drawable.icon_result_notice;
    }
}
