package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * The arguments of one call of a JS function into Java.
 */
public class Arguments {
    private final JSContext mContext;
    private final long[] mPtrs;

    public Arguments(JSContext context, long[] ptrs) {
        mContext = context;
        mPtrs = ptrs == null ? new long[0] : ptrs;
    }

    public JSContext getContext() {
        return mContext;
    }

    public int count() {
        return mPtrs.length;
    }

    public JSValue get(int index) {
        if (index < 0 || index >= mPtrs.length) {
            return JSVoid.undefinedValue();
        }
        return JSValue.valueFromPtr(mContext, mPtrs[index]);
    }
}
