/*
 * Serves JavaScript bridge calls from H5 pages in the Nebula container. onPrepare registers the
 * action names, and handleEvent matches each event's action and answers through the
 * H5BridgeContext, either at once or later from a picker, permission, location or activity-result
 * callback. The actions cover session and user info, tracking, page navigation, pickers, key-value
 * storage, location, speech, operation configs, permissions and video capture. mContext is
 * refreshed from the config service on every event and read later by the device-id, location and
 * GPS checks. Video capture spans two calls: handleEvent parks the bridge context in a static map,
 * and onGetResult answers it.
 */
package com.milavan.sdk.common.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.Otto;
import com.milavan.cs.auth.TaoBaoBindHelper;
import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.cs.home.permission.PermissionCheck;
import com.milavan.one.hybrid.common.utils.TTSManager;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.milavan.pickview.city.JsonSaveUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.PickerResult;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.VideoUtils;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.common.webview.model.UserModel;
import com.milavan.sdk.common.weex.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.biz.operation_activity.OperationConfigHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.login.LogoutHelper;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements OnH5ActivityResult so that activity results, such as the recorded video, come back to
 * this plugin once onInitialize has registered it.
 */
public class H5JsApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {
    public static final String TAG = "H5JsApiPlugin";

    /**
     * userinfo中的sessionCode、openId等字段
     */
    public static final String BASE_HYBRID = "getBaseInfo";

    /**
     * Action for going back to a page; it may carry a data object that is appended to the target
     * url and also handed to Otto.setPopResult.
     */
    public static final String CN_POP_TO = "cnPopTo";
    public static final String CN_LAUNCH_TO = "cnLaunchTo";

    /**
     * 新首页页面间跳转
     */
    public static final String START_HOME_PAGE = "startHomePage";

    /**
     * 用于是否可以重渲染
     */
    public static final String NO_RE_RENDER = "noRender";

    /**
     * Parameter key holding the target url, read by both the cnPopTo and cnLaunchTo branches.
     */
    public static final String NAV_URL = "navurl";

    /**
     * 返回上一个页面，页面回退且恢复重渲染
     */
    public static final String RESUME_FROM_NATIVE = "resumeFromNative";
    public static final String USER_TRACK = "userTrack";
    public static final String SEND_SMS = "sendMessageSMS";

    /**
     * 城市选择器
     */
    public static final String CHOOSE_CITY = "CNCChooseCity";

    /**
     * 开启日期选择器
     */
    public static final String CHOOSE_DATE = "CNCDatePicker";

    /**
     * //取存储
     */
    public static final String GET_STORAGE_BY_KEY = "CNCGetItem";
    /**
     * 获取app版本号
     */
    public static final String GET_VERSION = "CNCGetVersion";
    /**
     * 设置存储
     */
    public static final String SET_STORAGE_BY_KEY = "CNCSetItem";
    /**
     * 获取当前定位的 adCode
     */
    public static final String GET_AD_CODE = "getAdCode";
    /**
     * 是否为快递员App
     */
    public static final String IS_COURIER_APP = "CNCIsCourierAPP";
    /**
     * 退出登录
     */
    public static final String LOGOUT = "CNCLogout";
    /**
     * 获取当前位置
     */
    public static final String GET_LOCATION = "CNCLocation";
    /**
     * 隐藏城市选择器
     */
    public static final String HIDE_CHOOSE_CITY_PIKER = "CNCHideCityPicker";
    /**
     * TTS播放
     */
    public static final String TTS_VOICE = "CNCVoice.voice";

    /**
     * 获取业务cpCode
     */
    public static final String BIZ_CP_CODE = "getBizCpCode";

    /**
     * Sdk cp 信息
     */
    public static final String SDKCPINFO = "sdkCpInfo";

    /**
     * 根据类型获取当前运营配置
     */
    public static final String GET_ACTIVE_CONFIG_BY_HANDLENAME_AND_KEY = "getActiveConfigByHandleNameAndKey";

    /**
     * 激活配置的key
     */
    public static final String ACTIVE_CONFIG_KEY = "activeConfigKey";
    /**
     * 录像
     */
    public static final String CAPTURE_VIDEO = "capture_video";

