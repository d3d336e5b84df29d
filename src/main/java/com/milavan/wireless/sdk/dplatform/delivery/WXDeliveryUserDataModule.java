/*
 * Weex module that lets script code report a finished login and read back the stored credentials.
 * loginSuccess turns the user JSON into a LoginRO via MtopDoConvert and hands it to
 * DeliveryUserCenter. It then stores company, account and password through DeliveryLoginDataCenter
 * and shows a toast with the user's real name. getLoginData returns what was stored.
 */
package com.milavan.wireless.sdk.dplatform.delivery;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXDeliveryUserDataModule extends WXModule {

    @JSMethod()
    public void loginSuccess(JSONObject param, JSONObject userData, final JSCallback callback) {
        // Without param nothing is converted or stored, but the callback below still fires.
        if (param != null) {
            String comp = param.getString("comp");
            String account = param.getString("account");
            String pwd = param.getString("pwd");

            LoginRO loginRO = MtopDoConvert.convert(userData);
            DeliveryUserCenter.getInstance().manualLogin(loginRO, mWXSDKInstance.getContext());
            DeliveryLoginDataCenter.save(
                    new DeliveryLoginDataCenter.LoginData(
                            comp,
                            account,
                            pwd
                    ),
                    mWXSDKInstance.getContext()
            );

            Toast.makeText(mWXSDKInstance.getContext(), "登录成功 : " + DeliveryUserCenter.getInstance().getUserRealName(), Toast.LENGTH_SHORT).show();
        }

        if (callback != null) {
            // The callback is always answered with an empty string, whether or not a login was
            // recorded.
            callback.invoke("");
        }

    }

    @JSMethod()
    public void getLoginData(final JSCallback callback) {
        callback.invoke(DeliveryLoginDataCenter.get(mWXSDKInstance.getContext()));
    }

}
