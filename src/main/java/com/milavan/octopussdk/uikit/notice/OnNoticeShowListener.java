/*
 * Callback told whether the notice should be shown or hidden.
 */
package com.milavan.octopussdk.uikit.notice;

public interface OnNoticeShowListener {
    void onShow(boolean show);
}
