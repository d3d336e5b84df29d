package com.alipay.android.phone.fulllinktracker.api.component;

/**
 * The log sink that the full-link SDK writes its own trace lines to.
 */
public interface IFLLog {

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
