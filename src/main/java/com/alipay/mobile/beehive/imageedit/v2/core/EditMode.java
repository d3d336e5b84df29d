package com.alipay.mobile.beehive.imageedit.v2.core;

/** What a touch on the editing canvas does: nothing, draw, paint mosaic, or move the clip frame. */
public enum EditMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
