package com.milavan.android.totp;

/**
 * @fileName: R.java
 * @Description: com.milavan.android.totp R
 */

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f10014e;

    }
}
