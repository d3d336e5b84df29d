/*
 * String keys naming scenes, held as compile-time constants; CN_BIND_ALIPAY is deprecated, and the
 * private constructor means the class is only a holder.
 */
package com.milavan.cnloginsdk.config;

/**
 * 场景
 */
public class CNScene {
    /**
     * 切换企业
     */
    public static final String CN_SWITCH_COMPANY = "SwitchCompany";
    /**
     * 企业详情页面
     */
    public static final String CN_COMPANY_DETAIL = "CompanyDetail";
    /**
     * 账号列表页
     */
    public static final String CN_ACCOUNT_LIST = "AccountList";
    /**
     * 刷脸识别页面
     */
    public static final String CN_RECOGNIZE = "Recognize";

    /**
     * 已废弃。
     */
    @Deprecated
    public static final String CN_BIND_ALIPAY = "nativeBindAlipay";
    /**
     * 切换手机号码
     */
    public static final String CN_CHANGE_MOBILE = "changeMobile";

    /**
     * 个人信息页面
     */
    public static final String CN_USER_INFO = "UserInfo";

    /**
     * Private, so no instance can be created outside this class.
     */
    private CNScene() {

    }
}
