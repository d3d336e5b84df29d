/*
 * Callback receiving the notice model whose close control was tapped.
 */
package com.milavan.octopussdk.uikit.notice;

public interface OnNoticeCloseListener {
    void onClose(NoticeModel noticeModel);
}
