/*
 * Runs the setup that follows a successful login. handleLoginData checks for the account service,
 * a non-empty user list and the config service, and returns early if any is missing; each early
 * return skips everything after it, including the listener. Past those checks, it logs in to push,
 * fetches remote routes and tells the listener of success, defers domain setup to a boot event,
 * records the user id for preferences, crash reports and analytics, then starts location tracking
 * and several background fetches. The cp-list and SMS-template fetches send the version they last
 * stored (default "0") and save new results to shared preferences, while business data goes into
 * the shared ConfigData.
 */
package com.milavan.sdk.user.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.base.service.BgxConfigService;
import com.milavan.base.util.ProcessUtils;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.AccsLoginModel;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.cs.security.WebSecurityManager;
import com.milavan.domain.DomainManager;
import com.milavan.minisdk.MiniConfig;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.webview.cookie.WebCookieManager;
import com.milavan.sdk.msg.CDSSInitManager;
import com.milavan.sdk.receiver.BatteryReceiver;
import com.milavan.sdk.router.RemoteRouterManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.api.biz.BusinessDataRequest;
import com.milavan.sdk.user.api.biz.BusinessDataResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.push.ACCSListener;
import com.milavan.sdk.user.push.AccsVoiceListener;
import com.milavan.sdk.user.push.ContainerListener;
import com.milavan.sdk.user.push.JSEngineListener;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.sdk.user.push.OctopusListener;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.task.BootManager;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.EndAction;

public class LoginHelper {
    private static final String TAG = LoginHelper.class.getSimpleName();
    public static final String TAG1 = "==ALPHA==";

