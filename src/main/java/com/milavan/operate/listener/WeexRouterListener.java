/*
 * Declares the native hooks Weex pages call into; canOpenUrl is the only one that answers
 * synchronously.
 */
package com.milavan.operate.listener;

import android.content.Context;

/**
 * 为weex提供的,待适配的原生代码接口列表
 */
public interface WeexRouterListener {

    void openLoginActivity(Context context);

    void openUrlForH5(Context context, String urlJustForHaveIt, String phone);

    boolean canOpenUrl(String url);

    void openUrl(Context context, String url);

    void openOrderListOnHomePage(Context context);

}
