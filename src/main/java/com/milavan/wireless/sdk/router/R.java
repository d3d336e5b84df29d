package com.milavan.wireless.sdk.router;

public final class R {

    private R() {
    }

    public static final class anim {

        public static final int activity_anim_none = 0x7f01000c;

        private anim() {
        }
    }
}