    /**
     * 系统权限申请
     */
    public static final String CHECKPERMISSION = "CNPermission.checkAndRequest";

    /**
     * 淘宝账号绑定
     */
    public static final String TAOBAO_BIND = "TaoBao.checkAuthBind";


    /**
     * Parameter key read by cnLaunchTo; the value HomeTab routes the url to a home-tab broadcast
     * instead of the router.
     */
    public static final String PAGE_TYPE = "pageType";
    public static final String PAGE_TYPE_HOME_TAB = "HomeTab";


    private TTSManager ttsManager;

    //存储key-value
    public static final String STORE_PARAM_KEY = "store_key";
    /**
     * Key used both for the value written by storeKeyValue and for the field returned inside data
     * by getKeyValue.
     */
    public static final String STORE_PARAM_VALUE = "store_value";

    /**
     * key value store
     * value
     */
    public static final String STORE_KEY_VALUE = "storeKeyValue";
    /**
     * key value get
     */
    public static final String GET_KEY_VALUE = "getKeyValue";

    public static final String ON_ACCS_DATA = "onACCSData";

    /**
     * octans
     */
    public static final String CN_OCTANS_CONFIG = "updateOctansConfig";
    public static final String CN_LOCATION_PERMISSION = "checkLocationPermission";
    public static final String CN_GET_DEVICE_ID = "getDeviceId";

    /**
     * Resolved once, when the plugin is built; the branches that need an application context check
     * it for null first and reply without location or user-agent data when it is missing.
     */
    private BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
    private CityPickerView cityPicker;

    /**
     * Static, so it is shared by every plugin instance and keyed only by action name; a second
     * capture request replaces the bridge context stored by the first.
     */
    private static HashMap<String, H5BridgeContext> CALLBACK_MAP = new HashMap<>();

    /**
     * Set at the start of every handleEvent from the config service, and left unchanged when the
     * service is absent. It is read by the device-id branch, the location-permission branch and
     * isGpsOpen.
     */
    private Context mContext;

    /**
     * Registering with H5ActivityResultManager is what routes onGetResult calls to this instance;
     * onRelease undoes it.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        H5ActivityResultManager.getInstance().put(this);
    }

    /**
     * Releases the speech manager if one exists, and unregisters from activity results so a
     * released plugin gets no further callbacks.
     */
    @Override
    public void onRelease() {
        if (ttsManager != null) {
            ttsManager.release();
        }

        H5ActivityResultManager.getInstance().remove(this);
    }

