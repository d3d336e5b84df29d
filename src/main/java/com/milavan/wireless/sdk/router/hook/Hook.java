/*
 * Base for a route interceptor: subclasses implement hook to act on a Postcard and carry the path
 * and extra value that DynamicHookManager.addHook reads when registering them as provider routes.
 */
package com.milavan.wireless.sdk.router.hook;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @desc 跳转拦截
 */
public abstract class Hook implements IProvider {

    private String path;
    /**
     * Stays at Integer.MIN_VALUE unless setExtra is called, and is passed unchanged into the route
     * meta.
     */
    private int extra = Integer.MIN_VALUE;

    public Hook() {
        super();
    }

    public Hook(String path) {
        super();
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public final int getExtra() {
        return extra;
    }

    /**
     * Setters return this so path and extra can be set in one chained expression before addHook.
     */
    public final Hook setPath(String path) {
        this.path = path;
        return this;
    }

    public final Hook setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public void init(Context context) {

    }

    public abstract void hook(Postcard postcard);

    @Override
    public String toString() {
        return "Hook{" +
                "path=" + path +
                ", extra=" + extra +
                '}';
    }

}
