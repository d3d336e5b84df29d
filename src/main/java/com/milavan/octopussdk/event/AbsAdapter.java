/*
 * Base for event adapters: an observable that keeps its Context. EventManager builds subclasses
 * reflectively through this (Context) constructor.
 */
package com.milavan.octopussdk.event;

import android.content.Context;

import com.milavan.octopussdk.interfaces.IAdapter;
import com.milavan.octopussdk.observer.AbsObservable;

/**
 * <pre>
 * adapter 监听基类
 * </pre>
 */
public abstract class AbsAdapter extends AbsObservable implements IAdapter {

    protected Context mContext;

    public AbsAdapter(Context context) {
        mContext = context;
    }

}
