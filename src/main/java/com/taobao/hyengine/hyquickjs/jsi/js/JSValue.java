package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * A JS value: a handle (pointer) into the engine and the context it belongs to. A value made on
 * the Java side has no handle until initNativeValue creates it in a context.
 */
public class JSValue {
    private JSContext mContext;
    private long mPtr;

    public JSValue() {
    }

    public JSValue(long ptr) {
        mPtr = ptr;
    }

    public JSValue(JSContext context, long ptr) {
        mContext = context;
        mPtr = ptr;
    }

    /** Wraps engine value {@code ptr} in the JS value class of its type. */
    public static JSValue valueFromPtr(JSContext context, long ptr) {
        switch (QuickJS.getValueType(ptr)) {
            case QuickJS.TYPE_BOOLEAN:
                return new JSBoolean(context, ptr);
            case QuickJS.TYPE_STRING:
                return new JSString(context, ptr);
            case QuickJS.TYPE_FUNCTION:
                return new JSFunction(context, ptr);
            case QuickJS.TYPE_ARRAY:
                return new JSArray(context, ptr);
            case QuickJS.TYPE_OBJECT:
                return new JSObject(context, ptr);
            case QuickJS.TYPE_EXCEPTION:
                return new JSException(context, ptr);
            default:
                return new JSVoid(context, ptr);
        }
    }

    public JSContext getContext() {
        return mContext;
    }

    public void setContext(JSContext context) {
        mContext = context;
    }

    public long getPtr() {
        return mPtr;
    }

    public void setPtr(long ptr) {
        mPtr = ptr;
    }

    /** Binds this Java-side value to {@code context}; subclasses then create its engine value. */
    public void initNativeValue(JSContext context) {
        mContext = context;
    }

    /** Releases the engine value behind this handle. */
    public void delete() {
        if (mPtr != 0) {
            QuickJS.freeValue(mPtr);
            mPtr = 0;
        }
    }

    @Override
    public String toString() {
        return mContext == null ? super.toString() : QuickJS.getValueString(mContext.getPtr(), mPtr);
    }
}
