/*
 * Callback receiving the notice model whose row was tapped to open.
 */
package com.milavan.octopussdk.uikit.notice;

public interface OnUrlOpenListener {
    void open(NoticeModel noticeModel);
}
