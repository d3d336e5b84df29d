/*
 * Builds list rows straight from a layout resource: every row gets a plain ItemHolder.
 * onCreateView asks the subclass for a layout id for that holder, then has the holder inflate it
 * inside the parent.
 */
package com.milavan.umbra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.umbra.adapter.helper.ItemHolder;

/**
 * NUmbraAdapter 简称N适配器<br>
 * 由布局资源文件Id创建列表项视图的适配器，不要求提供ItemViewHolder。
 *
 * @param <E> 列表项Bean
 */
public abstract class NUmbraAdapter<E> extends UmbraAdapter<Object, E> {
    /**
     * @param context 上下文
     */
    public NUmbraAdapter(Context context) {
        super(context);
    }

    @Override
    protected final ItemHolder getHolder() {
        return new ItemHolder();
    }

    @Override
    public View onCreateView(ViewGroup parent, ItemHolder holder) {
        return holder.makeHolder(mContext, getLayoutId(holder), parent);
    }

    /**
     * 得到布局资源文件Id
     */
    protected abstract int getLayoutId(ItemHolder holder);
}