    /**
     * The listener is only reached through the remote-route callbacks below, so it is never called
     * when one of the early returns fires.
     */
    public void handleLoginData(final Context context, final LoginListener listener) {
        Log.v("==ALPHA==", "handleLoginSuccess");
        IAccountService iAccountService = ServiceContainer.getInstance().getService
                (IAccountService.class);

        if(null==iAccountService){
            return;
        }

        // Falls back to an empty User so the later getUserId calls cannot throw; its id may be
        // null, in which case the preference write is skipped.
        User sessionUser = iAccountService.userInfo("type_session_person");
        if (null == sessionUser) {
            sessionUser = new User();
        }

        List<User> users = LoginManager.getAllUser();
        //容错：后台没有数据
        if (null == users || users.isEmpty()) {
            // With no users, setup stops here, before push login, and the listener gets no
            // callback.
            return;
        }

        // A push-login failure is printed and swallowed so that the rest of the setup still runs.
        try {
            accsLogin(iAccountService.session("type_session_person"), sessionUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BgxConfigService configService = (BgxConfigService) ServiceContainer
                .getInstance().getService(
                        "ConfigService");
        // Push login has already happened by this point, but a missing config service skips
        // routing, the listener and all later steps.
        if (null == configService) {
            return;
        }

        // Both callbacks call onSuccess, so login completes whether or not the remote route fetch
        // succeeds; only the onAction path actually had a successful fetch.
        RemoteRouterManager.getInstance().fetchRemote(context,
                new Action<Boolean>() {
                    @Override
                    public void onAction(Boolean t) {
                        if (listener != null) {
                            Log.v(TAG1, "handleLoginSuccess:loadMapsFromRemote  onSuccess");
                            listener.onSuccess();
                        }
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        if (listener != null) {
                            Log.v(TAG1, "handleLoginSuccess:loadMapsFromRemote  onSuccess");
                            listener.onSuccess();
                        }
                    }
                }
        );

        //初始化域名
        BootManager.getInstance().waitEventInitAndGo("serviceIntegration",
                new com.milavan.wireless.task.Action<String>() {
                    @Override
                    public void onAction(String data) {
                        DomainManager.getInstance().invokeAfterLogin();
                    }
                }
        );

        // Only a non-empty user id is stored; commit writes synchronously before going on.
        if(!TextUtils.isEmpty(sessionUser.getUserId())) {

            SharedPreferences.Editor editor = CourierSDK.instance().preferences().edit();
            editor.putString("key_user_nick", sessionUser.getUserId());
            editor.commit();
        }

        // Crash reporting and analytics receive the id even when it is empty, and analytics gets
        // the same id for all three account arguments.
        MotuCrashReporter.getInstance().setUserNick(sessionUser.getUserId());
        UTAnalytics.getInstance().updateUserAccount(sessionUser.getUserId(), sessionUser.getUserId(), sessionUser.getUserId());
        PreferencesUtils.setValue("is_first_nav_to_home",true);

        BatteryReceiver.register(context);
        ///初始化LBS SDK用户信息
        initOctopus(context, iAccountService);
        //加载业务数据
        asyncBusinessData();
        // Each of these starts its own request and returns without waiting, so their results may
        // arrive in any order.
        getCpInfo();
        getTemplateList();
        asyncCookie(context);
        //启动实时定位
        LocationUtils.startMutiLocationTrack(context);
        initMini(sessionUser.getUserId());
    }

    private void initMini(String userId){
        MiniConfig.getInstance().setCnUserId(userId);
    }

    /**
     * Passes the user's cpCode and a city to the location SDK handler, and stops silently if there
     * is no handler, no login or no user; it reads the default userInfo(), not the session person
     * used in handleLoginData.
     */
    private void initOctopus(Context context, IAccountService iAccountService) {
        UserInfoAdapter octansEventHandler = EventManager.getInstance().getObservable(UserInfoAdapter.class);
        if (octansEventHandler == null) {
            return;
        }
        if (!iAccountService.isLogin()) {
            return;
        }
        User user = iAccountService.userInfo();
        if (user == null) {
            return;
        }
        String city = user.getCity();
        // Falls back to the city of the last known location, or to "" when none is known.
        if (TextUtils.isEmpty(city)) {
            city = Locus.getLastLocation(context) == null ? "" : Locus.getLastLocation(context).getCity();
        }
        octansEventHandler.setUserInfo(user.getCpCode(), city);
    }

    private void getCpInfo() {
        // The version and the cp-list array are read before the single apply, so a missing key
        // throws before anything is written and neither value is stored.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_getcplist_response", getCpInfoParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                try {
                    CourierSDK.instance().preferences().edit()
                            .putString("cpinfoversion", response.getString("version"))
                            .putString("cpinfo", response.getJSONObject("cp_list").getJSONArray("logistics_company_dto").toString())
                            .apply();
                    Log.d(TAG, "cp info update: " + response.toString());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
            }
        });
        // Disabling Volley's response cache makes each call reach the server with the current
        // stored version.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    private void getTemplateList() {
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_template_get_response", getTemplateListParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                try {
                    // Needs both template_list and its sms_template array; if either is missing,
                    // nothing is stored and the saved version stays as it was.
                    if (!response.has("template_list") || !response.getJSONObject("template_list").has("sms_template")) {
                        return;
                    }
                    CourierSDK.instance().preferences().edit()
                            .putString("template_list_info", response.getJSONObject("template_list").getJSONArray("sms_template").toString())
                            .apply();
                    // The version is written in a separate edit, only when present, so the
                    // template list can be updated while the stored version stays old and is sent
                    // again next time.
                    if (response.has("version")) {//decide whether to update template version
                        CourierSDK.instance().preferences().edit()
                                .putString("template_version", response.getString("version"))
                                .apply();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
            }
        });
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }

    /**
     * Needs a non-null session token; the push login runs before the config-service check, so it
     * happens even when that service is missing.
     */
    private void accsLogin(Session session, User userInfo) {
        if (session == null || session.getSession() == null) {
            return;
        }
        AccsLoginModel accsLoginModel = new AccsLoginModel(session.getSession(), userInfo.getUserId(), userInfo.getName(), userInfo.getAvatarUrl());
        ACCSPushManager.getInstance().login(accsLoginModel);
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (null == configService) {
            return;
        }
        // A CDSS login failure is printed, and the finally block still runs the Octans login and
        // the listener registration.
        try {
            CDSSInitManager.getInstance(configService.context).login(session.getSession(), userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OctansInitManager.getInstance(configService.context).login(session, userInfo);
            // Push listeners are registered only in the main process.
            if (ProcessUtils.isMainProcess(configService.context)) {
                safeRegisterAccsListener(new ACCSListener(configService.context));
                safeRegisterAccsListener(new AccsVoiceListener(configService.context));
                safeRegisterAccsListener(new OctopusListener(configService.context));
                safeRegisterAccsListener(new JSEngineListener());
                safeRegisterAccsListener(new ContainerListener());
            }
        }
    }

    /**
     * Skips registration when a listener of exactly the same runtime class is already present, so
     * repeated logins add no duplicates; a subclass counts as a different class.
     */
    private void safeRegisterAccsListener(IACCSListener iListener) {
        List<IACCSListener> iACCSListeners = ACCSPushManager.getInstance().getAccsListeners();
        for (IACCSListener listener : iACCSListeners) {
            if (listener.getClass() == iListener.getClass()) {
                return;
            }
        }

        ACCSPushManager.getInstance().registerListener(iListener);
    }

    private TreeMap<String, String> getCpInfoParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.getcplist");
        // On the first run nothing is stored yet, so "0" is sent as the version.
        params.put("version",  CourierSDK.instance().preferences().getString("cpinfoversion", "0"));
        return params;
    }

    private TreeMap<String, String> getTemplateListParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method",  "milavan.yima.sms.template.get");
        params.put("version",  CourierSDK.instance().preferences().getString("template_version", "0"));
        return params;
    }

    /**
     * Does nothing unless the wrapper reports OK data with a non-null user_info; otherwise it
     * overwrites configData and extendData on the shared ConfigData object.
     */
    private void asyncBusinessData() {
        Work.make().sub(new BusinessDataRequest().startAction())
                .next(new EndAction<TopDataWrap<BusinessDataResponse>>() {
                    @Override
                    public void end(TopDataWrap<BusinessDataResponse> dataWrap) {
                        if (!dataWrap.isDataOk() || dataWrap.data.user_info == null) return;
                        ConfigData configData = CourierSDK.instance().getConfigData();
                        configData.configData = dataWrap.data.config_data;
                        configData.extendData = dataWrap.data.extend_data;
                    }
                }).onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    /**
     * 异步设置cookie
     */
    public static void asyncCookie(Context context) {
        // Needs a context and a non-empty encrypted session id; without either, no cookies are
        // set.
        if (context == null) {
            return;
        }
        String deviceId = WebSecurityManager.encryptSessionId(context.getApplicationContext());
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        List<String> cookies = new ArrayList<>();
        cookies.add("FROM_TYPE=mobile");
        cookies.add("cnMobileSid=" + deviceId);
        String domain = null;
        // Defaults to ONLINE when there is no config service; any environment other than
        // PRE_ONLINE or ONLINE leaves domain null, so no cookie is written.
        SDKEnv serverEnv = SDKEnv.ONLINE;
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (null != configService) {
            serverEnv = configService.evn;
        }
        if (serverEnv == SDKEnv.PRE_ONLINE) {
            domain = "pre-login.courier.example";
        } else if (serverEnv == SDKEnv.ONLINE) {
            domain = "login.courier.example";
        }
        if (!TextUtils.isEmpty(domain)) {
            WebCookieManager.setCookie(context.getApplicationContext(), domain, cookies);
        }
    }
}
