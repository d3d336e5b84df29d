// Stand-in for the BindingX Weex plugin (gesture/scroll/timing animation bindings run by the Weex JS
// engine). The engine is a host here, so register() has no module to add and returns at once.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException {
    }
}
