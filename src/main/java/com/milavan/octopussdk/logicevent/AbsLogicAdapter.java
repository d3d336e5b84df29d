/*
 * Base for logic adapters, which act both as adapters with init and as observers; it only keeps
 * the Context given at construction.
 */
package com.milavan.octopussdk.logicevent;

import android.content.Context;

import com.milavan.octopussdk.interfaces.IAdapter;
import com.milavan.octopussdk.observer.Observer;

/**
 * 逻辑代码的观察者，通知UI显示
 */
public abstract class AbsLogicAdapter<IMessage> implements IAdapter, Observer<IMessage> {

    protected Context mContext;

    public AbsLogicAdapter(Context context) {
        mContext = context;
    }


}
