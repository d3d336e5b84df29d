/*
 * Serves app and SDK configuration to JS: a bundle of contact and header info, one field of the
 * postman config looked up by name, the environment name, the app key, and whether the host is the
 * courier app. Values come from the CourierSDK singleton and from the "ConfigService" entry in
 * ServiceContainer. Each method fills in a CNWXResponse and hands it to the JS callback.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.BeanUtils;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNConfigInfo;
import com.milavan.sdk.common.weex.model.CNEnv;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.entity.ConfigData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.Map;

public class CNWXConfigModule extends WXModule{


    /**
     * Wraps the app key as the response data object for getAppKey.
     */
    public class CNAppKey implements Serializable{
        public String appKey;

        public CNAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }


    @JSMethod
    public void getConfigInfo(JSCallback callback) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        // Nothing is computed when the callback is null. The header reads "版本:
        // <appVersion>(<sdkVersion>)", with "-<env>" appended outside ONLINE.
        if(callback != null) {
            ConfigData configData = CourierSDK.instance().getConfigData();
            String navBarTitle = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
            if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE){
                navBarTitle += "-" + CourierSDK.instance().getSdkEnv();
            }
            String officeTel = "4000000000";
            String title = "联系客服";
            // Contact number and title keep their fixed defaults unless the whole config chain is
            // present. When it is, both come from the config, even if those fields are null.
            if (configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null) {
                officeTel = configData.klitPostmanConfig.data.milavan_official_tel;
                title = configData.klitPostmanConfig.data.milavan_official_tel_title;
            }
            SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
            // Every environment other than DAILY and PRE_ONLINE, ONLINE included, maps to
            // "online"; getEnv uses the same mapping.
            String env = sdkEnv == SDKEnv.DAILY ? "daily" : sdkEnv == SDKEnv.PRE_ONLINE ? "preonline" : "online";
            String appKey = null;
            // The app key stays null when no service is registered under "ConfigService".
            BgxConfigService cs = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
            if (cs != null) {
                appKey = cs.appKey;
            }
            cnwxResponse.data = new CNConfigInfo(title, officeTel, navBarTitle, env, appKey);
            cnwxResponse.success = true;
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    @JSMethod
    public void getConfigForMainKey(String mainKey,JSCallback callback) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        if(TextUtils.isEmpty(mainKey)){
            cnwxResponse.success = false;
            cnwxResponse.data = null;
            cnwxResponse.error = "mainKey cannot be empty!";
        }
        ConfigData configData = CourierSDK.instance().getConfigData();
        if (configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null) {
            Map<String, Object> param = BeanUtils.objectToMap(configData.klitPostmanConfig.data);
            if (!CommonUtils.isEmpty(param)){
                if (param.containsKey(mainKey)) {
                    cnwxResponse.success = true;
                    cnwxResponse.data =  param.get(mainKey);
                }else {
                    cnwxResponse.success = false;
                    cnwxResponse.data = null;
                    cnwxResponse.error = "no such key for value";
                }
            }
        }
        if(callback != null){
            callback.invoke(cnwxResponse);
        }
    }


    @JSMethod
    public void getEnv(JSCallback callback){
        // The callback is used without a null check, so JS must always pass one.
        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String env = sdkEnv == SDKEnv.DAILY ? "daily" : sdkEnv == SDKEnv.PRE_ONLINE ? "preonline" : "online";
        CNWXResponse cnwxResponse = new CNWXResponse();
        cnwxResponse.data = new CNEnv(env);
        cnwxResponse.success = true;
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
    }

    @JSMethod
    public void getAppKey(JSCallback callback){
        // If the service is not registered, the callback is never invoked.
        BgxConfigService cs = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (cs != null) {
            String appKey = cs.appKey;
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.data = new CNAppKey(appKey);
            cnwxResponse.success = true;
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    @JSMethod
    public void isBGX(JSCallback callback){
        CNWXResponse cnwxResponse = new CNWXResponse();
        // The answer is carried in the success flag itself, and no data is set.
        cnwxResponse.success = CourierSDK.instance().isCourierAPP();
        if(callback != null){
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }
}
