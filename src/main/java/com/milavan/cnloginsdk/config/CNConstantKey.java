package com.milavan.cnloginsdk.config;

/**
 * 登录SDK中各个页面使用的key在这里统一维护
 */
public class CNConstantKey {

    /**
     * 一致性校验失败信息的key, 用于设置失败数据和接收失败数据
     */
    public static  final  String INTENT_VERIFY_FAILED_DIFF_KEY = "INTENT_VERIFY_FAILED_DIFF";
    /**
     * alipay 失败的key, 用于设置失败数据和接收失败数据
     */
    public static  final  String INTENT_ALIPAY_VERIFY_FAILED_KEY = "INTENT_ALIPAY_VERIFY_FAILED";

    /**
     * 本人审核失败的key, 用于设置失败数据和接收失败数据
     */
    public static  final  String INTENT_RECOGNIZE_AUDIT_KEY = "INTENT_RECOGNIZE_AUDIT_KEY";

    /**
     *
     * 人脸失败的key, 用于设置失败数据和接收失败数据
     */
    public static  final  String INTENT_FACE_VERIFY_FAILED_KEY = "INTENT_FACE_VERIFY_FAILED";
}
