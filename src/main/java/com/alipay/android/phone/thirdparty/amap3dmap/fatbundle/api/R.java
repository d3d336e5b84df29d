package com.alipay.android.phone.thirdparty.amap3dmap.fatbundle.api;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int app_name= 0x7f10014e;

        private string() {
        }

    }

}
