package com.alipay.mobile.common.logging.api;

/** Turns the fields a log event holds into the text line that is written and uploaded. */
public interface IRender {
    String doRender();
}
