package com.milavan.cnloginsdk.config;

/**
 * 授权scope
 */
public class AlipayAuthScope {
    /**
     * 健康码用户信息授权类型
     */
    public static  final  String HEALTHY_CODE_AUTH_TYPE = "HEALTHY_CODE";


    /**
     * 用户信息授权类型
     */
    public static  final  String USER_INFO_AUTH_TYPE = "AUTH_USER";


    /**
     * 快捷登录授权类型
     */
    public static  final  String QUICK_LOGIN_AUTHORIZE = "kuaijie";
}
