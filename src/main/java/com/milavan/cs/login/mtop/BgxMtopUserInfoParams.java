/*
 * Builds the user fields added to each Mtop call. It takes the personal user id and session from
 * the personal session. It adds ids from the default and group sessions only when they are
 * non-empty, and adds rider ids from the config service when it is present.
 */
package com.milavan.cs.login.mtop;

import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.mtop.ICNMtopUserInfoProvider;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

import java.util.HashMap;
import java.util.Map;

public class BgxMtopUserInfoParams implements ICNMtopUserInfoProvider {

    private Map<String, String> mUserParams;

    private final static String PERSONAL_USERID_KEY =  "personalUserId";
    private final static String PERSONAL_SESSION_KEY =  "personalSession";
    private final static String CP_KEY =  "cpExecuteUserId";
    private final static String FWD_KEY = "fwdExecuteUserId";

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call and replaces the field, so a map returned earlier is not
        // changed by later calls.
        mUserParams = new HashMap<>();

        IAccountService accountService = CourierSDK.instance().accountService();
        if (accountService == null) {
            // Without an account service no parameters are sent at all, not even empty ones.
            return null;
        }
        Session session = accountService.session("type_session_person");
        String sessionKey = null;
        if (session != null) {
            sessionKey = session.getSession();
        }
        User user = accountService.userInfo("type_session_person");

        String userId = "";
        if (user != null) {
            userId = user.getUserId();
        }

        // Both personal keys are always present: userId is "" when there is no user, and the
        // session is null when there is no session.
        mUserParams.put(PERSONAL_USERID_KEY, userId);
        mUserParams.put(PERSONAL_SESSION_KEY, sessionKey);

        User cpUser = accountService.userInfo("type_session_default");
        if (cpUser != null && !TextUtils.isEmpty(cpUser.getUserId())) {
            mUserParams.put(CP_KEY, cpUser.getUserId());
        }

        User fwdUser = accountService.userInfo("type_session_group");
        if (fwdUser != null && !TextUtils.isEmpty(fwdUser.getUserId())) {
            mUserParams.put(FWD_KEY, fwdUser.getUserId());
        }

        AbsConfig absConfig = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (absConfig != null) {
            // Rider values are stored exactly as the config returns them, including null.
            mUserParams.put("riderId", absConfig.getRiderId());
            mUserParams.put("riderCityId", absConfig.getRiderCityId());
            mUserParams.put("riderSiteId", absConfig.getRiderSiteId());
        }

        return mUserParams;
    }
}
