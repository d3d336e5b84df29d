package com.alipay.mobile.nebula.activity;

import android.content.Intent;

/** Stand-in for the H5 container's activity-result listener: gets the result of a screen a page started. */
public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
