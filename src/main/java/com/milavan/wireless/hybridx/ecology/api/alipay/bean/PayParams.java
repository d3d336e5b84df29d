/*
 * Receives the orderInfo key from the page's JSON when pay parses its params.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay.bean;

/**
 * 支付参数
 */
public class PayParams {
    public String orderInfo;// 订单信息
}
