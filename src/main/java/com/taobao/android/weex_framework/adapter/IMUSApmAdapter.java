package com.taobao.android.weex_framework.adapter;

import android.view.View;

/**
 * MUS 的页面渲染监控的接口对象
 */
public interface IMUSApmAdapter {
    /**
     * 渲染监控，用户应当在该方法中添加渲染成功的监控
     *
     * @param view mus container's root view.
     */
    void onMUSLoadFinished(View view);

    /**
     * 渲染监控，用户应当在该方法中添加渲染失败的监控
     *
     * @param view mus container's root view.
     */
    void onMUSLoadNotFinished(View view);
}
