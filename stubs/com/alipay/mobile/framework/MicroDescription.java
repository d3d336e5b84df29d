package com.alipay.mobile.framework;

/** Stand-in for the mPaaS framework's base description of a bundle's service, receiver or valve. */
public class MicroDescription<T> {
    private String className;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
