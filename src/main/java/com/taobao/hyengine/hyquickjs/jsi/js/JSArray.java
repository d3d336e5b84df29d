package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * A JS array; elements are read and written by index.
 */
public class JSArray extends JSObject {
    public JSArray(JSContext context, long ptr) {
        super(context, ptr);
    }

    public int length() {
        return QuickJS.getArrayLength(getPtr());
    }
}
