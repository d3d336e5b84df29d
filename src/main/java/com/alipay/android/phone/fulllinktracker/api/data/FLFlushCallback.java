package com.alipay.android.phone.fulllinktracker.api.data;

/**
 * 数据持久化回调
 *
 */
public interface FLFlushCallback {

    /**
     * 处理完成
     */
    void onComplete();

    /**
     * 数据处理出错
     *
     * @param specCode 出错响应码
     */
    void onError(int specCode);


}
