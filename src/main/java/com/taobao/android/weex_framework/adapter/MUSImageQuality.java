package com.taobao.android.weex_framework.adapter;

/**
 * Image quality asked of the image adapter.
 */
public enum MUSImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
