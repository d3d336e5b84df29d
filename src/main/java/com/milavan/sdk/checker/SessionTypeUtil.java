package com.milavan.sdk.checker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.IAccountService;

/**
 * Login and session check before a web page opens: the account must be logged in, and a page that
 * names a bizSessionType needs a session of that type.
 */
public class SessionTypeUtil {

    public static boolean checkSession(Context context, String url) {
        IAccountService accountService = CourierSDK.instance().accountService();
        if (accountService == null || !accountService.isLogin()) {
            return false;
        }
        String sessionType = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("bizSessionType");
        return TextUtils.isEmpty(sessionType) || accountService.session(sessionType) != null;
    }
}
