package com.milavan.wireless.hybridx.ecology.api.base.callback;

/**
 * Exactly one of the two methods is expected per request; errors arrive as code and message
 * strings, not exceptions.
 */
public interface ServerTimeCallBack {

    /**
     * 获取服务器时间成功
     * @param serverTime 服务器时间
     */
    void onGetServerTime(long serverTime);

    /**
     * 获取服务器时间失败
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onGetServerTimeError(String errorCode, String errorMessage);

}
