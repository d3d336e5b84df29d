package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app kernel's proxy registry: one implementation per proxy interface,
 * set by the host or built from the interface's @DefaultImpl class name on first use.
 */
public class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, T impl) {
        if (impl == null) {
            PROXIES.remove(type);
        } else {
            PROXIES.put(type, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object impl = PROXIES.get(type);
        if (impl == null) {
            DefaultImpl defaultImpl = type.getAnnotation(DefaultImpl.class);
            if (defaultImpl != null) {
                try {
                    impl = Class.forName(defaultImpl.value()).newInstance();
                    PROXIES.put(type, impl);
                } catch (Throwable ignore) {
                    // no default implementation in this build
                }
            }
        }
        return (T) impl;
    }

    /** Builds a proxy implementation when it is first asked for. */
    public interface LazyGetter<T> {
        T get();
    }

    /** Writes the registry's own messages. */
    public interface Printer {
        void print(String log);
    }

    /** Sets the host's proxies up when one is first asked for. */
    public interface Initializer {
        void doInitialize();
    }

    private static volatile Initializer lazyInitializer;

    public static void setLazyInitializer(Initializer initializer) {
        lazyInitializer = initializer;
    }
}
