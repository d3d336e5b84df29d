package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * JS undefined (or null).
 */
public class JSVoid extends JSValue {
    public JSVoid() {
    }

    public JSVoid(JSContext context, long ptr) {
        super(context, ptr);
    }

    public static JSVoid undefinedValue() {
        return new JSVoid();
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        setPtr(QuickJS.createValueUndefined(context.getPtr()));
    }
}
