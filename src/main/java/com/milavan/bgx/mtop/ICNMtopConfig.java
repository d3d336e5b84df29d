package com.milavan.bgx.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * mtop配置
 * */
public interface ICNMtopConfig {

    /**
     * 获取ttid
     * @return String
     * */
    String getTtid();

    /**
     * 获取用户自定义userAgent
     * @return String
     * */
    String getUserAgent();


    /**
     * 是否支持自动登陆（鉴权）
     * @return boolean
     * */
    boolean isSupportAutoLogin();

    /**
     * 是否开启mtop debug模式
     * @return boolean
     */
    boolean isDebug();


    /**
     * 发布渠道
     * @return EnvMode
     * */
    EnvModeEnum getBuildEnv();

    /**
     * 在线上环境下 mtop 配置号
     * @return 配置项
     * */
    int getMtopOnlineIndex();

    /**
     * 在daily下 mtop 配置号
     * @return 配置项
     * */
    int getMtopDailyIndex();

    /**
     * 在 pre 下 mtop 配置号
     * @return 配置项
     * */
    int getMtopPrepareIndex();

    /**
     * 获取调用方的app版本号
     * @return String
     * */
    String getAppVersion();

    /**
     * Extra headers supplied by the caller's configuration.
     */
    Map<String, String> getHeaders();
}
