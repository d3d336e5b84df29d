/*
 * Wraps a native JS object pointer. Its property get and set calls take a string or integer key
 * and pass the context pointer and object pointer to QuickJS. Results come back wrapped through
 * JSValue.valueFromPtr. The object also holds a JSCallback, which JSFunction uses to route native
 * calls back into Java.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

public class JSObject extends JSValue {
    /**
     * These are bit flags that can be combined with OR; kAllProperties is zero, meaning no flag is
     * set.
     */
    static public final long kAllProperties = 0;
    static public final long kOnlyEnumerable = 1 << 1;
    static public final long kOnlyWritable = 1 << 0;
    static public final long kOnlyConfigurable = 1 << 2;

    private JSCallback mCallback = null;

    public JSObject() {
        super();
    }

    public JSObject(JSContext context) {
        super(QuickJS.createValueObject(context.getPtr()));
    }

    public JSObject(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSObject(JSValue value) {
        super(value.getContext(), value.getPtr());
    }

    public boolean set(JSContext context, JSValue property, JSValue value) {
        // property must be a JSString, or the cast throws ClassCastException.
        return set(context, ((JSString)property).valueOf(), value);
    }

    public boolean set(JSContext context, int property, JSValue value) {
        // Unlike the string overload, this one does not make a zero-pointer value native, so value
        // must already have a native pointer.
        return QuickJS.setValueProperty(context.getPtr(), getPtr(), property, value.getPtr());
    }

    public boolean set(JSContext context, String property, JSValue value) {
        // A value built only on the Java side has pointer 0. It is created in this context first;
        // for example, JSBoolean.valueFor(true) gets its native boolean here.
        if (value.getPtr() == 0) {
            value.initNativeValue(context);
        }
        return QuickJS.setValueProperty(context.getPtr(), getPtr(), property, value.getPtr());
    }

    public JSValue get(JSContext context, JSValue property) {
        return get(context, ((JSString)property).valueOf());
    }

    public JSValue get(JSContext context, int property) {
        long ptr = QuickJS.getValueProperty(context.getPtr(), getPtr(), property);
        return JSValue.valueFromPtr(context, ptr);
    }

    public JSValue get(JSContext context, String property) {
        long ptr = QuickJS.getValueProperty(context.getPtr(), getPtr(), property);
        return JSValue.valueFromPtr(context, ptr);
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        long ptr = QuickJS.getValuePropertyNames(context.getPtr(), getPtr());
        return new JSArray(context, ptr);
    }

    public JSEngine getJSEngine() {
        // An unbound wrapper has no context and therefore no engine, so this returns null.
        if (getContext() == null) {
            return null;
        }
        return getContext().getJSEngine();
    }

    public JSCallback getJSCallback(JSContext context) {
        // The context is ignored, so one callback serves every context.
        return mCallback;
    }

    public boolean detachJSCallback(JSContext context) {
        // Only the Java reference is cleared. A later native call that goes through
        // JSFunction.onCallFunction will find no callback.
        mCallback = null;
        return true;
    }

    public void setCallback(JSCallback callback) {
        mCallback = callback;
    }


}
