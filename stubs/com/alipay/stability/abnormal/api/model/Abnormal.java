package com.alipay.stability.abnormal.api.model;

import android.os.Bundle;

/** Stand-in for the stability SDK's record of an abnormal event (crash, ANR, ...) and its extras. */
public class Abnormal {
    private final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }
}
