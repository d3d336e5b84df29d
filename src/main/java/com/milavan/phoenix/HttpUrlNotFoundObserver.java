package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 监听未处理的 http(s) 协议
 */
public abstract class HttpUrlNotFoundObserver implements ErrorObserver {

    /**
     * 分发未处理的 http(s) 协议时回调此方法
     *
     * @param applicationContext context
     * @param url                原始uri的字符串
     */
    public abstract void onHandleUrl(@NonNull Context applicationContext, @NonNull String url);

    /**
     * @param applicationContext context
     * @param originUri          原始uri
     * @param extras             附加数据
     */
    @Override
    public void onError(@NonNull Context applicationContext, @NonNull Uri originUri, @NonNull Bundle extras) {
        // The whole uri, query included, is handed on as a string, so subclasses only implement
        // onHandleUrl and the extras are dropped.
        onHandleUrl(applicationContext, originUri.toString());
    }
}
