package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * A JS string.
 */
public class JSString extends JSValue {
    private String mValue;

    public JSString(JSContext context, long ptr) {
        super(context, ptr);
        mValue = QuickJS.getValueString(context == null ? 0 : context.getPtr(), ptr);
    }

    public JSString(String value) {
        mValue = value;
    }

    public String valueOf() {
        return mValue;
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        setPtr(QuickJS.createValueString(context.getPtr(), mValue));
    }
}
