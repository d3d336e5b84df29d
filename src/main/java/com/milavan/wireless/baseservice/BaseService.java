/*
 * Gives hybrid pages basic app details, device details and the server's clock. App key, id,
 * channel and environment come from the static baseServiceAdapter, which the host must assign
 * before getAppInfo is called. The other app fields come from AppUtil, and the device fields from
 * SystemUtil. getServerTime sends an mtop request and parses the JSON reply into TimeStamp, whose
 * data.t is read as a long.
 */
package com.milavan.wireless.baseservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.base.IBaseService;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.SystemUtil;
import com.google.common.base.Charsets;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class BaseService implements IBaseService {

  /**
   * Static, so one adapter is shared by every BaseService instance; it stays null until the host
   * assigns it.
   */
  public static IBaseServiceAdapter baseServiceAdapter;

  @Override
  public void init(Context context) {

  }

  @Override
  public AppInfo getAppInfo() {
    AppInfo appInfo = new AppInfo();

    // Each field checks for null on its own, so a missing adapter gives four empty strings instead
    // of an exception.
    appInfo.appKey = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppKey();
    appInfo.appId = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppId();
    appInfo.appChannel = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppChannel();
    appInfo.appEnv = baseServiceAdapter == null ? "" : baseServiceAdapter.getAppEnv();

    appInfo.appName = AppUtil.getAppName();
    appInfo.appPackageName = AppUtil.getPackageName();
    appInfo.appVersionName = AppUtil.getVersionName();
    appInfo.appVersionCode = AppUtil.getVersionCode() + "";
    appInfo.appDebug = AppUtil.isDebug();

    // These SDK version values are fixed constants and are not read from any build data.
    appInfo.sdkVersionName = "2.0.6";
    appInfo.sdkVersionCode = 1;

    return appInfo;
  }

  @Override
  public DeviceInfo getDeviceInfo() {
    DeviceInfo deviceInfo = new DeviceInfo();

    deviceInfo.osPlatform = "android";
    deviceInfo.osVersionName = SystemUtil.getDeviceVersionName();
    deviceInfo.osVersionCode = SystemUtil.getDeviceVersionCode() + "";
    deviceInfo.deviceId = SystemUtil.getUtdid();
    deviceInfo.deviceBrand = SystemUtil.getDeviceBrand();
    deviceInfo.deviceModel = SystemUtil.getDeviceModel();
    // Any device for which isPda is false is reported as "phone".
    deviceInfo.deviceType = SystemUtil.isPda() ? "pda" : "phone";

    deviceInfo.localeLanguage = SystemUtil.getLocaleLanguage();
    deviceInfo.localeCountry = SystemUtil.getLocaleCountry();

    return deviceInfo;
  }

  @Override
  public void getServerTime(final ServerTimeCallBack callBack) {
    MtopRequest request = new MtopRequest();
    request.setApiName("mtop.common.getTimestamp");
    request.setVersion("1.0");
    // No session or encoding is requested, and the login UI is turned off, so the call can be made
    // before login.
    request.setNeedEcode(false);
    request.setNeedSession(false);
    MtopBusiness mtopBusiness = MtopBusiness.build(request);
    mtopBusiness.showLoginUI(false);
    mtopBusiness.protocol(ProtocolEnum.HTTP);
    mtopBusiness.reqMethod(MethodEnum.POST);
    mtopBusiness.registerListener(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        String result = new String(mtopResponse.getBytedata(), Charsets.UTF_8);
        // An empty body produces no callback at all, neither success nor error.
        if (!TextUtils.isEmpty(result)) {
          TimeStamp timeStamp = JSONObject.parseObject(result, TimeStamp.class);
          // For example, the body {"data":{"t":"12345"}} yields onGetServerTime(12345). A t value
          // that is not numeric makes Long.valueOf throw NumberFormatException.
          if (timeStamp != null && timeStamp.data != null && !TextUtils
              .isEmpty(timeStamp.data.t)) {
            if (callBack != null) {
              callBack.onGetServerTime(Long.valueOf(timeStamp.data.t));
            }
          } else if (callBack != null) {
            // A body that parses without data or t is reported with code "-1".
            callBack.onGetServerTimeError("-1", "获取失败");
          }
        }
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (callBack != null) {
          // onError and onSystemError both pass the mtop return code and message to the callback.
          callBack.onGetServerTimeError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (callBack != null) {
          callBack.onGetServerTimeError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }
      }
    });
    // The listener is registered before startRequest so it is in place when the response arrives.
    mtopBusiness.startRequest();
  }
}
