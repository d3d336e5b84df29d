package com.alibaba.ariver.kernel.api.classloader;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's source of the class loader of a bundle (plug-in package). */
public interface RVClassLoaderFactory extends Proxiable {
    ClassLoader createClassLoader(String bundleName);
}
