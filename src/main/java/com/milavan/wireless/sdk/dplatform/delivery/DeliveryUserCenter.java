package com.milavan.wireless.sdk.dplatform.delivery;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * Holds the delivery user who logged in, in memory and in the app's preferences.
 */
public class DeliveryUserCenter {

    private static final String SP_NAME = "delivery_user";

    private static final DeliveryUserCenter INSTANCE = new DeliveryUserCenter();

    private UserPO mUser;

    public static DeliveryUserCenter getInstance() {
        return INSTANCE;
    }

    public void manualLogin(LoginRO loginRO, Context context) {
        mUser = loginRO == null ? null : loginRO.data;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("user", mUser == null ? null : JSON.toJSONString(mUser))
                .apply();
    }

    public String getUserRealName() {
        return mUser == null ? null : mUser.realName;
    }
}
