/*
 * Answers the WindVane "getUserInfo" action with session and profile fields for two accounts,
 * "type_session_person" as personal and "type_session_default" as business. They are read from the
 * SDK account service and returned under "user" as a UserInfo object. The object is serialized
 * with fastjson and then reparsed into an org.json JSONObject before being added to the result.
 * Only getUserInfo is dispatched; every other action returns false.
 */
package com.milavan.sdk.common.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.sdk.router.util.StringUtil;

import org.json.JSONObject;

public class CnUserPlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "CnUserPlugin";
    private static final String ACTION_GET_USER_INFO = "getUserInfo";
    private static final String ACTION_CP_IS_LOGIN = "cpIsLogin";
    private static final String ACTION_CP_GO_LOGIN = "cpGoLogin";


    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        if (StringUtil.equalString(action, ACTION_GET_USER_INFO)) {
            doActionGetUserInfo(params, callback);
            return true;
        }
        return false;
    }

    private void doActionGetUserInfo(final String params, final WVCallBackContext callback) {
        // Every field starts as null, so a missing service, session or user leaves that value
        // empty instead of failing.
        String cnPersonalSession = null;
        String cnPPUserId = null;
        String cnPPCpCode = null;
        String cnPPPhone = null;
        String cnBuinessSession = null;
        String cnBussinessUserId = null;
        String cnBussinessCpCode = null;
        String cnBussinessPhone = null;
        IAccountService accountService = CourierSDK.instance().accountService();
        // Without an account service, the reply still holds both user objects, only with no values
        // set, plus an empty cpUser.
        if (null != accountService) {
            //personal account
            Session personalSession = accountService.session("type_session_person");
            if (null != personalSession) {
                cnPersonalSession = personalSession.getSession();
            }
            User personalUser = accountService.userInfo("type_session_person");
            if (null != personalUser) {
                cnPPUserId = personalUser.getUserId();
                cnPPCpCode = personalUser.getCpCode();
                cnPPPhone = personalUser.getPhone();
            }
            //bussiness account
            Session bussinessSession = accountService.session("type_session_default");
            if (null != bussinessSession) {
                cnBuinessSession = bussinessSession.getSession();
            }
            User bussinessUser = accountService.userInfo("type_session_default");
            if (null != bussinessUser) {
                cnBussinessUserId = bussinessUser.getUserId();
                cnBussinessCpCode = bussinessUser.getCpCode();
                cnBussinessPhone = bussinessUser.getPhone();
            }
        }
        // Only session, userId, cpCode and phone are filled; the remaining CnUser fields keep
        // their defaults.
        UserInfo.CnUser cnPersonalUser = new UserInfo.CnUser();
        cnPersonalUser.session = cnPersonalSession;
        cnPersonalUser.userId = cnPPUserId;
        cnPersonalUser.cpCode = cnPPCpCode;
        cnPersonalUser.phone = cnPPPhone;

        UserInfo.CnUser cnBussinessUser = new UserInfo.CnUser();
        cnBussinessUser.session = cnBuinessSession;
        cnBussinessUser.userId = cnBussinessUserId;
        cnBussinessUser.cpCode = cnBussinessCpCode;
        cnBussinessUser.phone = cnBussinessPhone;

        UserInfo userInfo = new UserInfo();
        userInfo.cnPersonalUser = cnPersonalUser;
        userInfo.cnBusinessUser = cnBussinessUser;
        // cpUser is always a new, empty object, so its key is present in the reply but carries
        // only default values.
        userInfo.cpUser = new UserInfo.CpUser();

        WVResult wvResult = new WVResult();
        try {
            // fastjson leaves out null fields by default, so missing values appear as absent keys.
            // For example, a user with nothing set serializes as {"companyType":0}, because an int
            // field is always written.
            String userInfoStr = JSON.toJSONString(userInfo);
            // If serializing or reparsing throws, "user" is simply left out and the callback still
            // receives success.
            JSONObject jsonObject = new JSONObject(userInfoStr);
            wvResult.addData("user", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != callback) {
            callback.success(wvResult);
        }
    }
}
