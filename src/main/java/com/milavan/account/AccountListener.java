package com.milavan.account;

/**
 * 用户系统对外提供的注册Listener
 */

public interface AccountListener {
    /**
     * 业务方实现  返回用户系统对应的userInfoEntity
     */
    public Object getUserInfo();
}
