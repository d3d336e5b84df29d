package com.milavan.bgxlibrary;

public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_anim_none = 2130771980;

        private anim() {}
    }
    public static final class string {
        public static final int app_name = 2131755342;

        private string() {}
    }
}
