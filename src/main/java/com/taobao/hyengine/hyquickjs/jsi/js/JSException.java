package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * A JS exception: the value a failed evaluation or call answers, with its message.
 */
public class JSException extends JSValue {
    private final String mMessage;

    public JSException(String message) {
        mMessage = message;
    }

    public JSException(JSContext context, long ptr) {
        super(context, ptr);
        mMessage = QuickJS.getValueString(context == null ? 0 : context.getPtr(), ptr);
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "JSException: " + mMessage;
    }
}
