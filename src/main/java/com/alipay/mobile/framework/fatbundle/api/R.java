package com.alipay.mobile.framework.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int simple_toast_bg = 2131232745;
        private drawable() {
        }
    }

    public static final class id {
        public static final int body = 2131296740;
        public static final int message = 2131298192;
        private id() {
        }
    }

    public static final class layout {
        public static final int generic_progress_dialog = 2131493365;
        public static final int transient_notification = 2131493749;
        private layout() {
        }
    }

    public static final class string {
        public static final int businessStop = 2131755430;
        public static final int confirm = 2131755875;
        public static final int extract_failed_default = 2131755995;
        public static final int extract_failed_no_space = 2131755996;
        private string() {
        }
    }
}
