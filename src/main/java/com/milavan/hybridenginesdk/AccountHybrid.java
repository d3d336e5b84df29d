/*
 * Exposes a getUserInfo bridge method that returns one JSON string as a success. The string holds
 * the login user info under cnUserInfo and, when the account manager has one, the account user
 * info under userInfo.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.account.AccountManager;
import com.milavan.cnloginsdk.CNLoginManager;

public class AccountHybrid implements IHybrid {

    @HBMethod
    public void getUserInfo(ICNHbridContext CNHbridContext){
        JSONObject resultJson = new JSONObject();
        resultJson.put("cnUserInfo", CNLoginManager.getCnUserInfo());
        Object userJson = AccountManager.getInstance().getUserInfo();
        if(userJson != null) {
            resultJson.put("userInfo", userJson);
        }
        CNHbridContext.onSuccessDirect(resultJson.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
