/*
 * Contract for the asynchronous login steps that LoginDirectorImpl chains. loadSign yields the
 * authInfo that alipayAuth needs, alipayAuth yields the result whose auth code alipayLogin sends,
 * and accountLogin is the separate account path. Each step reports back through its own listener,
 * with either a result or an error message.
 */
package com.milavan.cs.login;

import android.app.Activity;

import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.cs.model.User;

public interface LoginExecutor {

    /**
     * 在服务器上获取alipay登录需要用到的签名
     *
     * @param listener SignListener
     */
    void loadSign(final SignListener listener);

    /**
     * 这一步，由支付宝显示授权页面，并携带相关参数
     *
     * @param activity Activity
     * @param authInfo 使用在服务器上获取的签名
     * @param listener AuthListener
     */
    void alipayAuth(Activity activity, String authInfo, final AuthListener listener);

    /**
     * 服务器登录
     *
     * @param authCode 授权码
     * @param listener LoginListener
     */
    void alipayLogin(String authCode, final LoginListener listener);

    /**
     * 国果得邦登录
     *
     * @param account    得邦账户
     * @param passwdHash 得邦密码双hash
     * @param cpCode     快递公司编码，如D_DBKD
     * @param listener   LoginListener
     */
    void accountLogin(String account, String passwdHash, String cpCode, LoginListener listener);

    interface SignListener {
        void onSuccess(String authInfo);

        void onFailure(String msg);
    }

    interface AuthListener {
        void onSuccess(AlipayAuthResult success);

        void onFailure(String msg);
    }

    /**
     * Shared by alipayLogin and accountLogin; the returned User's account flag and status decide
     * the caller's next step.
     */
    interface LoginListener {
        void onSuccess(User user);

        void onFailure(String msg);
    }
}
