/*
 * Drives an account-activation web page through static state shared by all callers.
 * parseUnactivatedUrl stores a page URL and title, and needActivateAccount is true only for the
 * unactivated code while a URL is stored. toActivate saves the callback and context, opens the
 * page and listens for a local cancel broadcast. doSsoLogin then logs in with the returned token
 * and reports to that callback. Success, failure or cancel all run clean, which wipes the state,
 * so each activation needs a fresh parse.
 */
package com.milavan.cnloginsdk.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

import mtopsdk.common.util.TBSdkLog;

import org.json.JSONObject;

public class ActivateAccount {

    private static final String TAG = "CnLoginSDK.ActivateAccount";


    /**
     * On a cancel broadcast the saved callback gets the cancel-activation code and the state is
     * reset, so a later doSsoLogin does nothing.
     */
    private static BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callBack != null) {
                callBack.onFailure(CNConstants.LOGIN_CANCEL_ACTIVATE_CODE, "\u8d26\u53f7\u6fc0\u6d3b\u5931\u8d25");
            }
            clean();
        }
    };

    private static String URL;
    private static String URL_TITLE;
    private static CNCommonCallBack<CnLoginInfo> callBack;
    private static Context context;


    public static boolean needActivateAccount(int code) {
        // The unactivated code alone is not enough; a page URL must also have been parsed.
        return code == CNConstants.LOGIN_FAILED_UNACTIVATED_CODE && TextUtils.isEmpty(URL) == false;
    }

    //解析账户未激活H5 地址
    public static void parseUnactivatedUrl(JSONObject confidenceInfo) {
        if (confidenceInfo!=null){
            try{
                JSONObject obj = confidenceInfo.optJSONObject("ext");
                if (obj != null) {
                    // optString returns an empty string for a missing key, and TextUtils.isEmpty
                    // then keeps needActivateAccount false.
                    URL = obj.optString("url");
                    URL_TITLE = obj.optString("pageTitle");
                }
            }catch (Exception e){

            }


        }
    }

    //正式外部调用激活账号
    public static void toActivate(Context ctx, final CNCommonCallBack<CnLoginInfo> callback) {

        // Does nothing when no URL is stored or ctx is null, and the callback is then never
        // invoked.
        if (!TextUtils.isEmpty(URL) && ctx != null) {

            TBSdkLog.e(TAG, "open webview : " + URL_TITLE);
            TBSdkLog.e(TAG, "open webview : " + URL);
            callBack = callback;
            context = ctx;
            WebViewActivity.openUrl(ctx, URL, URL_TITLE);

            // Registered on the saved context, the same one clean later uses to unregister.
            LocalBroadcastManager.getInstance(context).registerReceiver(cancelReceiver, new IntentFilter(CNLoginAction.CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL.name()));
        }

    }

    //激活后用 ssoToken 登录
    public static void doSsoLogin(String ssotoken) {
        // Needs a prior toActivate for the context and a stored URL; otherwise the token is
        // dropped and no callback fires.
        if (!TextUtils.isEmpty(ssotoken) && context != null && !TextUtils.isEmpty(URL))
            MtopCNRequest.doSsoLogin(context, ssotoken, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
                @Override
                public void onSuccess(CnLoginInfo info) {
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                    clean();
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    if (callBack != null) {
                        callBack.onFailure(code, errorMsg);
                    }
                    clean();
                }
            });
    }

    /**
     * Unregisters before nulling context, because unregistering needs it.
     */
    private static void clean() {
        if (context != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cancelReceiver);
        URL = null;
        URL_TITLE = null;
        context = null;
        callBack = null;
    }
}
