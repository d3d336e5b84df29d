/*
 * Represents a JS boolean in one of two ways. It is either read from an existing native value, or
 * held as a Java boolean until initNativeValue creates the native value in a given context. The
 * static factories return unbound Java-side instances.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSBoolean extends JSValue {
    private boolean mValue = false;

    public JSBoolean(JSContext context, long ptr) {
        super(context, ptr);
        mValue = QuickJS.getValueBoolean(ptr);
    }

    public JSBoolean(boolean value) {
        mValue = value;
    }

    public boolean valueOf() {
        // This reads the native value on every call instead of mValue; an instance built from a
        // Java boolean gets its pointer only through initNativeValue.
        return QuickJS.getValueBoolean(getPtr());
    }

    static public JSBoolean trueValue() {
        return new JSBoolean(true);
    }

    static public JSBoolean falseValue() {
        return new JSBoolean(false);
    }

    static public JSBoolean valueFor(boolean v) {
        return new JSBoolean(v);
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        // The native boolean is created from mValue in the given context, and the result replaces
        // the pointer.
        long ptr = QuickJS.createValueBoolean(context.getPtr(), mValue);
        setPtr(ptr);
    }
}
