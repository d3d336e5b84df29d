/*
 * Callbacks that a web page host answers: close, open a page, reload after login, and dial.
 */
package com.milavan.sdk.common.webview;

public interface IWVWebviewView {
   void finishPage();
    void gotoUrlPage(String title, String url);
    void loginSuccess();
    void showDialogDial(String phoneNum, boolean isShowDialog);
}
