package com.alipay.mobile.nebulauc.impl.setup;

import com.alipay.mobile.nebula.util.H5Log;

/** The web kernel's other business hooks; none is carried in this app. */
public class UcOtherBizSetup {
    public static void init() {
        H5Log.d("H5UcService:UcOtherBizSetup", "no other business set-up");
    }
}