    /**
     * Only actions added here are sent to handleEvent. Adding a new branch there also needs a
     * matching addAction here.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(ON_ACCS_DATA);
        filter.addAction(RESUME_FROM_NATIVE);
        filter.addAction(BASE_HYBRID);
        filter.addAction(USER_TRACK);
        filter.addAction(CN_POP_TO);
        filter.addAction(SEND_SMS);
        filter.addAction(CHOOSE_CITY);
        filter.addAction(CHOOSE_DATE);
        filter.addAction(GET_STORAGE_BY_KEY);
        filter.addAction(SET_STORAGE_BY_KEY);
        filter.addAction(GET_VERSION);
        filter.addAction(GET_AD_CODE);
        filter.addAction(IS_COURIER_APP);
        filter.addAction(LOGOUT);
        filter.addAction(GET_LOCATION);
        filter.addAction(HIDE_CHOOSE_CITY_PIKER);
        filter.addAction(TTS_VOICE);
        filter.addAction(BIZ_CP_CODE);
        filter.addAction(SDKCPINFO);
        filter.addAction(GET_ACTIVE_CONFIG_BY_HANDLENAME_AND_KEY);
        filter.addAction(ACTIVE_CONFIG_KEY);
        filter.addAction(CAPTURE_VIDEO);
        filter.addAction(TAOBAO_BIND);
        filter.addAction(CHECKPERMISSION);
        filter.addAction(STORE_KEY_VALUE);
        filter.addAction(GET_KEY_VALUE);
        filter.addAction(START_HOME_PAGE);
        filter.addAction(CN_LAUNCH_TO);
        filter.addAction(CN_GET_DEVICE_ID);
        filter.addAction(CN_LOCATION_PERMISSION);
        filter.addAction(CN_OCTANS_CONFIG);
    }

    /**
     * Returning true tells the container the action was consumed. The first try holds an
     * if/else-if chain and the second holds independent if blocks. Branches that do not return in
     * the first part (cnPopTo, getActiveConfigByHandleNameAndKey) go on through the second part
     * and end at return false.
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        // Looked up again on every event, unlike the field, so mContext follows the service's
        // current context.
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            mContext = configService.context;
        }
        try {
            String action = event.getAction();
            if (BASE_HYBRID.equals(action)) {
                // An empty bizSessionType selects the default account session; otherwise that type
                // picks which session and user are read.
                String bizSessionType = H5Utils.getString(event.getParam(), "bizSessionType");
                Session session;
                User userInfo;
                H5BaseRequestParam tempParam = new H5BaseRequestParam();
                if (TextUtils.isEmpty(bizSessionType)) {
                    session = CourierSDK.instance().accountService().session();
                    userInfo = CourierSDK.instance().accountService().userInfo();
                } else {
                    session = CourierSDK.instance().accountService().session(bizSessionType);
                    userInfo = CourierSDK.instance().accountService().userInfo(bizSessionType);
                }
                // User fields are filled only when both objects exist and the session reports OK.
                // Otherwise data still carries the user agent, extend data and config data, with
                // the user fields left unset.
                if (session != null && userInfo != null) {
                    if (session.isOK()) {
                        tempParam.user_id = userInfo.getOpenID();
                        tempParam.session_code = session.getSession();
                        tempParam.cp_code = userInfo.getCpCode();
                        tempParam.userinfo = new UserModel(userInfo);
                    }
                }
                if (bgxConfigService != null) {
                    // The user agent string is parsed as JSON, so it is sent as an object rather
                    // than as a string.
                    tempParam.user_agent = JSON.parseObject(Environment.getUserAgent(bgxConfigService.context));
                }
                String extendData = CourierSDK.instance().getConfigData().extendData;
                if (extendData != null) {
                    tempParam.extend_data = JSON.parseObject(extendData);
                }
                String configData = CourierSDK.instance().getConfigData().configData;
                if (configData != null) {
                    tempParam.config_data = JSON.parseObject(configData);
                }
                // Runs after every field is filled, so it sees whatever session and user values
                // were set above.
                tempParam.assignSessionAndUid();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                jsonObject.put("data", tempParam);
                bridgeContext.sendBridgeResult(jsonObject);

                CNLog.d("js bridge userinfo:\n" + jsonObject.toJSONString());
                return true;
            } else if (SDKCPINFO.equals(action)) {
                // Always answers success false with null data, whatever parameters are sent.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("data", null);
                bridgeContext.sendBridgeResult(jsonObject);
                return true;
            } else if (USER_TRACK.equals(action)) {
                String pageName = H5Utils.getString(event.getParam(), "pageName");
                String utAction = H5Utils.getString(event.getParam(), "action");
                // A missing param object becomes an empty one, and every value is turned into a
                // string because customHit takes a Map of String to String; for example {"n":1}
                // becomes n="1".
                JSONObject param = H5Utils.getJSONObject(event.getParam(), "param", new JSONObject());
                Map<String, String> trackParam = new HashMap<String, String>();
                for (String key : param.keySet()) {
                    trackParam.put(key, param.getString(key));
                }

                if (StringUtil.isBlank(pageName)) {
                    Log.w(TAG, "pageName is blank!");
                    // Falls back to the page name UT currently tracks, so the page update below
                    // never gets a blank name.
                    pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                }
                // The top H5 page's context is cast to Activity; this runs before the action
                // check, so the page name is updated even when no hit is sent.
                CNStatisticHelper.updatePageName((Activity) H5Util.getH5Service().getTopH5Page().getContext().getContext(), pageName);

                // A blank action still returns true, so the call counts as handled although no
                // event is recorded.
                if (StringUtil.isBlank(utAction)) {
                    android.util.Log.e(TAG, "utAction is blank!");
                    return true;
                }
                CNStatisticHelper.customHit(pageName, utAction, trackParam);
                return true;
            } else if (CN_POP_TO.equals(action)) {
                /*
                    如果带有data，将其拼接到url并回传给目标页面
                 */
                android.util.Log.d(CN_POP_TO, "action param: " + event.getParam().toJSONString());
                String url = H5Utils.getString(event.getParam(), NAV_URL);
                android.util.Log.d(CN_POP_TO, "url: " + url);
                JSONObject data = event.getParam().getJSONObject("data");
                if (data != null) {
                    Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                    for (String key : data.keySet()) {
                        uriBuilder.appendQueryParameter(key, data.getString(key));
                    }
                    url = uriBuilder.build().toString();
                    // The raw data JSON is also stored for the target page, alongside the query
                    // string.
                    Otto.setPopResult(data.toJSONString());
                }
                android.util.Log.d(TAG, "build url: " + url);
                // The blank check runs on the url after query parameters were appended.
                if (StringUtil.isBlank(url)) {
                    //如果是空则直接关闭当前页面
                    event.getActivity().finish();
                } else {
                    // With no data the target page is reopened with CLEAR_TOP and no extra
                    // parameters.
                    if (data == null) {
                        //如果没有附带参数，跳转到指定页面
                        CommonRouter.getInstance().launch(url, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    } else {
                        // Either an explicit noRender true in data or a url starting with
                        // voice_input adds SINGLE_TOP and a noRender flag, so an existing instance
                        // on top is reused rather than created anew.
                        if ((data.containsKey(NO_RE_RENDER) && data.getBoolean(NO_RE_RENDER)) || url.startsWith("voice_input")) {
                            //如果附带参数，且不需要重新渲染
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("data", data.toJSONString());
                            params.put("noRender", true);
                            CommonRouter.getInstance().launch(url, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, params);
                        } else {
                            // Otherwise only CLEAR_TOP is used and data is passed along without
                            // the noRender flag.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("data", data.toJSONString());
                            CommonRouter.getInstance().launch(url, Intent.FLAG_ACTIVITY_CLEAR_TOP, params);
                        }
                    }
                    //finish the webview of weex
                    event.getActivity().finish();
                }

            } else if (SEND_SMS.equals(action)) {
                // Numbers are joined with a trailing semicolon each; ["111","222"] gives
                // smsto:111;222; and an empty list gives plain smsto:.
                String phoneNumbers = "";
                JSONArray jsonArray = H5Utils.getJSONArray(event.getParam(), "phoneNumbers", new JSONArray());
                String message = H5Utils.getString(event.getParam(), "content");
                if (jsonArray.size() > 0) {
                    int count = jsonArray.size();
                    for (int i = 0; i < count; i++) {
                        phoneNumbers += jsonArray.get(i) + ";";
                    }
                }
                // Opens the system compose screen with the body filled in; this code does not send
                // the message itself.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("smsto:" + phoneNumbers));
                smsIntent.putExtra("sms_body", message);
                event.getActivity().startActivity(smsIntent);
                return true;
            } else if (CHOOSE_CITY.equals(action)) {
                Context context = H5Util.getH5Service().getTopH5Page().getContext().getContext();
                // A new picker is built on every call and kept in the field so CNCHideCityPicker
                // can dismiss it later.
                cityPicker = new CityPickerView(context);
                cityPicker.setSelectListener(new CityPicker.CityPickerListener() {
                    @Override
                    public void onDrawFinish() {

                    }

                    @Override
                    public void selected(String province, String adCode, String provinceCode, String cityCode, String distinctCodes) {
                        JSONObject result = new JSONObject();
                        result.put("cityName", cityCode);
                        result.put("adcode", adCode);
                        bridgeContext.sendBridgeResult(result);
                    }
                });
                // Cities come from the locally cached JSON file and are not fetched here.
                String cities = JsonSaveUtil.getInstance(context).getJsonFromCacheFile();
                cityPicker.setData(cities);
                cityPicker.hideCountry();
                cityPicker.show();
                return true;
            } else if (CHOOSE_DATE.equals(action)) {
                Context context = H5Util.getH5Service().getTopH5Page().getContext().getContext();
                JSONObject param = event.getParam();
                // Missing strings default to empty and autohide defaults to true; all are passed
                // straight to DatePickerView.pickDate.
                String selectedDate = H5Utils.getString(param, "selectedDate", "");
                String endDate = H5Utils.getString(param, "endDate", "");
                String startDate = H5Utils.getString(param, "startDate", "");
                String format = H5Utils.getString(param, "dateFormat", "");
                String title = H5Utils.getString(param, "title", "");
                boolean autoHide = H5Utils.getBoolean(param, "autohide", true);

                DatePickerView.OnPickListener onPickListener = new DatePickerView.OnPickListener() {
                    @Override
                    public void onPick(boolean isOK, String result) {
                        //success  = true ，selected date，else nothing
                        if (isOK) {
                            PickerResult cnResult = new PickerResult();
                            cnResult.setSuccess(true);
                            cnResult.setDidFinish(true);
                            CNPickModel model = new CNPickModel(result);
                            cnResult.setData(model);
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(cnResult);
                            bridgeContext.sendBridgeResult(jsonObject);
                        } else {
                            PickerResult cnResult = new PickerResult();
                            cnResult.setSuccess(true);
                            cnResult.setDidFinish(false);
                            JSONObject jsonObject = (JSONObject) JSON.toJSON(cnResult);
                            bridgeContext.sendBridgeResult(jsonObject);
                        }
                    }
                };
                DatePickerView.pickDate(context, title, selectedDate, endDate, startDate, format, autoHide, onPickListener);
                return true;
            } else if (GET_STORAGE_BY_KEY.equals(action)) {
                String key = event.getParam().getString("key");
                // Reads a boolean preference that defaults to true for an unknown key, and returns
                // it under value.
                boolean autoHide = PreferencesUtils.getBoolean(key, true);
                JSONObject result = new JSONObject();
                result.put("value", autoHide);
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (GET_VERSION.equals(action)) {
                // For example app 1.2.0 with SDK 3.4 gives 1.2.0(3.4); outside the ONLINE
                // environment a hyphen and the environment's string form are appended.
                String version = CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
                if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
                    version += "-" + CourierSDK.instance().getSdkEnv();
                }
                JSONObject result = new JSONObject();
                result.put("version", version);
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (SET_STORAGE_BY_KEY.equals(action)) {
                JSONObject param = event.getParam();
                String key = param.getString("key");
                // getBooleanValue yields false when value is missing, so a call without a value
                // stores false.
                boolean value = param.getBooleanValue("value");
                PreferencesUtils.putBoolean(key, value);
                JSONObject result = new JSONObject();
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (GET_AD_CODE.equals(action)) {
                // Answers an empty object when the service or the cached location is missing, so
                // the page must treat a missing adCode as unknown.
                JSONObject result = new JSONObject();
                if (bgxConfigService != null) {
                    SimpleLocation locationInfo = LocationUtils.getLatestLocation(bgxConfigService.context);
                    if (locationInfo != null) {
                        result.put("adCode", locationInfo.getAdCode());
                    }
                }
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (IS_COURIER_APP.equals(action)) {
                JSONObject result = new JSONObject();
                result.put("isCourierApp", CourierSDK.instance().isCourierAPP());
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (LOGOUT.equals(action)) {
                // No bridge result is sent; the page gets no reply after logout starts.
                LogoutHelper.logout(event.getActivity(), null);
                return true;
            } else if (GET_LOCATION.equals(action)) {
                JSONObject result = new JSONObject();
                if (bgxConfigService != null) {
                    SimpleLocation locationInfo = LocationUtils.getLatestLocation(bgxConfigService.context);
                    // Without a cached location both coordinates are sent as 0.0; without the
                    // config service the reply is an empty object.
                    double longitude = 0.0;
                    double latitude = 0.0;
                    if (locationInfo != null) {
                        latitude = locationInfo.getLatitude();
                        longitude = locationInfo.getLongitude();
                    }
                    result.put("latitude", latitude);
                    result.put("longitude", longitude);
                }
                bridgeContext.sendBridgeResult(result);
                return true;
            } else if (HIDE_CHOOSE_CITY_PIKER.equals(action)) {
                // Clearing the field after dismiss makes a second hide call do nothing.
                if (cityPicker != null) {
                    cityPicker.dismiss();
                    cityPicker = null;
                }
                return true;
            } else if (TTS_VOICE.equals(action)) {
                JSONObject param = event.getParam();
                String text = H5Utils.getString(param, "text", "");
                float tempRate = H5Utils.getFloat(param, "rate", 0.5f);
                double rate = tempRate;
                // Maps the page's rate around a midpoint of 0.5: rate 0.5 gives 0, 1.0 gives 500
                // and 0.0 gives -500.
                rate = (rate - 0.5) * 1000;
                int rateParam = (int) (rate);
                // Volume 1.0 becomes 100 and 0.5 becomes 50.
                int volume = (int) (H5Utils.getFloat(param, "volume", 1.0f) * 100);
                double pitchParam = H5Utils.getFloat(param, "pitch", 1.0f) - 1.0f;
                // Pitch is shifted so 1.0 is zero, then scaled so that 0.75 above it reaches 500;
                // pitch 1.75 gives 500 and 0.25 gives -500, truncated to int below.
                pitchParam = pitchParam / 0.75 * 500;
                Context context = H5Util.getH5Service().getTopH5Page().getContext().getContext();
                VoiceReadUtil.readText(context, text, "pcm", volume, rateParam, (int) pitchParam);
                return true;
            } else if (BIZ_CP_CODE.equals(action)) {
                // When no user is signed in no result is sent, although the call still returns
                // true.
                User user = CourierSDK.instance().accountService().userInfo();
                if (user != null) {
                    String cpCode = user.getCpCode();
                    if (cpCode == null) {
                        cpCode = "";
                    }
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    JSONObject data = new JSONObject();
                    data.put("bizCpCode", cpCode);
                    result.put("data", data);
                    bridgeContext.sendBridgeResult(result);
                }
                return true;
            } else if (GET_ACTIVE_CONFIG_BY_HANDLENAME_AND_KEY.equals(action)) {
                try {
                    String currentUrl = H5Util.getH5Service().getTopH5Page().getUrl();
                    // An empty page url or an empty config map returns without any bridge result.
                    if (TextUtils.isEmpty(currentUrl)) {
                        return true;
                    }
                    JSONObject param = event.getParam();
                    String handleName = param.getString("handleName");
                    String configKey = param.getString("configKey");
                    Map<String, ConfigModel> operationConfigMap = OperationConfigHelper.getActiveOperationConfig(event.getActivity(), handleName, currentUrl);
                    if (operationConfigMap == null || operationConfigMap.isEmpty()) {
                        return true;
                    }
                    ConfigModel resultConfigModel = null;
                    String resultKey = configKey;
                    // Without a configKey the first entry in the map's iteration order is chosen;
                    // an entry with an empty key or null model ends the call without a reply.
                    if (TextUtils.isEmpty(configKey)) {
                        Iterator<Map.Entry<String, ConfigModel>> iterator = operationConfigMap.entrySet().iterator();
                        Map.Entry<String, ConfigModel> entry = iterator.next();
                        if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                            return true;
                        } else {
                            resultKey = entry.getKey();
                            resultConfigModel = entry.getValue();
                        }
                    } else {
                        resultKey = configKey;
                        resultConfigModel = operationConfigMap.get(configKey);
                    }
                    JSONObject result = new JSONObject();
                    // pageUrl is null when the requested key has no model or that model has no
                    // page url, and configKey still echoes the requested key.
                    result.put("pageUrl", resultConfigModel != null && resultConfigModel.getPage_url() != null ? resultConfigModel.getPage_url() : null);
                    result.put("configKey", resultKey);
                    bridgeContext.sendBridgeResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The blocks below are plain if statements, not else-if branches, so each one tests
            // the action again after the chain above.
            try {
                //提前激活运营配置
                if (ACTIVE_CONFIG_KEY.equals(action)) {
                    // Activates the operation config ahead of use. No bridge result is sent, and
                    // the action does not return here, so it ends at return false.
                    try {
                        JSONObject param = event.getParam();
                        String configKey = param.getString("configKey");
                        OperationConfigHelper.activeOperationConfig(event.getActivity(), configKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (CAPTURE_VIDEO.equals(action)) {
                    try {
                        // Recording starts only when camera permission is already granted, but the
                        // bridge context is stored either way. onGetResult answers it later under
                        // REQUEST_CODE_CAPTURE_VIDEO.
                        if (PermissionCheck.checkCameraPermission(event.getActivity())) {
                            VideoUtils.captureVideo(event.getActivity(), REQUEST_CODE_CAPTURE_VIDEO);
                        }
                        CALLBACK_MAP.put(CAPTURE_VIDEO, bridgeContext);
                        return true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (TAOBAO_BIND.equals(action)) {
                    try {
                        android.util.Log.e(TAOBAO_BIND, "check taobao account bind!");
                        Activity activity = event.getActivity();
                        // Binding is checked and the toast shown only for a live activity; success
                        // true is sent even when that step is skipped.
                        if (activity != null && !activity.isFinishing()) {

                            TaoBaoBindHelper.getInstance().checkWithAction(activity, null, true);

                            Toast.makeText(activity, "检测淘宝账号绑定", Toast.LENGTH_SHORT).show();
                        }

                        JSONObject result = new JSONObject();

                        result.put("success", true);

                        bridgeContext.sendBridgeResult(result);
                    } catch (Exception e) {
                    }
                    return true;
                }
                if (CHECKPERMISSION.equals(action)) {
                    JSONArray jsons = event.getParam().getJSONArray("permissions");
                    if (jsons != null) {
                        // The permissions array is copied into a String array for
                        // PermissionTrigger; the answer comes later from the callback.
                        String[] permissions = jsons.toArray(new String[jsons.size()]);
                        PermissionTrigger trigger = new PermissionTrigger();
                        trigger.setPerms(permissions);
                        trigger.setFailTip("获取权限失败，请去设置存储权限！");
                        PermissionChecker.doCheckAndRequest(event.getActivity(), trigger, new IPermissionCheck() {
                            @Override
                            public void onCheckResult(boolean b, PermissionTrigger permissionTrigger) {
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("success", true);
                                    // success is always true here; data carries the check result,
                                    // true when permissions are granted.
                                    result.put("data", b);
                                    bridgeContext.sendBridgeResult(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A missing permissions array is answered at once with success false.
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("msg", "请设置正确的权限");
                        bridgeContext.sendBridgeResult(result);
                    }
                    return true;
                }
                if (STORE_KEY_VALUE.equals(action)) {
                    if (bgxConfigService != null && event.getParam() != null) {
                        JSONObject param = event.getParam();
                        String keyValue = param.getString(STORE_PARAM_KEY);
                        String valueValue = param.getString(STORE_PARAM_VALUE);
                        android.util.Log.d(STORE_KEY_VALUE, "action param: " + param.toJSONString());
                        // Writes to the default shared preferences, so values set here are read
                        // back only by getKeyValue and not by CNCGetItem. No bridge result is
                        // sent.
                        PreferenceManager.getDefaultSharedPreferences(bgxConfigService.context).edit().putString(keyValue, valueValue).apply();
                    }
                    return true;
                }
                if (GET_KEY_VALUE.equals(action)) {
                    if (bgxConfigService != null && event.getParam() != null) {
                        JSONObject param = event.getParam();
                        String keyValue = param.getString(STORE_PARAM_KEY);
                        android.util.Log.d(GET_KEY_VALUE, "action param: " + param.toJSONString());
                        // A missing key returns an empty string rather than null.
                        String result = PreferenceManager.getDefaultSharedPreferences(bgxConfigService.context).getString(keyValue, "");
                        JSONObject data = new JSONObject();
                        data.put(STORE_PARAM_VALUE, result);
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("success", true);
                        jsonResult.put("data", data);
                        bridgeContext.sendBridgeResult(jsonResult);
                        android.util.Log.d(GET_KEY_VALUE, "action result: " + event.getParam().toJSONString());
                    }
                    return true;
                }

                if (START_HOME_PAGE.equals(action)) {
                    if (bgxConfigService != null && event.getParam() != null) {
                        JSONObject param = event.getParam();
                        String pageCode = param.getString("pageCode");
                        android.util.Log.d(START_HOME_PAGE, "action param: " + param.toJSONString());
                        HomePageUtil.broadcastForRefreshHomePage(pageCode);
                    }
                    // The hit is recorded even when the parameters or the service are missing and
                    // no broadcast is sent.
                    CNStatisticHelper.customHit("Home_H5_DaiJiDian", "startHomePage");
                    return true;
                }
                if (CN_LAUNCH_TO.equals(action)) {
                    String navurl = H5Utils.getString(event.getParam(), NAV_URL);
                    String pageType = H5Utils.getString(event.getParam(), PAGE_TYPE);
                    if (PAGE_TYPE_HOME_TAB.equals(pageType)) {
                        // A local variable shadowing the field, looked up fresh for this
                        // broadcast.
                        BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
                        if (bgxConfigService != null) {
                            // Home-tab targets are not launched directly; the url and page type go
                            // out as a local broadcast, and the home screen switches tabs from it.
                            Intent intent = new Intent("action_home_tab_to_change");
                            intent.putExtra("navurl", navurl);
                            intent.putExtra("pageType", PAGE_TYPE_HOME_TAB);
                            LocalBroadcastManager.getInstance(bgxConfigService.context).sendBroadcast(intent);
                        }
                    } else {
                        // Other page types open through the router with SINGLE_TOP and no
                        // parameters. No bridge result is sent on either path.
                        CommonRouter.getInstance().launch(navurl, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }

                    if (event.getParam() != null) {
                        android.util.Log.d(CN_LAUNCH_TO, "action param: " + event.getParam().toJSONString());
                    }
                    return true;
                }
                if (CN_GET_DEVICE_ID.equals(action)) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    JSONObject data = new JSONObject();
                    // Uses mContext, which handleEvent set from the config service at the start of
                    // this call.
                    data.put("device_id", Environment.deviceID(mContext));
                    result.put("data", data);
                    bridgeContext.sendBridgeResult(result);
                    return true;
                }

                if (CN_LOCATION_PERMISSION.equals(action)) {
                    // Answered later, from the location callback; success is always true and
                    // locationPermission carries the outcome.
                    LocationUtils.getCurrentLocation(mContext, aMapLocation -> {
                        // Reports false when the fix ends in error code 12 or the GPS provider is
                        // off, even when a network fix would succeed.
                        if (aMapLocation.getErrorCode() == 12 //定位失败
                                || !isGpsOpen()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            JSONObject data = new JSONObject();
                            data.put("locationPermission", false);
                            jsonObject.put("data", data);
                            bridgeContext.sendBridgeResult(jsonObject);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            JSONObject data = new JSONObject();
                            data.put("locationPermission", true);
                            jsonObject.put("data", data);
                            bridgeContext.sendBridgeResult(jsonObject);
                        }
                    });
                    return true;
                }

                if (CN_OCTANS_CONFIG.equals(action)) {
                    // Both intervals are read as given and passed straight to Locus; no bridge
                    // result is sent.
                    int gpsInterval = H5Utils.getInt(event.getParam(), "trackInterval");
                    int losLocationInterval = H5Utils.getInt(event.getParam(), "reportInterval");
                    Locus.updateCollectConfig(mContext, gpsInterval, losLocationInterval);
                    return true;
                }


                // Reached by actions that matched none of the blocks, including those that did not
                // return in the first chain.
                return false;
            } catch (Exception e) {
                CNLog.e(e);
            }
        } catch (Exception e) {
            CNLog.e(e);
            return false;
        }
        return false;
    }

    /**
     * Reports only the GPS provider, not network location. It gives false when mContext is unset
     * or the lookup throws.
     */
    private boolean isGpsOpen() {
        try {
            if (mContext != null) {
                LocationManager locationManager
                        = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                return gps;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ties the capture started in handleEvent to the result checked in onGetResult; both must use
     * the same value.
     */
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 200;

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled recording or an empty intent sends no reply and leaves the stored
            // context in the map.
            if (requestCode == REQUEST_CODE_CAPTURE_VIDEO && resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    H5BridgeContext context = CALLBACK_MAP.get(CAPTURE_VIDEO);
                    if (context == null) {
                        return;
                    }
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    JSONObject dataJson = new JSONObject();
                    String videoPath = VideoUtils.getRealPathFromURI(context.getActivity(), data.getData());
                    if (videoPath != null) {
                        dataJson.put("videoUrl", "file://" + videoPath);
                    }
                    result.put("data", dataJson);
                    context.sendBridgeResult(result);
                    // Removed only after a reply is sent, so each stored capture context is
                    // answered at most once.
                    CALLBACK_MAP.remove(CAPTURE_VIDEO);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
