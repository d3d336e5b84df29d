package com.milavan.wireless.hybridx.ecology.api.container;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IContainerService extends IProvider {

    /**
     * 设置标题栏
     * @param title 标题
     * @param activity 当前容器Activity
     * @return Api是否成功
     */
    boolean setTitle(String title, Activity activity);

    /**
     * 拦截返回事件
     * @param isIntercept 是否拦截返回事件
     * @param activity 当前容器Activity
     * @return Api是否成功
     */
    boolean setInterceptOnBack(boolean isIntercept, Activity activity);

    /**
     * 显示或隐藏标题栏
     * @param isShow 是否显示标题栏
     * @param activity 当前容器Activity
     * @return Api是否成功
     */
    boolean showNavigationBar(boolean isShow, Activity activity);

}
