package com.milavan.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider contract for posting application events. Implementations are resolved through ARouter.
 */
public interface EventService extends IProvider {

    /**
     * iTao 事件通知
     * @param data
     */
    void postEvent(Object data);

    /**
     * 发送点击订单事件通知
     * @param orderId
     */
    void postOrderListEvent(String orderId);
}
