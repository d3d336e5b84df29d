/*
 * Domain module named "multi-operate" that configures the operate SDK. onAppCreated turns on four
 * switches in a CustomOperateConfig and installs it on the SDK singleton. onInitComponents
 * installs an account listener whose methods all forward to LoginManager, or to LogoutHelper for
 * logout. initAccountAsync, refreshUserInfo and onLogout have empty bodies. The getters for user
 * info, common params and common headers return null.
 */
package com.milavan.cs.domain;

import android.content.Context;

import com.milavan.domain.IBgxDomain;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.operate.listener.IAccountListener;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.login.LogoutHelper;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;

import java.util.Map;

/**
 * 运营领域.
 */
public class OperateDomain implements IBgxDomain {
    @Override
    public String getName() {
        return "multi-operate";
    }

    @Override
    public void onAppCreated() {
        // All four flags are set on the config before it is handed to the SDK, so the SDK never
        // sees a partly built config.
        CustomOperateConfig operateConfig = new CustomOperateConfig();
        operateConfig.registerNebulaOnWeex = true;
        operateConfig.registerCNCMtopOnWeex = true;
        operateConfig.registerCNCModalOnWeex = true;
        operateConfig.getKeyListenMapWithNebular = true;
        OperateSDK.getInstance().setCustomOperateConfig(operateConfig);
    }

    @Override
    public void initAccountAsync(Action<Boolean> action) {
    }

    @Override
    public void refreshUserInfo(Action<Boolean> action) {
    }

    @Override
    public void onInitComponents() {
        // Each method passes its arguments straight through. Login, avatar, refresh,
        // goToPercenCenter, goToSafeCenter and logout therefore behave exactly as LoginManager and
        // LogoutHelper do.
        IAccountListener accountListener = new IAccountListener() {
            @Override
            public void doLogin(Context context, IAccountService.LoginCallback callback) {
                LoginManager.doLogin(context, callback);
            }


            @Override
            public void getAvatar(Context context, Action<String> action) {
                LoginManager.getAvatar(context, action);
            }

            @Override
            public void refreshUserInfo(Action<Boolean> action) {
                LoginManager.refreshUserInfo(action);
            }

            @Override
            public void goToPercenCenter(Context context) {
                LoginManager.goToPercenCenter(context);
            }

            @Override
            public void goToSafeCenter(Context context) {
                LoginManager.goToSafeCenter(context);
            }

            @Override
            public void logout(Context context, Action<Boolean> action) {
                LogoutHelper.logout(context, action);
            }
        };
        OperateSDK.getInstance().setAccountListener(accountListener);
    }

    @Override
    public Object getUserInfo() {
        return null;
    }

    @Override
    public Map<String, String> getCommonParam() {
        return null;
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        return null;
    }

    @Override
    public void onLogout() {

    }
}
