/*
 * Declares the account service: login and logout with callbacks, the login state and the
 * enterprise-or-personal check, sessions looked up by a type key, and the current user or a given
 * user. The only method with a body, cpUserInfo, reads userInfo() and copies its fields into the
 * SDK's UserInfo form. That method therefore depends on userInfo() returning the current account,
 * or null when there is none.
 */
package com.milavan.wireless.common.service.account;

import android.content.Context;

import com.milavan.wireless.common.service.Action;

import java.util.List;

/**
 * Desc: 账号服务
 */
public interface IAccountService {

    /**
     * Type keys accepted by session(String type).
     */
    public static final String TYPE_SESSION_PERSON = "type_session_person";
    public static final String TYPE_SESSION_KUAIDI = "type_session_kuaidi";
    public static final String TYPE_SESSION_GROUP = "type_session_group";
    public static final String TYPE_SESSION_DEFAULT = "type_session_default";

    // 判断是否登录的开关
    public boolean isLogin();

    /**
     * 是否有企业用户，判断是企业还是个人身份
     */
    public boolean isHasEnterpriseUser();

    public void doLogin(Context context, Action<String> loginCallback);

    public void doLogout(Action<Boolean> logoutCallback);

    public Session session(String type);

    public Session session();

    public User userInfo();

    public User userInfo(String userId);

    /** Keeps the changes made to the current user (its face-verification state) for later userInfo() calls. */
    public void saveUserInfo(com.milavan.sdk.user.entity.User user);

    /**
     * The current account in the courier-platform form the SDK screens take; null when there is
     * none.
     */
    default com.milavan.sdk.user.entity.UserInfo cpUserInfo() {
        // Most User getters turn null into an empty string, so the copy carries "" rather than
        // null for those fields; for example, a user with no city yields setCity(""). Name, phone
        // and cpCode are copied as stored, so they can still be null.
        User user = userInfo();
        if (user == null) {
            return null;
        }
        return new com.milavan.sdk.user.entity.UserInfo().setCpCode(user.getCpCode())
                .setUserId(user.getUserId()).setName(user.getName()).setAvatarUrl(user.getAvatarUrl())
                .setPhone(user.getPhone()).setEmployeeNo(user.getEmployeeNo()).setDuty(user.getDuty())
                .setCity(user.getCity()).setCompany(user.getCompany()).setCompanyType(user.getCompanyType())
                .setWorkStation(user.getWorkStation());
    }

    /* 获取所有账号配置信息 */
    public List<User> getAllUserInfos();

    public void refreshUserInfo(final Context ctx, Action<Boolean> logoutCallback);

    public void navByScene(Context context,String mchId);


    public interface LoginCallback {
        void onSuccess();

        void onFail(String code, String error);
    }
}
