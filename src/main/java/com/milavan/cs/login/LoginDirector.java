/*
 * Declares the two login entry points a login screen can trigger: Alipay authorization and
 * account-password login.
 */
package com.milavan.cs.login;

import com.milavan.cs.mvp.Director;

public interface LoginDirector extends Director {

    /**
     * 支付宝登录
     */
    void alipayLogin();

    /**
     * 得邦登录
     *
     * @param account  得邦账户
     * @param rawPsd 得邦密码
     */
    void debangLogin(String account, String rawPsd);

}
