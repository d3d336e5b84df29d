/*
 * Wraps a JS function value. It either adopts an existing native pointer or creates a native
 * function bound to this object's onCallFunction. JS calls into a created function reach
 * onCallFunction, which passes the Arguments to the JSCallback stored in JSObject. call goes the
 * other way: it turns Java arguments into native pointers and invokes the function in a context.
 * detach clears the global property that has the stored name.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.lang.reflect.Type;

public class JSFunction extends JSObject {
    private String mName = null;
    private boolean mAllowConstruct = false;

    public JSFunction(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSFunction(JSContext context, JSCallback callback, String name) {
        setContext(context);
        // The method name and descriptor string (Arguments in, JSValue out) must match
        // onCallFunction below, or the native side cannot bind the call.
        long ptr = QuickJS.createValueFunction(context.getPtr(), context,
                this, "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[] {
                        Arguments.class
                },
                false);
        setPtr(ptr);
        // A name stored here takes priority in getName over the native string form.
        mName = name;
        setCallback(callback);
    }

    /**
     * Like the three-argument form, this binds onCallFunction and keeps the name as the function's
     * name; allowConstruct is stored and passed as the native constructor flag.
     */
    public JSFunction(JSContext context, JSCallback callback, String name, boolean allowConstruct) {
        setContext(context);
        long ptr = QuickJS.createValueFunction(context.getPtr(), context,
                this, "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[]{
                        Arguments.class
                },
                allowConstruct
        );
        setPtr(ptr);
        mName = name;
        mAllowConstruct = allowConstruct;
        setCallback(callback);
    }

    public JSFunction(JSValue value) {
        super(value.getContext(), value.getPtr());
    }

    public JSValue onCallFunction(Arguments arguments) {
        // The context argument is ignored by JSObject.getJSCallback. If no callback was set, this
        // throws NullPointerException.
        return getJSCallback(getContext()).onCallFunction(arguments);
    }

    public JSValue call(JSContext context, JSValue thiz, JSValue[] arguments) throws RuntimeException {
        if (context.isDisposed()) {
            throw new RuntimeException("JSContext disposed");
        }

        // A null array becomes an empty pointer array. A value that has no context yet, such as
        // JSBoolean.trueValue(), is first made native in the target context.
        long[] argumentPtrs = null;
        if (arguments != null) {
            argumentPtrs = new long[arguments.length];
            for (int i = 0; i < arguments.length; ++i) {
                JSValue value = arguments[i];
                if (value.getContext() == null) {
                    value.initNativeValue(context);
                }
                argumentPtrs[i] = arguments[i].getPtr();
            }
        } else {
            argumentPtrs = new long[0];
        }
        // thiz must be non-null because its pointer is read. The result pointer is wrapped by type
        // through valueFromPtr.
        long ptr = QuickJS.invokeValueFunction(context.getPtr(), getPtr(), thiz.getPtr(), argumentPtrs);
        return JSValue.valueFromPtr(context, ptr);
    }

    public String getName(JSContext context) {
        if (mName != null) {
            return mName;
        }
        // Without a stored name, this falls back to the native string conversion of the function
        // value.
        return QuickJS.getValueString(context.getPtr(), getPtr());
    }

    public boolean detach(JSContext context) {
        JSValue undefined = JSVoid.undefinedValue();
        undefined.initNativeValue(context);

        long globalPtr = context.globalObject().getPtr();

        // The global property called mName is overwritten with undefined; the Java callback itself
        // stays attached.
        return QuickJS.setValueProperty(context.getPtr(), globalPtr, mName, undefined.getPtr());
    }

    public JSCallback getFunctionCallback(JSContext context) {
        return getJSCallback(context);
    }
}
