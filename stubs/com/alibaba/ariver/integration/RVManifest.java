package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mini-app container's manifest: what the container host (not in this build)
 * reads to register proxies, bridge extensions (JSAPI names to classes), extensions and embed views.
 */
public interface RVManifest {
    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    Map<String, EmbedViewMetaInfo> getEmbedViews();

    /** One proxy registration: the proxy interface and how to get its implementation. */
    interface IProxyManifest {
        Class<?> getProxyClass();

        Object getProxyImpl();
    }

    /** A proxy registered with its implementation ready. */
    class ProxyManifest implements IProxyManifest {
        private final Class<?> proxyClass;
        private final Object impl;

        public <T> ProxyManifest(Class<T> proxyClass, T impl) {
            this.proxyClass = proxyClass;
            this.impl = impl;
        }

        @Override
        public Class<?> getProxyClass() {
            return proxyClass;
        }

        @Override
        public Object getProxyImpl() {
            return impl;
        }
    }

    /** A proxy whose implementation is built by the getter on first request, then kept. */
    class LazyProxyManifest implements IProxyManifest {
        private final Class<?> proxyClass;
        private final RVProxy.LazyGetter<?> getter;
        private Object impl;

        public <T> LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<? extends T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }

        /**
         * The implementation is the named class of the bundle, made on first request; null when
         * this build does not hold it (bundles are the host's, here every class is on one path).
         */
        @SuppressWarnings("unchecked")
        public LazyProxyManifest(Class<?> proxyClass, String bundleName, final String implClassName) {
            this((Class<Object>) proxyClass, new RVProxy.LazyGetter<Object>() {
                @Override
                public Object get() {
                    try {
                        return Class.forName(implClassName).newInstance();
                    } catch (Throwable e) {
                        return null;
                    }
                }
            });
        }

        @Override
        public Class<?> getProxyClass() {
            return proxyClass;
        }

        @Override
        public synchronized Object getProxyImpl() {
            if (impl == null) {
                impl = getter.get();
            }
            return impl;
        }
    }

    /** A bridge extension class, the JSAPI names it answers, and the node type it binds to. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClass;
        public final List<String> actions;
        public final Class<?> scope;

        private BridgeExtensionManifest(String bundleName, String extensionClass, List<String> actions, Class<?> scope) {
            this.bundleName = bundleName;
            this.extensionClass = extensionClass;
            this.actions = actions;
            this.scope = scope;
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions,
                                                      Class<?> scope) {
            return new BridgeExtensionManifest(bundleName, extensionClass, actions, scope);
        }

        /** A bridge extension bound to no node type. */
        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions) {
            return makeRaw(bundleName, extensionClass, actions, null);
        }
    }

    /** A service bean: the interface and how to get its implementation when it is first asked for. */
    class ServiceBeanManifest {
        public final Class<?> beanClass;
        public final RVProxy.LazyGetter<?> getter;

        public <T> ServiceBeanManifest(Class<T> beanClass, RVProxy.LazyGetter<? extends T> getter) {
            this.beanClass = beanClass;
            this.getter = getter;
        }
    }
}
