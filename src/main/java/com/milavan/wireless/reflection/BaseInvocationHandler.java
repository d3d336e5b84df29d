package com.milavan.wireless.reflection;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a listener interface of an optional library, named by class name, through a dynamic
 * proxy: each call on the proxy goes to the public method of the subclass with the same name and
 * number of parameters. An argument whose class convertToLocalClass maps to another class is
 * copied into that class through JSON first. Calls with no such method return null (false, 0 for
 * primitives), and Object's own methods act on this handler.
 */
public class BaseInvocationHandler implements InvocationHandler {
    private final String interfaceName;
    private Class<?> proxyClass;
    private Object proxyObject;

    public BaseInvocationHandler(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public synchronized Class<?> getProxyClass() {
        if (proxyClass == null) {
            try {
                proxyClass = Class.forName(interfaceName);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return proxyClass;
    }

    public synchronized Object getProxyObject() {
        if (proxyObject == null && getProxyClass() != null) {
            proxyObject = Proxy.newProxyInstance(proxyClass.getClassLoader(), new Class<?>[]{proxyClass}, this);
        }
        return proxyObject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int count = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            }
            return method.invoke(this, args);
        }
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(method.getName()) && m.getParameterTypes().length == count
                    && m.getDeclaringClass() != Object.class) {
                m.setAccessible(true);
                return m.invoke(this, toLocal(args));
            }
        }
        return defaultValue(method.getReturnType());
    }

    /** The local class an argument of the library's class is copied into; the same class by default. */
    protected Class<?> convertToLocalClass(Class<?> originClass) {
        return originClass;
    }

    private Object[] toLocal(Object[] args) {
        if (args == null) {
            return null;
        }
        Object[] local = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            Class<?> target = arg == null ? null : convertToLocalClass(arg.getClass());
            local[i] = target == null || target == arg.getClass() ? arg : JSON.parseObject(JSON.toJSONString(arg), target);
        }
        return local;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == short.class || type == byte.class) {
            return type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        }
        if (type == long.class || type == float.class || type == double.class || type == char.class) {
            return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : type == double.class ? (Object) 0d : (Object) '\0';
        }
        return null;
    }
}
