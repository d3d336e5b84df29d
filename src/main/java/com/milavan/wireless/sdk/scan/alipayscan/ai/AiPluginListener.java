/*
 * Callback that receives a plugin's result.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

/**
 * AI 能力监听接口
 *
 */
public interface AiPluginListener<T> {
    void onResult(T result);
}
