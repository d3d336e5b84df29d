package com.alipay.mobile.framework.service;

/**
 * Stand-in for the mPaaS framework's service description: which class implements which service
 * interface, loaded lazily or not.
 */
public class ServiceDescription extends com.alipay.mobile.framework.MicroDescription<ServiceDescription> {
    private String className;
    private String interfaceClass;
    private boolean lazy;
    private ClassLoader classLoader;

    public void setClassName(String className) {
        this.className = className;
        super.setClassName(className);
    }

    public void setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public String getInterfaceClass() {
        return interfaceClass;
    }
}
