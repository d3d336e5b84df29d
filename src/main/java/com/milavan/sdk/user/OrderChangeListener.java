/*
 * Callback that receives the new delivery order count when it changes.
 */
package com.milavan.sdk.user;

public interface OrderChangeListener {

    /**
     * 订单数量变化
     *
     * @param number
     */
    public void onDeliveryOrderNumberChange(int number);
}
