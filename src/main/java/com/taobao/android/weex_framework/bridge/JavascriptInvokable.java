/*
 * Exposes an object's methods to JavaScript: it looks up a typed invoker by method name and lists
 * the methods as strings.
 */
package com.taobao.android.weex_framework.bridge;

/**
 * Interface provide from adapter-bridge
 */

public interface JavascriptInvokable<T> {
    public MUSInvokable<T> getMethodInvoker(String method);
    public String getMethods();
    public String getAsyncMethods();
    public String getSyncMethods();
}
