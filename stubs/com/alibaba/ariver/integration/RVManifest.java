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

    /** A proxy whose implementation is built by the getter on first request, then kept. */
    class LazyProxyManifest implements IProxyManifest {
        private final Class<?> proxyClass;
        private final RVProxy.LazyGetter<?> getter;
        private Object impl;

        public <T> LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<? extends T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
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
    }
}
