package com.milavan.sdk.user.api;

/**
 * Supplies the user id and session, either the default ones or those for a given session type.
 */
public interface ICNTopUserInfoProvider {

    /**
     * 获取 cp_code Id
     *
     * @return cp_code
     */
    String getUserId();

    /**
     * 获取 cp_code Session
     *
     * @return cp_coder session
     */
    String getSessionCode();

    /**
     * 根据sesssion Type返回不同的用户
     *
     * @return cp_code
     */
    String getUserId(String sessionType);

    /**
     * 根据session Type 返回不同安的用户session
     *
     * @return cp_coder session
     */
    String getSessionCode(String sessionType);
}
