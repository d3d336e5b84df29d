package com.alipay.mobile.nebulax.integration.base;

import com.alibaba.ariver.kernel.api.classloader.RVClassLoaderFactory;

/** Stand-in for the container integration's class loaders of bundles: every bundle is in the app here, so its loader is the app's. */
public class NXClassLoaderFactory implements RVClassLoaderFactory {
    @Override
    public ClassLoader createClassLoader(String bundleName) {
        return NXClassLoaderFactory.class.getClassLoader();
    }
}
