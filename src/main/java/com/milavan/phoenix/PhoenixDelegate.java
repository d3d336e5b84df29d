/*
 * Holds the routing hooks: error observers, http(s) observers, request interceptors and target
 * interceptors, each in its own list. install must run before any add or get method, because the
 * four lists are only created there. Registration is chainable, and the lists keep insertion order
 * and allow duplicates. apply hands the page-target map to the shared configuration rather than
 * keeping it here. The package-private getters return the live lists, not copies, so whatever
 * reads them sees later registrations too.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拦截器及注册器的管理类
 */
public class PhoenixDelegate {

    /**
     * 错误监听器集合
     */
    private List<ErrorObserver> errorObservers;

    /**
     * 单独的 http(s) 协议错误监听器集合
     */
    private List<HttpUrlNotFoundObserver> httpObservers;

    /**
     * url 拦截器集合
     */
    private List<Interceptor> requestInterceptors;

    /**
     * target 拦截器集合
     */
    private List<Interceptor> targetInterceptors;

    PhoenixDelegate() { }

    /**
     * 初始化
     *
     * @param context context
     * @return PhoenixDelegate
     */
    @NonNull
    PhoenixDelegate install(@NonNull Context context) {
        // Calling install again replaces all four lists, which drops every observer and
        // interceptor registered so far; the capacity of 3 is only a starting size.
        errorObservers = new ArrayList<>(3);
        httpObservers = new ArrayList<>(3);
        requestInterceptors = new ArrayList<>(3);
        targetInterceptors = new ArrayList<>(3);
        return this;
    }

    @NonNull
    PhoenixDelegate apply(@NonNull Context context, @NonNull Map<String, Target> targets) {
        // The target table lives in the shared Configuration, so all delegates route the same.
        Phoenix.configuration().apply(targets);
        return this;
    }

    @NonNull
    public PhoenixDelegate addRequestInterceptor(@NonNull Interceptor requestInterceptor) {
        requestInterceptors.add(requestInterceptor);
        return this;
    }

    @NonNull
    public PhoenixDelegate addTargetInterceptor(@NonNull Interceptor responseInterceptor) {
        targetInterceptors.add(responseInterceptor);
        return this;
    }

    @NonNull
    public PhoenixDelegate addHttpUrlNotFoundObserver(@NonNull HttpUrlNotFoundObserver observer) {
        httpObservers.add(observer);
        return this;
    }

    @NonNull
    public PhoenixDelegate addErrorObserver(@NonNull ErrorObserver observer) {
        errorObservers.add(observer);
        return this;
    }

    /**
     * Returns the field itself, so adding to or clearing the returned list changes what this
     * delegate holds.
     */
    @NonNull
    List<ErrorObserver> getErrorObservers() {
        return errorObservers;
    }

    @NonNull
    List<HttpUrlNotFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    @NonNull
    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    @NonNull
    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }
}
