package com.milavan.octopussdk.widget.convenientbanner.holder;

import android.view.View;

/**
 * One page of a {@link com.milavan.octopussdk.widget.convenientbanner.ConvenientBanner}: binds its
 * views once, then shows each item given to updateUI.
 */
public abstract class Holder<T> {
    protected final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
