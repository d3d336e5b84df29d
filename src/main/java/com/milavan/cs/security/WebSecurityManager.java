package com.milavan.cs.security;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

/**
 * Gives web pages the courier's session id, encrypted with the device security store, for the
 * "cnMobileSid" cookie.
 */
public class WebSecurityManager {

    /**
     * The current person session's id, encrypted; null when nobody is logged in or the device
     * cipher is not available.
     */
    public static String encryptSessionId(Context context) {
        IAccountService accountService = ServiceContainer.getInstance().getService(IAccountService.class);
        Session session = accountService == null ? null : accountService.session("type_session_person");
        String sessionId = session == null ? null : session.getSession();
        if (context == null || TextUtils.isEmpty(sessionId)) {
            return null;
        }
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        IDynamicDataEncryptComponent cipher = manager == null ? null : manager.getDynamicDataEncryptComp();
        return cipher == null ? null : cipher.dynamicEncryptDDp(sessionId);
    }
}
