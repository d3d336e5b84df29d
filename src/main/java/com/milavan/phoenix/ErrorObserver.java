package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Callback raised when a uri matches no target page, or when an http(s) uri is dispatched
 * unhandled.
 */
public interface ErrorObserver {

    /**
     * 在 uri 匹配不到目标页或 http(s) 协议进行分发处理时回调这个方法
     *
     * @param applicationContext context
     * @param originUri          原始uri
     * @param extras             附加数据
     */
    void onError(@NonNull Context applicationContext, @NonNull Uri originUri, @NonNull Bundle extras);

}
