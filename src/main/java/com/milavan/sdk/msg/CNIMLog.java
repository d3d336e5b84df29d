/*
 * Adapts the IM library's L logging interface to CNLog. Each level forwards to the CNLog method of
 * the same name and returns 0 whatever the logger does.
 */
package com.milavan.sdk.msg;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.im.support.L;

public class CNIMLog implements L {
    @Override
    public int i(String tag, String msg) {
        CNLog.i(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        CNLog.d(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        CNLog.w(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable e) {
        // Tag and message are joined into a single string, which is passed as CNLog's first
        // argument together with the throwable.
        CNLog.w(tag+msg, e);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        CNLog.e(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable e) {
        CNLog.e(tag, msg, e);
        return 0;
    }
}
