/*
 * Receives Weex JavaScript exception reports and writes each non-null report's toString text to
 * the Weex debug log.
 */
package com.milavan.one.hybrid.weex.adapter;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

public class JSExceptionAdapter implements IWXJSExceptionAdapter {

    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception != null) {
            WXLogUtils.d(exception.toString());
        }
    }
}
