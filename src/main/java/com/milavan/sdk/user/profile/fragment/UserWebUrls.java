/*
 * Builds environment-specific web page URLs for the courier help pages. Each public method passes
 * its daily, pre-online and online addresses to transform. transform picks one address from the
 * SDK environment. When an account session exists, it appends the user id, the session code and
 * the webview display options as a query string. The result is logged without its query and then
 * returned.
 */
package com.milavan.sdk.user.profile.fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

public class UserWebUrls {

    /**
     * The same address is passed for all three environments, so only the appended query can
     * differ.
     */
    public static String agreement() {
        return transform(
            "https://h5.m.taobao.com/guoguoact/protocol.html",
            "https://h5.m.taobao.com/guoguoact/protocol.html",
            "https://h5.m.taobao.com/guoguoact/protocol.html");
    }

    public static String reward() {
        return transform(
            "http://h5.waptest.taobao.com/guoguo/courier-help-center/reward.html",
            "http://h5.wapa.taobao.com/guoguo/courier-help-center/reward.html",
            "https://h5.m.taobao.com/guoguo/courier-help-center/reward.html");
    }

    public static String serviceIntro() {
        return transform(
            "http://h5.waptest.taobao.com/guoguo/courier-help-center/service-intro.html",
            "http://h5.wapa.taobao.com/guoguo/courier-help-center/service-intro.html",
            "https://h5.m.taobao.com/guoguo/courier-help-center/service-intro.html");
    }

    public static String helpCenter() {
        return transform(
            "http://h5.waptest.taobao.com/guoguo/courier-help-center/help-center.html",
            "http://h5.wapa.taobao.com/guoguo/courier-help-center/help-center.html",
            "https://h5.m.taobao.com/guoguo/courier-help-center/help-center.html");
    }

    // 处罚规则
    public static String punish() {
        return transform(
            "http://h5.waptest.taobao.com/guoguo/courier-help-center/publishment.html",
            "http://h5.wapa.taobao.com/guoguo/courier-help-center/publishment.html",
            "https://h5.m.taobao.com/guoguo/courier-help-center/publishment.html");
    }

    public static String cabinetOrderDesc() {
        return transform(
                "http://h5.waptest.taobao.com/guoguo/prohibited-items.html",
                "http://h5.wapa.taobao.com/guoguo/prohibited-items.html",
                "https://h5.m.taobao.com/guoguo/prohibited-items.html");
    }


    public static  String transform(String daily, String pre, String online) {
        // Online is the fallback for any environment other than DAILY or PRE_ONLINE; for example,
        // PRE_ONLINE with reward() picks the wapa address.
        String baseUrl = online;
        switch (CourierSDK.instance().getSdkEnv()) {
            case DAILY:
                baseUrl = daily;
                break;
            case PRE_ONLINE:
                baseUrl = pre;
                break;
            default:
                baseUrl = online;
                break;
        }

        Session session = CourierSDK.instance()
                .accountService()
                .session();

        User user = CourierSDK.instance()
                .accountService()
                .userInfo();

        // Only a null session skips the query, and the URL is then returned bare.
        if (session != null) {
            // The base addresses carry no query of their own, so starting with '?' yields one
            // well-formed query. The webview options are percent-encoded (%3d and %26), so they
            // travel as the single value of __webview_options__ instead of splitting into separate
            // parameters.
            baseUrl += "?open_id=" + user.getUserId() + "&session_code=" + session.getSession() +
                    "&__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES%26showStatusBar%3dYES";
        }
        // log without the query so the session code stays out of the log
        int queryStart = baseUrl.indexOf('?');
        Log.d("WEB ROUTE", queryStart < 0 ? baseUrl : baseUrl.substring(0, queryStart));
        return baseUrl;
    }



    /**
     * Private constructor: the class offers only static methods and is never instantiated.
     */
    private UserWebUrls() {}
}
