// Stand-in for the native QuickJS engine library (a JS engine host; no native library here).
// Values live in a Java handle table: objects, arrays, strings, booleans and Java-backed
// functions can be created, read, written and called from Java, but script source cannot be
// evaluated: evaluate() answers an exception value and records it as the context's exception.
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.js.Arguments;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class QuickJS {
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_NULL = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_NUMBER = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_OBJECT = 5;
    public static final int TYPE_ARRAY = 6;
    public static final int TYPE_FUNCTION = 7;
    public static final int TYPE_EXCEPTION = 8;

    private static final class Value {
        final int type;
        Object primitive;
        final Map<String, Long> properties = new LinkedHashMap<>();
        final List<Long> elements = new ArrayList<>();
        Object receiver;
        String methodName;
        Object jsContext;

        Value(int type) {
            this.type = type;
        }
    }

    private static final class Context {
        long global;
        JSException exception;
    }

    private static final AtomicLong sNext = new AtomicLong(1);
    private static final Map<Long, Value> sValues = new ConcurrentHashMap<>();
    private static final Map<Long, Context> sContexts = new ConcurrentHashMap<>();

    private static long put(Value v) {
        long ptr = sNext.getAndIncrement();
        sValues.put(ptr, v);
        return ptr;
    }

    private static Value get(long ptr) {
        return sValues.get(ptr);
    }

    public static long createRuntime() {
        return sNext.getAndIncrement();
    }

    public static long createContext(long runtimePtr) {
        long ptr = sNext.getAndIncrement();
        Context context = new Context();
        context.global = put(new Value(TYPE_OBJECT));
        sContexts.put(ptr, context);
        return ptr;
    }

    public static void removeContext(long contextPtr) {
        sContexts.remove(contextPtr);
    }

    public static void destroyContext(long contextPtr) {
        sContexts.remove(contextPtr);
    }

    public static long evaluate(long contextPtr, String js, String filename, int flags) {
        Context context = sContexts.get(contextPtr);
        String message = "JavaScript evaluation is not available (" + filename + ")";
        if (context != null) {
            context.exception = new JSException(message);
        }
        Value v = new Value(TYPE_EXCEPTION);
        v.primitive = message;
        return put(v);
    }

    public static JSException getException(long contextPtr) {
        Context context = sContexts.get(contextPtr);
        if (context == null) {
            return null;
        }
        JSException e = context.exception;
        context.exception = null;
        return e;
    }

    /** A new handle to the context's global object; freeing it leaves the global in place. */
    public static long getGlobalObject(long contextPtr) {
        Context context = sContexts.get(contextPtr);
        return context == null ? 0 : put(get(context.global));
    }

    public static int getValueType(long ptr) {
        Value v = get(ptr);
        return v == null ? TYPE_UNDEFINED : v.type;
    }

    public static long createValueUndefined(long contextPtr) {
        return put(new Value(TYPE_UNDEFINED));
    }

    public static long createValueObject(long contextPtr) {
        return put(new Value(TYPE_OBJECT));
    }

    public static long createValueArray(long contextPtr) {
        return put(new Value(TYPE_ARRAY));
    }

    public static long createValueBoolean(long contextPtr, boolean value) {
        Value v = new Value(TYPE_BOOLEAN);
        v.primitive = value;
        return put(v);
    }

    public static long createValueString(long contextPtr, String value) {
        Value v = new Value(TYPE_STRING);
        v.primitive = value;
        return put(v);
    }

    public static boolean getValueBoolean(long ptr) {
        Value v = get(ptr);
        return v != null && v.primitive instanceof Boolean && (Boolean) v.primitive;
    }

    public static String getValueString(long contextPtr, long ptr) {
        Value v = get(ptr);
        if (v == null || v.type == TYPE_UNDEFINED) {
            return "undefined";
        }
        if (v.type == TYPE_FUNCTION) {
            return "function " + v.methodName + "() { [native code] }";
        }
        if (v.type == TYPE_OBJECT) {
            return "[object Object]";
        }
        return String.valueOf(v.primitive);
    }

    public static long createValueFunction(long contextPtr, Object jsContext, Object receiver, String methodName,
                                           String signature, Class<?> returnType, Type[] parameterTypes, boolean constructor) {
        Value v = new Value(TYPE_FUNCTION);
        v.receiver = receiver;
        v.methodName = methodName;
        v.jsContext = jsContext;
        return put(v);
    }

    /** Calls the Java method behind function {@code funcPtr} with the arguments; answers its result. */
    public static long invokeValueFunction(long contextPtr, long funcPtr, long thisPtr, long[] argPtrs) {
        Value f = get(funcPtr);
        if (f == null || f.type != TYPE_FUNCTION || f.receiver == null) {
            return createValueUndefined(contextPtr);
        }
        try {
            Method method = f.receiver.getClass().getMethod(f.methodName, Arguments.class);
            Object result = method.invoke(f.receiver, new Arguments((JSContext) f.jsContext, argPtrs));
            if (result instanceof JSValue && ((JSValue) result).getPtr() != 0) {
                return ((JSValue) result).getPtr();
            }
            return createValueUndefined(contextPtr);
        } catch (Exception e) {
            Context context = sContexts.get(contextPtr);
            if (context != null) {
                context.exception = new JSException(String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
            Value v = new Value(TYPE_EXCEPTION);
            v.primitive = String.valueOf(e);
            return put(v);
        }
    }

    public static long getValueProperty(long contextPtr, long objPtr, String name) {
        Value obj = get(objPtr);
        Long ptr = obj == null ? null : obj.properties.get(name);
        return ptr != null ? ptr : createValueUndefined(contextPtr);
    }

    public static long getValueProperty(long contextPtr, long objPtr, int index) {
        Value obj = get(objPtr);
        if (obj != null && obj.type == TYPE_ARRAY && index >= 0 && index < obj.elements.size()) {
            return obj.elements.get(index);
        }
        return getValueProperty(contextPtr, objPtr, String.valueOf(index));
    }

    public static boolean setValueProperty(long contextPtr, long objPtr, String name, long valuePtr) {
        Value obj = get(objPtr);
        if (obj == null || name == null) {
            return false;
        }
        obj.properties.put(name, valuePtr);
        return true;
    }

    public static boolean setValueProperty(long contextPtr, long objPtr, int index, long valuePtr) {
        Value obj = get(objPtr);
        if (obj == null || index < 0) {
            return false;
        }
        if (obj.type == TYPE_ARRAY) {
            while (obj.elements.size() <= index) {
                obj.elements.add(createValueUndefined(contextPtr));
            }
            obj.elements.set(index, valuePtr);
            return true;
        }
        return setValueProperty(contextPtr, objPtr, String.valueOf(index), valuePtr);
    }

    public static long getValuePropertyNames(long contextPtr, long objPtr) {
        Value obj = get(objPtr);
        Value array = new Value(TYPE_ARRAY);
        if (obj != null) {
            for (String name : obj.properties.keySet()) {
                array.elements.add(createValueString(contextPtr, name));
            }
        }
        return put(array);
    }

    public static int getArrayLength(long ptr) {
        Value v = get(ptr);
        return v == null ? 0 : v.elements.size();
    }

    public static void freeValue(long ptr) {
        sValues.remove(ptr);
    }

    public static void addTimerSupport(long contextPtr) {
    }

    public static int executePendingJob(long contextPtr) {
        return 0;
    }

    public static void executeTimeout(long contextPtr) {
    }
}
