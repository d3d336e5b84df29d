/*
 * Serves the base domain: it reports a fixed engine flag, copies app and device info from
 * HxBaseSdk into flat JSON fields, and relays the server time. The info methods answer
 * synchronously, while getServerTime answers whenever the base service's callback fires. When no
 * base service is registered, HxBaseSdk throws and handleHeApiException deals with the page's
 * request instead.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * [JSBridge API命名空间]
 *
 */
@HeDomain(name = "base")
public class HxBaseApi extends CustomApi {

    /**
     * 查询he实例基本信息
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void getHeInfo(final IHybridContext context) {
        // This needs no service, so it succeeds even when IBaseService is absent.
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("heNewVersion", true);
        _success(context, jsonUtil.buildParamJSONObject());
    }

    /**
     * 查询APP信息
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void getAppInfo(final IHybridContext context) {
        JsonUtil result = new JsonUtil();
        try {
            // A missing provider throws here, which skips the success below and goes to
            // handleHeApiException.
            AppInfo info = HxBaseSdk.getInstance().getAppInfo();
            // A null info from the service still yields success, just without any of these fields.
            if (info != null) {
                result.addParamString("appKey", info.appKey);
                result.addParamString("appId", info.appId);
                result.addParamString("appChannel", info.appChannel);
                result.addParamString("appName", info.appName);
                result.addParamString("appPackageName", info.appPackageName);
                result.addParamString("appVersionName", info.appVersionName);
                result.addParamString("appVersionCode", info.appVersionCode);
                result.addParamString("appEnv", info.appEnv);
                // appDebug and sdkVersionCode keep their boolean and int types, while the other
                // fields go out as strings. So appVersionCode arrives as text while sdkVersionCode
                // is numeric.
                result.addParamBoolean("appDebug", info.appDebug);
                result.addParamString("sdkVersionName", info.sdkVersionName);
                result.addParamInt("sdkVersionCode", info.sdkVersionCode);
            }
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException heApiException) {
            handleHeApiException(heApiException, context);
        }
    }

    /**
     * 查询设备信息
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void getDeviceInfo(final IHybridContext context) {
        JsonUtil result = new JsonUtil();
        try {
            DeviceInfo info = HxBaseSdk.getInstance().getDeviceInfo();
            // The same null rule as getAppInfo applies: a missing DeviceInfo gives success without
            // device fields.
            if (info != null) {
                result.addParamString("osPlatform", info.osPlatform);
                result.addParamString("osVersionName", info.osVersionName);
                result.addParamString("osVersionCode", info.osVersionCode);
                result.addParamString("deviceId", info.deviceId);
                result.addParamString("deviceBrand", info.deviceBrand);
                result.addParamString("deviceModel", info.deviceModel);
                result.addParamString("deviceType", info.deviceType);
                result.addParamString("localeLanguage", info.localeLanguage);
                result.addParamString("localeCountry", info.localeCountry);
                // isIphoneX is copied as a boolean and statusBarHeight as an int; the rest are
                // strings.
                result.addParamBoolean("isIphoneX", info.isIphoneX);
                result.addParamInt("statusBarHeight", info.statusBarHeight);
            }
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException heApiException) {
            handleHeApiException(heApiException, context);
        }
    }

    /**
     * 查询服务器时间
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void getServerTime(final IHybridContext context) {
        new JsonUtil(_getParams(context));
        try {
            // The server time comes back asynchronously, and only the callback replies, sending
            // the time as a long under the key time.
            HxBaseSdk.getInstance().getServerTime(new ServerTimeCallBack() {
                @Override
                public void onGetServerTime(long time) {
                    JsonUtil result = new JsonUtil();
                    result.addParamLong("time", time);
                    _success(context, result.buildParamJSONObject());
                }

                @Override
                public void onGetServerTimeError(String errorCode, String errorMsg) {
                    // The error code and message from the service pass through unchanged, already
                    // as strings.
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException heApiException) {
            handleHeApiException(heApiException, context);
        }
    }
}
