/*
 * Receives the authInfo key from the page's JSON when auth parses its params.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay.bean;

/**
 * 授权参数
 *
 */
public class AuthParams {
    public String authInfo;// 授权信息
}
