package com.milavan.bgx.spm;

public final class R {
    private R(){

    }
    public static final class string {
        public static final int app_name = 2131755342;

        private string(){

        }
    }
}
