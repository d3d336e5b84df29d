/*
 * Hands the current courier account's user info to hybrid pages: getUserInfo serializes the SDK's
 * userInfo object to JSON with fastjson and returns it through the caller's success callback,
 * while activity results are ignored.
 */
package com.milavan.base.hybridmodule;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.sdk.CourierSDK;

/**
 * 账户的相关功能封装
 */

public class AccountHybrid implements IHybrid {
    @HBMethod
    public void getUserInfo(ICNHbridContext context) {
        context.onSuccess(JSON.toJSONString(CourierSDK.instance().accountService().userInfo()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
