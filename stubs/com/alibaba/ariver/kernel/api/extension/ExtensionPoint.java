package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app kernel's extension point invoker: create() gives an object of the
 * point's interface whose calls go to the extensions registered for it. The extension registry
 * is filled by the container host, which is not in this build, so no extension is registered: a
 * call gets the resolver's answer over no results, else the default value (false, 0 or null);
 * a nullable point gives null.
 */
public class ExtensionPoint<T> {
    private static final String TAG = "AriverKernel:ExtensionPoint";
    private static final Map<Class<?>, ProxyGenerator> GENERATORS = new ConcurrentHashMap<>();

    /** Makes the point's proxy object around a handler (generated code, instead of reflection). */
    public interface ProxyGenerator {
        Object createProxyInstance(InvocationHandler invocationHandler);
    }

    private final Class<T> pointClass;
    private Node node;
    private boolean nullable;
    private Object defaultValue;
    private ResultResolver resolver;

    private ExtensionPoint(Class<T> pointClass) {
        this.pointClass = pointClass;
    }

    public static <T> ExtensionPoint<T> as(Class<T> pointClass) {
        return new ExtensionPoint<>(pointClass);
    }

    public static void registerProxyGenerator(Class<?> pointClass, ProxyGenerator generator) {
        GENERATORS.put(pointClass, generator);
    }

    public static void reportException(Throwable t) {
        RVLogger.e(TAG, "extension invoke exception", t);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> nullable() {
        this.nullable = true;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    public ExtensionPoint<T> useCache(boolean useCache) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        final List<Object> extensions = Collections.emptyList();
        if (nullable && extensions.isEmpty()) {
            return null;
        }
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                List<Object> results = new ArrayList<>();
                for (Object extension : extensions) {
                    results.add(method.invoke(extension, args));
                }
                if (resolver != null) {
                    return resolver.resolve(results);
                }
                if (!results.isEmpty()) {
                    return results.get(0);
                }
                return defaultFor(method.getReturnType());
            }
        };
        ProxyGenerator generator = GENERATORS.get(pointClass);
        if (generator != null) {
            return (T) generator.createProxyInstance(handler);
        }
        return (T) Proxy.newProxyInstance(pointClass.getClassLoader(), new Class<?>[]{pointClass}, handler);
    }

    private Object defaultFor(Class<?> type) {
        if (defaultValue != null && type != void.class) {
            return defaultValue;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == short.class || type == byte.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return '\0';
        }
        return null;
    }

    /** Binds the point to a registry of extensions; the registry is the host's, so nothing changes here. */
    public ExtensionPoint<T> extensionManager(ExtensionManager extensionManager) {
        return this;
    }
}
