/*
 * Callbacks a web page host provides so it can be closed, navigated to another URL, or reloaded
 * after login.
 */
package com.milavan.one.hybrid.h5.windvane;

public interface IWVWebviewView {

    void finishPage();

    void gotoUrlPage(String title, String url);

    /**
     * 登录完成后重新加载页面
     */
    void loginSuccess();

}
