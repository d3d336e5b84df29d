/*
 * Holds the SDK's static configuration and drives its login flow. It picks the environment and app
 * key, starts the underlying login, analytics, uploader, verification and member SDKs, and turns a
 * finished base login into a milavan session. After initLogin, login filter 21 runs loginCN. It
 * then either opens the account-upgrade screen, or queries full info and follows with the
 * company-switch screen or loginSuccessCallback. The remote login object routes mtop login
 * requests by key prefix and tracks logins in progress with two flags, which only
 * loginSuccessCallback and loginFailureCallback clear. Results are saved through CNSessionManager
 * and announced by local broadcasts, and the environment, key indexes and appearance are read only
 * when the init methods run.
 */
package com.milavan.cnloginsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.callback.InitAlimemberSdkCallback;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.correctMobile.CnCheckCorrectData;
import com.milavan.cnloginsdk.ui.correctMobile.CnNames;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.ConfirmNewMobileActivity;
import com.milavan.cnloginsdk.ui.correctMobile.MtopCNCorrectDataRequest;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileRegisterFragment;
import com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment;
import com.milavan.cnloginsdk.utils.AppKeyUtil;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;

/**
 * Every member is static, so all state below lives for the whole process and is shared by every
 * caller; nothing in the class creates an instance of it.
 */
public class CNSDKConfig {

    private static final String TAG = "CnLoginSDK.CNSDKConfig";
    public static final String VERSION = "1.0";

    //登录站点 国内/海外
    private static CNLoginSytle mCNLoginSytle;
    //登录客户端环境 日常/预发/线上
    private static CNEvnEnum mCnEvnEnum = CNEvnEnum.ONLINE;
    //登录外部class map
    private static Map<String, Class> mMapClass = null;

    /**
     * Assigned by initLogin and returned live by the default IUTApplication in initUT, so
     * analytics see whatever value initLogin last stored, or null before it runs.
     */
    public static String APPVERSION;//外部传入application 版本号
    /**
     * Assigned by initLogin from its ttid argument, which must be non-null for initLogin to get
     * this far; the default IUTApplication reports it as the UT channel.
     */
    public static String TTID;//渠道号

    /**
     * Replaced by each registerLoginBroadcast call; unRegisterLoginReceiver unregisters whatever
     * receiver this field holds at the time it is called.
     */
    private static BroadcastReceiver mBroadcastReceiver;

    /**
     * Plain holder written and read only through setCnCompanyInfo and getCnCompanyInfo; no other
     * method in this class touches it.
     */
    private static CnCompanyInfo mCnCompanyInfo;

    /**
     * Used by loginCN to post its error toast; while it is null, a failed milavan login shows no
     * toast at all.
     */
    private static Handler mHander;

    /**
     * Consumed once by the NOTIFY_CHANGE_MOBILE_SUCCESS branch of the receiver, which calls
     * success() and then nulls it, so a later broadcast does not report again.
     */
    public static WVCallBackContext modifyMobileCallback;
    /**
     * Names the verification scene that checkIVTokenVerify sends with the token and branches on;
     * getCheckCorrectData sets it to h5_alipay_face_verify_check, and being public it can be set
     * to the other handled scenes elsewhere.
     */
    public static String mScene;

    /**
     * Holds the activity from which a name correction started, so correctName can show its result
     * dialog there; it is nulled when that flow fails or when the dialog button is pressed.
     */
    private static Activity tempActivity;

    /**
     * Plain holder for a string array, written by setFilter and read by getFilter; nothing else in
     * this class reads it.
     */
    private static String[] mFilter = null;

    /**
     * Set when a milavan or taobao login starts and cleared only by loginSuccessCallback or
     * loginFailureCallback; while set, repeat remote login requests for that prefix are dropped.
     */
    private static AtomicBoolean isMilavanLogining = new AtomicBoolean(false);
    /**
     * Both flags are cleared together by either completion callback, whichever prefix started the
     * login, so one outcome releases both prefixes.
     */
    private static AtomicBoolean isTaobaoLogining = new AtomicBoolean(false);

    /**
     * Kept so that setUILanguage and setProtocolRegion, when called after initLogin, can push
     * their values straight into the provider; before initLogin they are only stored and initLogin
     * applies them.
     */
    private static DefaultTaobaoAppProvider mDefaultTaobaoAppProvider;
    /**
     * Defaults to zh, so isWihite returns false until setDomainLanguage stores a different
     * language.
     */
    private static String mDomainLanguage = "zh";

    /**
     * Read only inside initLogin, so an appearance set after initLogin has no effect until
     * initLogin runs again.
     */
    private static LoginApprearanceExtensions mLoginApprearanceExtensions;
    /**
     * Stored even when null; initLogin and setProtocolRegion forward it only to a provider that is
     * a CNAppProider.
     */
    private static CNProtocolRegionEnum protocolRegion;

    /**
     * Applied to the provider by initLogin when non-null, and also sent to a CNAppProider as
     * protocolLang in Locale.toString form, for example zh_CN.
     */
    private static Locale mLocale;

    public final static String CN_USERINFO_TAG = "milavan";

    /**
     * Listener passed by the latest accepted remote login for a non-milavan prefix; each
     * completion callback notifies whichever listener is held at that moment.
     */
    private static onLoginListener mTaobaoOnLoginListener;
    /**
     * Listener passed by the latest accepted remote login for the milavan prefix;
     * loginSuccessCallback also sends CN_NOTIFY_SESSION_UPDATE when this is non-null.
     */
    private static onLoginListener mMilavanOnLoginListener;

    /**
     * Compared by String.equals against the employeeAccountNeedUpgrade value in the login ext;
     * this value makes getAccountUpgradeStatus return false without opening any screen.
     */
    public final static String NOT_NEED_ACCOUNT_UPFRADE = "0";
    /**
     * This value and the next one both open AccountUpgradeActivity in getAccountUpgradeStatus;
     * this class treats them the same way.
     */
    public final static String NEDD_ACCOUNT_UPGRADE = "1";
    public final static String FORCE_ACCOUNT_UPGRADE = "2";

    /**
     * When false, initAliMember returns at once and its InitAlimemberSdkCallback is never invoked,
     * so callers waiting for a result get none.
     */
    private static boolean initAlimemberSdk = true;

    /**
     * Left at the int default 0 unless setAppKeyIndex changes it; the three indexes choose which
     * key AppKeyUtil.getAppKeyByIndex returns per environment.
     */
    public static int ONLINEINDEX;
    public static int PREPAREINDEX = 1;
    public static int DAILYINDEX = 2;

    /**
     * 设置所有环境下的index
     *
     * @param onLineIndex    appkey index 线上
     * @param prepareIndex   appkey index 预发
     * @param dailyIndexKey appkey index 日常
     */
    public static void setAppKeyIndex(int onLineIndex, int prepareIndex, int dailyIndexKey) {
        // The indexes are read when initLogin, initUT and initUploaderEnv run, so this must be
        // called before them to change the chosen app keys.
        ONLINEINDEX = onLineIndex;
        PREPAREINDEX = prepareIndex;
        DAILYINDEX = dailyIndexKey;
    }


    /**
     * 初始化登录sdk
     *
     * @param ttid                    渠道号
     * @param appVersion              版本号
     * @param defaultTaobaoAppProvider //Login.init时的 provider
     */
    public static void initLogin(Context context, String ttid, String appVersion, DefaultTaobaoAppProvider defaultTaobaoAppProvider) {

        // Each missing argument makes initLogin return silently, before any SDK is started or any
        // static field is assigned.
        if (context == null) {
            return;
        }
        if (ttid == null) {
            return;
        }
        if (defaultTaobaoAppProvider == null) {
            return;
        }
        // Must run before Login.init so the milavan login fragments are in place before the login
        // UI is built.
        setInternalLoginAppreanceExtions(mLoginApprearanceExtensions);

        // These three assignments come before any use below, so later code and the default
        // IUTApplication see the new channel and version.
        TTID = ttid;
        APPVERSION = appVersion;
        mDefaultTaobaoAppProvider = defaultTaobaoAppProvider;

        CNAppProider appProvider = null;

        // Only a CNAppProider can carry register extra data; a plain provider still gets the
        // language and the device id below.
        if (defaultTaobaoAppProvider instanceof CNAppProider) {

            appProvider = (CNAppProider) defaultTaobaoAppProvider;
            // Sends the SDK's own version number with registration data under the key
            // bizAppVersion.
            appProvider.setRegisterExternalData("bizAppVersion", CnMemberConfig.getCnLoginSdkVersionNumber());
        }

        // A locale set earlier through setUILanguage is applied here, since the provider did not
        // exist when it was set.
        if (mLocale != null) {
            mDefaultTaobaoAppProvider.setLanguage(mLocale);
            if (appProvider != null) {
                appProvider.setRegisterExternalData("protocolLang", mLocale.toString());
            }
        }


        // The provider tested here is the same object as the argument, so when this instanceof
        // check passes, appProvider was already assigned above.
        if (protocolRegion != null) {
            if (mDefaultTaobaoAppProvider instanceof CNAppProider) {
                appProvider.setRegisterExternalData("protocolRegion", protocolRegion.name());
            }
        }

        if (defaultTaobaoAppProvider != null) {
            // The device id is computed once for the log line and again for setDeviceId; both
            // calls go to DeviceIdUtils.getDeviceId.
            TBSdkLog.d(TAG, "getDeviceId" + DeviceIdUtils.getDeviceId());
            defaultTaobaoAppProvider.setDeviceId(DeviceIdUtils.getDeviceId());
        }

        // Online is the default; PREPARE maps to PRE and DAILY to DEV, each with its own key
        // index. For example, after setEnvironment(DAILY) and setAppKeyIndex(0, 1, 2), the key
        // comes from index 2 and the base login runs in DEV.
        LoginEnvType loginEvnType = LoginEnvType.ONLINE;

        String appkey = AppKeyUtil.getAppKeyByIndex(context,ONLINEINDEX);
        //设置session environment
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            loginEvnType = LoginEnvType.PRE;
            appkey = AppKeyUtil.getAppKeyByIndex(context,PREPAREINDEX);
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            loginEvnType = LoginEnvType.DEV;
            appkey = AppKeyUtil.getAppKeyByIndex(context,DAILYINDEX);
        }
        // The chosen key is what loginCN, refreshSession, the full-info query and logout send
        // later; initUT writes it again by the same rule.
        CNSessionManager.getInstance().setAppKey(appkey);
        TBSdkLog.d(TAG, "" + loginEvnType.getSdkEnvType());
        //初始化taobao sdk
        Login.init(context.getApplicationContext(), ttid, appVersion, loginEvnType, defaultTaobaoAppProvider);

        // Filter 21 runs after the base login succeeds and swaps the base login for a milavan
        // session before the login is reported to callers as done.
        AliUserLogin.setLoginFilter(21, new LoginFilter() {
            // Runs once the base login succeeds, and drives the milavan exchange before filter 21
            // reports success back to the base login.
            @Override
            public void onLoginSuccess(final Activity activity, final LoginFilterCallback loginFilterCallback) {
                // The progress dialog is shown and later dismissed only when the activity is a
                // UserLoginActivity; any other activity simply gets no progress UI.
                TBSdkLog.d(TAG, "LoginFilter");

                if (activity != null && activity instanceof UserLoginActivity) {
                    UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
                    userLoginActivity.showProgress("");
                }
                // loginCN saves the new milavan login info and sends CN_NOTIFY_LOGIN_SUCCESS
                // before this callback runs, so the checks below can read it from
                // CNSessionManager.
                loginCN(activity, new CNCommonCallBack<CnLoginInfo>() {
                    @Override
                    public void onSuccess(CnLoginInfo cnLoginInfo) {
                        // The enableReviseName switch in ext is read the same way refreshSession
                        // reads it.
                        Log.i("setLoginFilter", "debuginfo setLoginFilter success 333");
                        //读取扩展信息中的 enableReviseName 开关
                        Map<String, Object> result = cnLoginInfo.getExt();
                        // A Boolean is used as is and a String goes through Boolean.valueOf, so
                        // "true" in any case gives true and "yes" gives false; a missing key or
                        // another type leaves the setting unchanged.
                        if (result != null && result.size() > 0) {
                            Object enableReviseName = result.get("enableReviseName");
                            if (enableReviseName != null) {
                                if (enableReviseName instanceof Boolean) {
                                    CnMemberConfig.setEnableReviseName((Boolean) enableReviseName);
                                }

                                if (enableReviseName instanceof String) {
                                    CnMemberConfig.setEnableReviseName(Boolean.valueOf(enableReviseName.toString()));
                                }
                            }
                        }
                        // getAccountUpgradeStatus opens AccountUpgradeActivity itself when it
                        // returns true.
                        if (getAccountUpgradeStatus(context)) {
                            if (activity != null && activity instanceof UserLoginActivity) {
                                UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
                                userLoginActivity.dismissProgressDialog();
                            }
                            // In this branch the filter reports success, but neither a full-info
                            // query nor loginSuccessCallback runs here.
                            if (loginFilterCallback != null) {
                                loginFilterCallback.onSuccess();
                            }

                            // Listeners get this action once from loginCN and once again here.
                            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        } else {

                            //获取用户信息
                            queryFullInfoWithoutAutoLogin(context, new CNCommonCallBack<CnFullInfo>() {
                                // Full info is fetched with doAutoL false; on success it has
                                // already been saved by queryFullInfoInner.
                                @Override
                                public void onSuccess(CnFullInfo cnFullInfo) {
                                    // The progress is dismissed and the filter completed before
                                    // any screen change, so the base login flow can finish first.
                                    TBSdkLog.d(TAG, "doCnFullInfo()");

                                    if (activity != null && activity instanceof UserLoginActivity) {
                                        UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
                                        userLoginActivity.dismissProgressDialog();
                                    }

                                    // The filter completes before navSwitchCompany decides whether
                                    // a company must still be chosen.
                                    if (loginFilterCallback != null) {
                                        loginFilterCallback.onSuccess();
                                    }
                                    // When the company-switch screen opens, loginSuccessCallback
                                    // is not called here, so pending listeners and the in-progress
                                    // flags stay as they are.
                                    if (!navSwitchCompany(context, cnFullInfo)) {
                                        loginSuccessCallback();
                                    }

                                    // Sent on both sides of the company check, after
                                    // loginSuccessCallback when no switch was needed.
                                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);//广播消息
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    // Reached after loginCN succeeded and saved the session, but
                                    // the profile query failed.
                                    TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                                    if (activity != null && activity instanceof UserLoginActivity) {
                                        UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
                                        userLoginActivity.dismissProgressDialog();
                                    }
                                    // loginFilterCallback is not called on this path; the
                                    // remote-login listeners and CnLoginHelper callbacks receive
                                    // the failure instead.
                                    loginFailureCallback(errorCode, errorMessage);

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // loginCN calls this only for errors that do not need account activation,
                        // and only after clearing both the stored base login info and the milavan
                        // session.
                        Log.i("setLoginFilter", "debuginfo setLoginFilter failed 333");
                        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                        if (activity != null && activity instanceof UserLoginActivity) {
                            UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
                            userLoginActivity.dismissProgressDialog();
                        }
                        loginFailureCallback(errorCode, errorMessage);
                    }
                });
            }

            // Base login failures are not handled here; the receiver built by
            // registerLoginBroadcast maps NOTIFY_LOGIN_CANCEL and NOTIFY_LOGIN_FAILED to
            // loginFailureCallback.
            @Override
            public void onLoginFail(int i, String s) {

            }
        });


        // Runs last, so mtop requests are routed through the remote login only after the base SDK
        // and filter 21 are in place.
        setLoginRemote(context);
    }
    /**
     * Builds one remote login object and installs it on both mtop instances, so session checks and
     * login requests for either prefix come back into this class.
     */
    private static void setLoginRemote(final Context context){
        // Every method of this object picks its session by comparing mtopKeyPrefix with "milavan";
        // any other value, including null, means the base session.
        CnMultiAccountRemoteLogin remoteLogin = new CnMultiAccountRemoteLogin() {
            @Override
            public synchronized void login(String mtopKeyPrefix, onLoginListener pLoginListener, boolean autoLogin) {
                TBSdkLog.d(TAG, "login from:" + mtopKeyPrefix);
                // The milavan path starts the SDK login with an empty callback. The mtop listener
                // learns the outcome only through loginSuccessCallback or loginFailureCallback.
                if ("milavan".equals(mtopKeyPrefix)) {
                    Log.i("setLoginRemote", "debuginfo setLoginRemote success 333");
                    if(isMilavanLogining.get()){
                        return;
                    }
                    TBSdkLog.d(TAG, "login milavan");
                    mMilavanOnLoginListener = pLoginListener;
                    isMilavanLogining.set(true);
                    CNLoginManager.login(context, new CnLoginCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });
                } else {
                    // Any non-milavan prefix falls through to the base login.
                    Log.i("setLoginRemote", "debuginfo setLoginRemote taobao success 333");

                    if(isTaobaoLogining.get()){
                        return;
                    }
                    TBSdkLog.d(TAG, "login tabao");
                    mTaobaoOnLoginListener = pLoginListener;
                    isTaobaoLogining.set(true);
                    // doHavanaLogin clears the stored base login for the current user before
                    // starting a fresh login.
                    doHavanaLogin(context);
                }

                TBSdkLog.d(TAG, "login() end");

            }

            // Only logs; no session state is cleared here when mtop reports a session as invalid.
            @Override
            public void setSessionInvalid(Bundle extraInfo) {
                TBSdkLog.d(TAG, "setSessionInvalid");

            }

            // Answers from the matching session store: CNLoginManager.checkCnSessionValid for
            // milavan, Login.checkSessionValid otherwise.
            @Override
            public boolean isSessionValid(String mtopKeyPrefix) {
                TBSdkLog.d(TAG, "isSessionValid from:" + mtopKeyPrefix);
                if ("milavan".equals(mtopKeyPrefix)) {
                    TBSdkLog.d(TAG, "isSessionValid m :" + CNLoginManager.checkCnSessionValid());
                    return CNLoginManager.checkCnSessionValid();
                }
                TBSdkLog.d(TAG, "isSessionValid:" + Login.checkSessionValid());

                return Login.checkSessionValid();

            }

            // Reports the in-progress flag of the matching prefix, so mtop waits instead of asking
            // for a second login.
            @Override
            public boolean isLogining(String mtopKeyPrefix) {
                TBSdkLog.d(TAG, "isLogining from:" + mtopKeyPrefix);
                if ("milavan".equals(mtopKeyPrefix)) {
                    TBSdkLog.d(TAG, "isLogining :" + isMilavanLogining.get());
                    return isMilavanLogining.get();
                }

                TBSdkLog.d(TAG, "isLogining :" + isTaobaoLogining.get());
                return isTaobaoLogining.get();
            }

            // A new LoginContext is built on each call; on the milavan side nickname stays null
            // when no user info is saved, and userId is the account id turned into a String.
            @Override
            public LoginContext getLoginContext(String mtopKeyPrefix) {
                TBSdkLog.d(TAG, "getLoginContext from:" + mtopKeyPrefix);
                LoginContext loginContext = new LoginContext();
                if ("milavan".equals(mtopKeyPrefix)) {

                    if (CNSessionManager.getInstance().getCnUserInfo() != null) {
                        loginContext.nickname = CNSessionManager.getInstance().getCnUserInfo().getName();
                    }
                    loginContext.sid = CNSessionManager.getInstance().getCnSid();
                    loginContext.userId = CNSessionManager.getInstance().getCnAccountId() + "";
                } else {
                    loginContext.userId = Login.getUserId();
                    loginContext.sid = Login.getSid();
                    loginContext.nickname = Login.getNick();
                }

                return loginContext;
            }
        };

        // One remote login object serves both mtop instances; the mtopKeyPrefix passed in decides
        // between the milavan session and the taobao session.
        RemoteLogin.setLoginImpl(CnmMtopHelper.instance(context), remoteLogin);
        // Both registrations get the same object; the second mtop instance is fetched with a null
        // second argument.
        RemoteLogin.setLoginImpl(CnmMtopHelper.instance4Havana(context, null), remoteLogin);


    }

    /**
     * Reads the environment at call time, so setEnvironment must come first. DAILY maps to
     * RPEnv.DAILY and PREPARE to RPEnv.PRE; anything else, including ONLINE, maps to RPEnv.ONLINE.
     */
    public static void initRPSDK(Context context) {
        if (getCnEvnEnum() == CNEvnEnum.DAILY) {
            RPVerify.init(context, RPEnv.DAILY);
        } else if (getCnEvnEnum() == CNEvnEnum.PREPARE) {
            RPVerify.init(context, RPEnv.PRE);
        } else {
            RPVerify.init(context, RPEnv.ONLINE);
        }


    }

    /**
     * Sets up SNS auth for PLATFORM_ALIPAY3 with RSA2 signing; aliPayAuthLogin applies the same
     * config again before signing in.
     */
    public static void initBindAlipay() {
        SNSConfig config = new SNSConfig();
        config.app_id = "ALIPAY_APP_ID_PLACEHOLDER";
        config.pid = "ALIPAY_PID_PLACEHOLDER";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);
    }

    /**
     * Same as the two-argument form, but nobody is told whether the init succeeded.
     */
    public static void initAliMember(Context context) {
        initAliMember(context, null);
    }

    /**
     * 初始化免登
     *
     * @param context
     * @param initAlimemberSdkCallback
     */
    public static void initAliMember(final Context context, final InitAlimemberSdkCallback initAlimemberSdkCallback) {
        // Checked before anything else, so a disabled init changes neither the environment nor the
        // app-key indexes.
        if (!initAlimemberSdk) {
            return;
        }

        // Uses its own fixed indexes, not the ones given to setAppKeyIndex.
        ConfigManager.setAppKeyIndex(0, 2);

        // DAILY maps to Environment.TEST and PREPARE to PRE; every other value, ONLINE included,
        // maps to ONLINE.
        if (getCnEvnEnum() == CNEvnEnum.DAILY) {
            AliMemberSDK.setEnvironment(Environment.TEST);
        } else if (getCnEvnEnum() == CNEvnEnum.PREPARE) {
            AliMemberSDK.setEnvironment(Environment.PRE);
        } else {
            AliMemberSDK.setEnvironment(Environment.ONLINE);
        }

        // Initializes under the "milavan" site name; the result arrives asynchronously in one of
        // the two callbacks below.
        AliMemberSDK.init(context, "milavan", new InitResultCallback() {
            @Override
            public void onFailure(int i, String s) {
                Log.d("AliMemberSDK", "onFailure");
                if (initAlimemberSdkCallback != null) {
                    initAlimemberSdkCallback.onResult(false);
                }
            }

            @Override
            public void onSuccess() {
                Log.d("AliMemberSDK", "onSuccess");
                // The data provider is installed only after a successful init, so token requests
                // cannot reach it earlier.
                final UccService uccService = AliMemberSDK.getService(UccService.class);
                uccService.setUccDataProvider(new UccDataProvider() {
                    @Override
                    public void getUserToken(final String s, final MemberCallback<String> memberCallback) {
                        //获取 usertoken
                        if ("taobao".equals(s)) {
                            // For the taobao site, the user token comes from a server query and is
                            // passed straight through on success or failure.
                            MtopCNRequest.queryUccUserToken(new CNCommonCallBack<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    memberCallback.onSuccess(data);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    memberCallback.onFailure(errorCode, errorMessage);
                                }
                            });
                        } else {
                            // Any other site fails with 400000 + 1901 = 401901, a code that
                            // isSessionError accepts because it lies between 401000 and 401999.
                            memberCallback.onFailure(400000 + 1901, "免登场景错误");
                        }
                    }
                });
                // Reported only after the data provider is installed, so a caller that sees true
                // can already request tokens.
                if (initAlimemberSdkCallback != null) {
                    initAlimemberSdkCallback.onResult(true);
                }
            }
        });
    }

    /**
     * A null argument keeps the previous environment. The init methods read this value when they
     * run, so set it before them.
     */
    public static void setEnvironment(CNEvnEnum cnEvnEnum) {
        if (cnEvnEnum == null) {
            return;
        }
        mCnEvnEnum = cnEvnEnum;
    }

    /**
     * 初始化 OrangeConfig
     *
     * @param context
     */
    public static void initOrangeConfig(Context context) {
        // Initializes with the application context, so the passed context is not held; a null
        // context does nothing.
        if (context != null) {
            OrangeConfig.getInstance().init(context.getApplicationContext());
        }
    }

    /**
     * 初始UT统计
     *
     * @param application application
     * @param iutApplication 参数Null时内部会初始化 此参数具有通用性 iutApplication
     */
    public static void initUT(Application application, IUTApplication iutApplication) {

        // A null application makes this return before any app key is stored.
        if(application == null){
            return;
        }
        // Same environment-to-index rule as initLogin, and the result overwrites the stored app
        // key. For example, PREPARE with the default indexes reads index 1.
        String appkey = AppKeyUtil.getAppKeyByIndex(application,ONLINEINDEX);
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            //预发
            appkey = AppKeyUtil.getAppKeyByIndex(application,PREPAREINDEX);
        }else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            //日常
            appkey = AppKeyUtil.getAppKeyByIndex(application,DAILYINDEX);
        }


        CNSessionManager.getInstance().setAppKey(appkey);

        // A caller's IUTApplication replaces the default one completely.
        if (iutApplication != null) {
            UTAnalytics.getInstance().setAppApplicationInstance(application, iutApplication);
        } else {
            // The default reports no crash listener, keeps the crash handler enabled and turns UT
            // logging off.
            UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
                @Override
                public boolean isAliyunOsSystem() {
                    return false;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    return false;
                }

                @Override
                public boolean isUTLogEnable() {
                    return false;
                }

                @Override
                public String getUTChannel() {
                    // Returns the field's current value on each call, so values set by a later
                    // initLogin are still picked up.
                    return TTID;
                }

                @Override
                public String getUTAppVersion() {
                    return APPVERSION;
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return null;
                }

                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    // A new authentication object is built on each call from the app key stored at
                    // that time.
                    return new UTSecuritySDKRequestAuthentication(CNSessionManager.getInstance().getAppKey());
                }
            });
        }
    }

    /**
     * uploader init
     *
     * @param context
     */
    public static void initUploaderEnv(Context context) {
        // Without a context nothing is registered, neither the keys nor the dependency.
        if (context == null) {
            return;
        }

        // 0 线上, 1 预发, 2 日常
        UploaderGlobal.putElement(0, AppKeyUtil.getAppKeyByIndex(context,ONLINEINDEX));
        // Slots 0, 1 and 2 hold the online, prepare and daily keys, matching the env values chosen
        // below.
        UploaderGlobal.putElement(2, AppKeyUtil.getAppKeyByIndex(context,DAILYINDEX));
        UploaderGlobal.putElement(1, AppKeyUtil.getAppKeyByIndex(context,PREPAREINDEX));
        // ONLINE stays 0, PREPARE becomes 1 and DAILY becomes 2; this picks which registered key
        // the uploader uses.
        int env = 0;
        if (mCnEvnEnum == CNEvnEnum.PREPARE) {
            env = 1;
        } else if (mCnEvnEnum == CNEvnEnum.DAILY) {
            env = 2;
        }
        // Both the environment and the dependency get the application context, so the passed
        // context is not kept.
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context.getApplicationContext());
        environment.setEnvironment(env);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context.getApplicationContext(), environment));
    }

    /**
     * 开启 mtop 日志
     *
     * @param context
     */
    public static void openMtopLog(Context context) {
        // Turns on printed mtop logs and the log switch of both mtop instances, while TLog output
        // stays off.
        if (context == null) {
            return;
        }
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        CnmMtopHelper.instance(context.getApplicationContext()).logSwitch(true);
        CnmMtopHelper.instance4Havana(context.getApplicationContext(), null).logSwitch(true);
    }


    /**
     * 登录广播
     *
     * @param context
     */
    public static void registerLoginBroadcast(final Context context) {

        // With a null context nothing is registered and the previous receiver is kept.
        if (context == null) {
            return;
        }
        // Each call builds a fresh receiver and overwrites the field, and each receiver is
        // registered on its own.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Inside onReceive the context parameter shadows the method's context, so the
                // handlers below use the context the broadcast delivers.
                TBSdkLog.d(TAG, "接送到广播");
                // A broadcast with no intent is ignored.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();

                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction == null) {
                    return;
                }
                TBSdkLog.d(TAG, "接送到广播action ==" + action);

                // Login success and logout are only logged here; the success path is handled by
                // filter 21, while cancel and failure end every pending login through
                // loginFailureCallback.
                switch (loginAction) {
                    case NOTIFY_LOGIN_SUCCESS:
                        TBSdkLog.d(TAG, "NOTIFY_LOGIN_SUCCESS");

                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        TBSdkLog.d(TAG, "NOTIFY_LOGIN_CANCEL");

                        // Cancel and failure pass different CNConstants codes, so callers can tell
                        // them apart.
                        loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE, "取消登录");
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        TBSdkLog.d(TAG, "NOTIFY_LOGIN_FAILED");
                        loginFailureCallback(CNConstants.LOGIN_FAILED_CODE, "登录失败");
                        break;
                    case NOTIFY_LOGOUT:
                        TBSdkLog.d(TAG, "NOTIFY_LOGOUT");
                        break;
                    case NOTIFY_BIND_MOBILE_SUCCESS:
                        TBSdkLog.d(TAG, "NOTIFY_BIND_MOBILE_SUCCESS");
                        // Refreshes the saved profile without a callback, so no broadcast follows.
                        queryFullInfo(context, null);
                        break;
                    case NOTIFY_CHANGE_PASSWORD_SUCCESS:
                        TBSdkLog.d(TAG, "NOTIFY_CHANGE_PASSWORD_SUCCESS");
                        // Refreshes the saved profile without a callback, so a failed refresh goes
                        // unnoticed apart from a log line.
                        queryFullInfo(context, null);
                        break;
                    case BIND_ALIPAY_SUCCESS:
                        TBSdkLog.d(TAG, "BIND_ALIPAY_SUCCESS");
                        Log.i("alipay_debug", "BIND_ALIPAY_SUCCESS notification");
                        // CN_NOTIFY_ALIPAY_BIND_SUCCESS is sent only after the profile refresh
                        // succeeds; if the refresh fails, nothing is sent.
                        queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {

                            }
                        });
                        break;
                    case NOTIFY_IV_SUCCESS:
                        // The token extra goes with the current mScene to checkIVTokenVerify,
                        // which decides what follows from the scene.
                        String token = intent.getStringExtra("token");
                        TBSdkLog.d(TAG, intent.getExtras().toString());
                        checkIVTokenVerify(context, token);
                        break;
                    case NOTIFY_IV_FAIL:
                        // Forwards the failure as CN_NOTIFY_VERIFY_FAILED without any extra,
                        // unlike the scene-specific failures in checkIVTokenVerify.
                        Intent cIntent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(cIntent);
                        break;

                    case NOTIFY_CHANGE_MOBILE_SUCCESS:
                        // The CN broadcast waits for the refreshed profile, but
                        // modifyMobileCallback below is answered at once without waiting for it.
                        queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo cnFullInfo) {
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CHANGE_MOBILE_SUCCESS.name());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {

                            }
                        });
                        // Calling success() and then clearing the field means one stored callback
                        // is answered at most once.
                        if (modifyMobileCallback != null) {
                            modifyMobileCallback.success();
                            modifyMobileCallback = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        Log.i("cnloginsdk_debug","registerLoginReceiver");
        // Registered on the application context; unRegisterLoginReceiver uses whichever context it
        // is given.
        LoginBroadcastHelper.registerLoginReceiver(context.getApplicationContext(), mBroadcastReceiver);

    }

    /**
     * 判断是否需要跳转到切换公司页面,需要时跳转并返回true
     */
    public static boolean navSwitchCompany(Context context, CnFullInfo cnFullInfo) {

        // Returns true only after it has started navigation. It returns false when there is no
        // login info, the ext disables the choice, an employee id is already set, or the full info
        // lists no companies.
        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();

        if (cnLoginInfo == null) {
            return false;
        }
        //前端系统禁止选择公司标志
        if (cnLoginInfo.getExt() != null && "true".equals(cnLoginInfo.getExt().get("disableChooseEmployees"))) {
            // The check compares against the String "true"; a Boolean true stored in ext is not
            // equal to it and falls through.
            return false;
        }

        // Any non-null employee id skips the switch, whatever companies are listed.
        if (cnLoginInfo.getEmployeeId() != null) {
            return false;
        }

        // At least one company must be listed; a null full info or an empty company list means no
        // switch.
        if (cnFullInfo == null || cnFullInfo.getCnCompanyInfos() == null || cnFullInfo.getCnCompanyInfos().size() <= 0) {
            return false;
        }

        // Navigation goes through the SwitchCompany scene of CNLoginManager.
        CNLoginManager.navByScene(context, "SwitchCompany");
        return true;

    }

    /**
     * 需要把那些导航界面的UI改为从外部传入
     *
     * @param map <导航标志位,class>
     */
    public static void setUIClassMap(HashMap<String, Class> map) {
        // A null or empty map is ignored, so the previous map stays in place.
        if (map == null) {
            return;
        }

        if (map.size() == 0) {
            return;
        }
        // The caller's map is stored by reference, so later changes to it are seen by
        // getUIClassMap.
        mMapClass = map;
    }

    public static Map<String, Class> getUIClassMap() {
        return mMapClass;
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions loginAppreanceExtensions) {
        // Only stores the value; initLogin reads it and completes it on its next run.
        mLoginApprearanceExtensions = loginAppreanceExtensions;
    }

    /**
     * 内部Appreance 如果外面没有传入自己增加进去
     *
     * @param loginAppreanceExtensions
     */
    private static void setInternalLoginAppreanceExtions(LoginApprearanceExtensions loginAppreanceExtensions) {
        //设置自定义类
        if (loginAppreanceExtensions == null) {
            // Without a caller's extension, a default one hides the back button and sets all four
            // fragments.
            loginAppreanceExtensions = new LoginApprearanceExtensions() {
                @Override
                public boolean needLoginBackButton() {
                    return false;
                }
            };

            //极简
            loginAppreanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
            //账号
            loginAppreanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
            //手机号注册
            loginAppreanceExtensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);
            loginAppreanceExtensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);

            // Registered right away, so the login UI built afterwards uses these fragments.
            AliUserLogin.setLoginAppreanceExtions(loginAppreanceExtensions);
        } else {

            // For a caller's extension, only empty fragment slots are filled, so fragments the
            // caller chose are kept.
            if (loginAppreanceExtensions.getFullyCustomizeLoginFragment() == null) {
                //账号登录
                loginAppreanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
            }
            if (loginAppreanceExtensions.getFullyCustomizeMobileLoginFragment() == null) {
                //极简
                loginAppreanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
            }

            if (loginAppreanceExtensions.getFullyCustomizeMobileRegisterFragment() == null) {
                //手机账号注册
                loginAppreanceExtensions.setFullyCustomizeMobileRegisterFragment(CNUserMobileRegisterFragment.class);
            }

            if (loginAppreanceExtensions.getFullyCustomizedOneKeyLoginFragment() == null) {
                //一键登录
                loginAppreanceExtensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);
            }

            // The caller's object is changed in place before it is registered.
            AliUserLogin.setLoginAppreanceExtions(loginAppreanceExtensions);
        }

    }

    /**
     * 支付宝快捷登录
     *
     * @param fragment
     */
    public static void aliPayAuthLogin(Fragment fragment) {

        // Re-initializes SNS auth with the same config as initBindAlipay on every call, then signs
        // in from the fragment; a null fragment does nothing.
        if (fragment == null) return;
        SNSConfig config = new SNSConfig();
        config.app_id = "ALIPAY_APP_ID_PLACEHOLDER";
        config.pid = "ALIPAY_PID_PLACEHOLDER";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);
        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY3, fragment);
    }

    /**
     * 支付宝快捷登录
     *
     * @param activity
     */
    public static void aliPayAuthLogin(Activity activity) {
        // Activity form of the same flow; a null activity does nothing.
        if (activity == null) return;
        SNSConfig config = new SNSConfig();
        config.app_id = "ALIPAY_APP_ID_PLACEHOLDER";
        config.pid = "ALIPAY_PID_PLACEHOLDER";
        config.sign_type = "RSA2";
        config.target_id = "";
        config.platform = SNSPlatform.PLATFORM_ALIPAY3;
        SNSAuth.init(config);
        SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY3, activity);
    }

    /**
     * 退出登录
     *
     * @param cnLogoutCallback
     */
    public static void logout(Context context, final CnLogoutCallback<Boolean> cnLogoutCallback, CnLoginCallback<String> loginCallback) {
        // With a null context the base logout gets null, and the session manager's context is used
        // for the request and the broadcast.
        if (context != null) {
            Login.logout(context);
        } else {
            Login.logout(null);
            context = CNSessionManager.getInstance().getContext();
        }
        //将登录添加callback
        if (loginCallback != null) {
            // The callback is queued in CnLoginHelper and answered by the next
            // completeAllCallback, that is, when a later login succeeds or fails.
            CnLoginHelper.getInstance().addLoginCallBacks(loginCallback);
        }
        // Sid and app key are read before clear(), because the server logout below needs them.
        final String sid = CNSessionManager.getInstance().getCnSid();
        final String appKey = CNSessionManager.getInstance().getAppKey();

        // The local session is cleared before the server answers, so the app counts as logged out
        // even if that request fails.
        CNSessionManager.getInstance().clear();

        // The server result reaches only cnLogoutCallback; the broadcast below does not wait for
        // it.
        MtopCNRequest.logout(context, sid, appKey, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (cnLogoutCallback != null) {
                    cnLogoutCallback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLogoutCallback != null) {
                    cnLogoutCallback.onFailure(errorCode, errorMessage);
                }
            }
        });


        // Sent right away, before the server logout answers.
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);//广播消息

        // Prefetches the mobile number for one-key login, so the next login screen can offer it.
        CnmOneKeyLoginConfig.getInstant().preFetchMobileForLogin();


    }

    /**
     * Returns ONLINE unless setEnvironment stored another value.
     */
    public static CNEvnEnum getCnEvnEnum() {

        return mCnEvnEnum;
    }



    public static void loginFailureCallback(int errorCode, String errorMessage) {

        // Both flags are cleared before any listener runs, so a listener may start a new login at
        // once.
        isMilavanLogining.set(false);
        isTaobaoLogining.set(false);

        Log.i("loginFailureCallback", "debuginfo loginFailureCallback success 333");
        // Both stored listeners get the failure, whichever prefix actually asked for the login.
        if (mMilavanOnLoginListener != null) {
            mMilavanOnLoginListener.onLoginFail();
        }

        if (mTaobaoOnLoginListener != null) {
            mTaobaoOnLoginListener.onLoginFail();

        }
        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
        CnLoginHelper mMilavanLoginHelper = CnLoginHelper.getInstance();
        // Pending CnLoginHelper callbacks get a null sid together with the error code and message.
        mMilavanLoginHelper.completeAllCallback(null, errorCode, errorMessage);
    }

    public static void loginSuccessCallback() {

        // Both flags are cleared first here as well, matching loginFailureCallback.
        isMilavanLogining.set(false);
        isTaobaoLogining.set(false);

        Log.i("loginSuccessCallback", "debuginfo loginSuccessCallback success 333");
        if (mMilavanOnLoginListener != null) {
            mMilavanOnLoginListener.onLoginSuccess();
            TBSdkLog.d(TAG, "更新session");
            //session 更新

            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());

            // The broadcast uses the session manager's context, not a caller's.
            LocalBroadcastManager.getInstance(CNSessionManager.getInstance().getContext()).sendBroadcast(intent);//广播消息

        }
        // The base-session listener is told of success too, though only the milavan side sends the
        // session-update broadcast.
        if (mTaobaoOnLoginListener != null) {
            mTaobaoOnLoginListener.onLoginSuccess();


        }
        CnLoginHelper mMilavanLoginHelper = CnLoginHelper.getInstance();
        // Pending callbacks get the current milavan sid, with -1 and a null message meaning no
        // error.
        mMilavanLoginHelper.completeAllCallback(CNSessionManager.getInstance().getCnSid(), -1, null);

    }


    /**
     * Plain flag changed only through setIsCache; nothing else in this class reads it.
     */
    private static boolean mIsCache = false;

    public static boolean getIsCache() {
        return mIsCache;
    }

    public static void setIsCache(boolean isCache) {

        mIsCache = isCache;
    }

    /**
     * 菜鸟登录
     *
     * @param cnCommonCallBack
     * @param context
     */
    public static void loginCN(final Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        // Trades the base login's one-time token and the stored app key for a milavan session, so
        // the base login and an init that stores the key must come first.
        MtopCNRequest.login(context,Login.getOneTimeToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {

                // Saved before the broadcast and the callback, so anyone reacting can already read
                // the new session.
                CNSessionManager.getInstance().saveCnLoginInfo(data);

                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);  // 广播消息

                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {

                // For activation errors, this same callback object is handed to ActivateAccount
                // and the caller's callback is not called now; the outcome arrives through this
                // callback later, if at all.
                if (ActivateAccount.needActivateAccount(errorCode)) {
                    ActivateAccount.toActivate(context, this);
                    return;
                }

                //登录错误
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                // Both the stored base login and the milavan session are cleared, so neither half
                // of a failed login stays behind.
                CNSessionManager.getInstance().clear();
                TBSdkLog.d(TAG, "errorCode=" + errorCode + ":errorMessage=" + errorMessage);
                // The toast is posted through the handler given to setHander; with no handler, no
                // toast appears.
                if (mHander != null) {
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

                        }
                    });
                }


                // The caller hears of the failure only after the sessions are cleared.
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }

            }
        });
    }

    /**
     * 刷新 session
     *
     * @param cnCommonCallBack
     */
    public static void refreshSession(Context context, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {

        // Refreshes with the stored milavan token and app key; on failure the current session is
        // left as it is.
        MtopCNRequest.refresh(context,CNSessionManager.getInstance().getCnToken(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {

                //读取扩展信息中的 enableReviseName 开关
                Map<String, Object> result = data.getExt();
                // Same enableReviseName handling as the login filter: a Boolean is taken as is, a
                // String goes through Boolean.valueOf.
                if (result != null && result.size() > 0) {
                    Object enableReviseName = result.get("enableReviseName");
                    if (enableReviseName != null) {
                        if (enableReviseName instanceof Boolean) {
                            CnMemberConfig.setEnableReviseName((Boolean) enableReviseName);
                        }

                        if (enableReviseName instanceof String) {
                            CnMemberConfig.setEnableReviseName(Boolean.valueOf(enableReviseName.toString()));
                        }
                    }
                }


                // Saved before the callback runs, as in loginCN, but no login broadcast is sent.
                CNSessionManager.getInstance().saveCnLoginInfo(data);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
                TBSdkLog.d(TAG, "errorCode=" + errorCode + ":errorMessage=" + errorMessage);
            }
        });

    }


    /**
     * 获取用户信息
     */
    public static void queryFullInfo(final Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {

        // doAutoL true is handed unchanged to MtopCNRequest.getFullInfo.
        queryFullInfoInner(context, true, cnCommonCallBack);

    }

    public static void queryFullInfoWithoutAutoLogin(final Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {

        // Same query with doAutoL false; the login filter uses this form.
        queryFullInfoInner(context, false, cnCommonCallBack);

    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param doAutoL
     * @param cnCommonCallBack
     */
    private static void queryFullInfoInner(final Context context, final boolean doAutoL, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {


        // Queries with the stored sid; on success the profile is saved before the callback, and on
        // failure the previously saved profile stays.
        MtopCNRequest.getFullInfo(context,CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), doAutoL, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo data) {

                CNSessionManager.getInstance().saveCnFullInfo(data);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                TBSdkLog.d(TAG, "errorCode=" + errorCode + ":errorMessage=" + errorMessage);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });

    }


    /**
     * 修改手机号
     *
     * @param cnCommonCallBack
     */
    public static void correctMobile(final Context context, String mobile, final CNCommonCallBack<Boolean> cnCommonCallBack) {

        // The caller's success waits for a refreshed profile, so if that refresh fails the caller
        // gets the refresh error even though the mobile change succeeded.
        MtopCNCorrectDataRequest.correctMobile(context, mobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo data) {
                        if (cnCommonCallBack != null) {
                            cnCommonCallBack.onSuccess(true);
                        }
                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
                        // Broadcast on the data provider's application context, not the one passed
                        // in.
                        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (cnCommonCallBack != null) {
                            cnCommonCallBack.onFailure(errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });


    }

    /**
     * 切换公司
     *
     * @param companyId
     * @param cnCommonCallBack
     */
    public static void switchCompany(final Context context, Long companyId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {


        // The login info returned for the chosen company replaces the saved one before the caller
        // hears of it.
        MtopCNRequest.switchCompany(context,CNSessionManager.getInstance().getCnSid(), companyId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {

                CNSessionManager.getInstance().saveCnLoginInfo(data);

                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 内部切换公司
     *
     * @param context
     * @param companyId
     * @param cnCommonCallBack
     */
    public static void internalSwitchCompany(final Context context, Long companyId, final CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        // Same shape as switchCompany, but it calls the internal switch request.
        MtopCNRequest.internalSwitchCompany(context, CNSessionManager.getInstance().getCnSid(), companyId, CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {

                CNSessionManager.getInstance().saveCnLoginInfo(data);
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 获取公司信息
     *
     * @return
     */
    public static CnCompanyInfo getCnCompanyInfo() {
        // Returns whatever setCnCompanyInfo last stored, or null.
        return mCnCompanyInfo;
    }

    public static void setCnCompanyInfo(CnCompanyInfo cnCompanyInfo) {
        mCnCompanyInfo = cnCompanyInfo;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public static String[] getFilter() {
        return mFilter;
    }

    public static void setFilter(String[] filter) {
        mFilter = filter;
    }

    /**
     * Returns null until setCNLoginSytle is called.
     */
    public static CNLoginSytle getCNLoginSytle() {
        return mCNLoginSytle;
    }

    public static void setCNLoginSytle(CNLoginSytle cnLoginSytle) {
        mCNLoginSytle = cnLoginSytle;
    }

    /**
     * Without a handler, loginCN failures show no toast.
     */
    public static void setHander(Handler pHander) {
        mHander = pHander;
    }

    /**
     * 执行havana登录
     *
     * @param context
     */
    public static void doHavanaLogin(Context context) {

        // Clears the stored login of the current base user before Login.login(true), so the login
        // starts fresh.
        LoginController.getInstance().clearLoginInfo(Login.getUserId());
        Login.login(true);
    }


    /**
     * Returns whatever setHander stored, possibly null.
     */
    public static Handler getHander() {

        return mHander;
    }


    public static boolean getAccountUpgradeStatus(Context context) {
        // Missing info or context returns false, as does "0" or any value other than "1" or "2";
        // for example, "3" gives false. The value is compared with String.equals, so an Integer 1
        // also gives false.
        CnLoginInfo cnLoginInfo = CNSessionManager.getInstance().getCnLoginInfo();
        if (cnLoginInfo == null || context == null) {
            return false;
        }
        if (cnLoginInfo.getExt() == null) {
            return false;
        }
        if (cnLoginInfo.getExt().get("employeeAccountNeedUpgrade") == null) {
            return false;
        }

        if (NOT_NEED_ACCOUNT_UPFRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade"))) {
            return false;
        }

        if (!NEDD_ACCOUNT_UPGRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade"))
                && !FORCE_ACCOUNT_UPGRADE.equals(cnLoginInfo.getExt().get("employeeAccountNeedUpgrade"))) {
            return false;
        }

        Intent intent = new Intent(context, AccountUpgradeActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity on
        // Android.
        if (! (context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The result is true only after the upgrade screen has been started.
        return true;
    }

    /**
     * 获取需要修复的数据
     *
     * @param activity
     * @param mobile
     */
    public static void getCheckCorrectData(final Activity activity, String mobile) {
        // Nothing is requested without an activity or with an empty mobile.
        if (activity == null || TextUtils.isEmpty(mobile)) {
            return;
        }

        MtopCNCorrectDataRequest.checkCorrectData(activity, mobile, new CNCommonCallBack<CnCheckCorrectData>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failures are only logged; the user sees nothing.
                TBSdkLog.d(TAG, errorMessage);
            }

            @Override
            public void onSuccess(final CnCheckCorrectData cnCheckCorrectData) {

                // A null result ends the check quietly.
                if (cnCheckCorrectData == null) {
                    return;
                }

                TBSdkLog.d(TAG, cnCheckCorrectData.getData());

                // Type 0 with needCorrect true offers to confirm the mobile; the server data is
                // passed on to ConfirmMobileActivity.
                if (cnCheckCorrectData.getType() != null && cnCheckCorrectData.getType() == 0 && cnCheckCorrectData.getNeedCorrect() != null && cnCheckCorrectData.getNeedCorrect()) {
                    String message = activity.getResources().getString(R.string.cnloginsdk_correctmobile_confirmmobile_desc);
                    String title = activity.getResources().getString(R.string.cnloginsdk_tip);
                    String positiveName = activity.getResources().getString(R.string.cnloginsdk_set_immediately);
                    String negativeName = activity.getResources().getString(R.string.cnloginsdk_temporary_not_set);
                    DialogUtil dialogUtil = new DialogUtil(activity);
                    dialogUtil.showAlertTextDialog(title, message, positiveName, negativeName, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ConfirmMobileActivity.class);
                            intent.putExtra("data", cnCheckCorrectData.getData());
                            activity.startActivity(intent);
                        }
                    }, null);

                } else if (cnCheckCorrectData.getType() != null && cnCheckCorrectData.getType() == 1 && cnCheckCorrectData.getNeedCorrect() != null && cnCheckCorrectData.getNeedCorrect() && !TextUtils.isEmpty(cnCheckCorrectData.getData())) {

                    // Type 1 needs non-empty data, which is parsed as JSON into CnNames.
                    CnNames cnNames = JSONObject.parseObject(cnCheckCorrectData.getData(), CnNames.class);
                    String message = activity.getResources().getString(R.string.cnloginsdk_account_name_inconsistent);
                    String title = activity.getResources().getString(R.string.cnloginsdk_tip);
                    String positiveName = activity.getResources().getString(R.string.cnloginsdk_identify_change_name);
                    String negativeName = activity.getResources().getString(R.string.cnloginsdk_close);
                    // If parsing returns null, no dialog is shown; otherwise the message gets the
                    // account name and the real name, in that order.
                    if (cnNames != null) {
                        message = String.format(message, cnNames.getName(), cnNames.getRealName());
                        DialogUtil dialogUtil = new DialogUtil(activity);
                        dialogUtil.showAlertTextDialog(title, message, positiveName, negativeName, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The activity and the scene are stored before navigation, so the
                                // NOTIFY_IV_SUCCESS broadcast can lead checkIVTokenVerify to
                                // correctName.
                                tempActivity = activity;
                                mScene = "h5_alipay_face_verify_check";

                                Login.navToIVByScene(activity.getApplicationContext(), "h5_alipay_face_verify_check");
                            }
                        }, null);
                    }
                }

            }
        });


    }

    private static void checkIVTokenVerify(final Context context, String token) {
        // Sends the account id as a String, the current mScene and the token; both callbacks then
        // branch on mScene as it is when the reply arrives.
        MtopCNCorrectDataRequest.checkIVTokenVerify(CNSessionManager.getInstance().getCnAccountId() + "", mScene, token, new CNCommonCallBack<String>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {

                TBSdkLog.d(TAG, errorMessage);

                // A failed face check for a name correction drops the held activity; the two CN
                // scenes broadcast which verification failed.
                if ("h5_alipay_face_verify_check".equals(mScene)) {

                    tempActivity = null;
                } else if ("cn_alipay_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_ALIPAY_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if ("cn_face_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
                    intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_FACE_VERIFY_FAILED");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }

            @Override
            public void onSuccess(String s) {

                // The h5 face scene goes on to correctName; the h5 SMS scene opens
                // ConfirmNewMobileActivity; the two CN scenes broadcast their success.
                if ("h5_alipay_face_verify_check".equals(mScene)) {
                    correctName(context);
                } else if ("h5_sms_alipay_face_verify_check".equals(mScene)) {

                    Intent intent = new Intent(context, ConfirmNewMobileActivity.class);
                    // NEW_TASK lets the start work from the receiver's context, which need not be
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else if ("cn_alipay_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if ("cn_face_verify_check".equals(mScene)) {
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_FACE_VERIFY_SUCCESS.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });
    }

    /**
     * Corrects the name on the server, then shows a dialog on the activity held since
     * getCheckCorrectData.
     */
    private static void correctName(final Context context) {
        MtopCNCorrectDataRequest.correctName(context, new CNCommonCallBack<Boolean>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failure only drops the held activity, without any message to the user.
                tempActivity = null;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {

                // If the held activity was already dropped, the success goes unannounced.
                if (tempActivity == null) {
                    return;
                }

                final String button = context.getResources().getString(R.string.cnloginsdk_known);
                DialogUtil dialogUtil = new DialogUtil(tempActivity);
                dialogUtil.showAlertTextDialog("修改成功提示", "姓名已变更为您的真实姓名。", button, null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is dropped when the button is pressed, then the profile is
                        // refreshed; CN_NOTIFY_CORRECT_NAME_SUCCESS is sent only if that refresh
                        // succeeds.
                        tempActivity = null;

                        CNSDKConfig.queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                            @Override
                            public void onSuccess(CnFullInfo data) {
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_NAME_SUCCESS.name());
                                LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {

                            }
                        });
                    }
                }, null);
            }
        });

    }

    /**
     * 设置国家站点
     *
     * @param language 站点语言,存为小写
     */
    public static void setDomainLanguage(String language) {
        // Stored in lower case, so "ZH" becomes "zh" and isWihite stays false; null is ignored.
        if (language != null) {
            mDomainLanguage = language.toLowerCase();
        }
    }

    public static String getDomainLanguage() {
        return mDomainLanguage;
    }

    /**
     * 站点语言不是 zh 时返回 true
     *
     * @return
     */
    public static boolean isWihite() {
        // For example, "en" gives true, and the default "zh" gives false.
        return !"zh".equals(mDomainLanguage);
    }

    /**
     * 定义UI使用语言
     *
     * @param locale
     */
    public static void setUILanguage(Locale locale) {

        // Stored for the next initLogin; if a provider already exists and the locale is non-null,
        // it is applied at once. Null clears the stored value but leaves the provider's language
        // as it was.
        mLocale = locale;

        if (mDefaultTaobaoAppProvider != null && locale != null) {
            mDefaultTaobaoAppProvider.setLanguage(locale);
        }

    }


    /**
     * 当前协议与那个国家和地区相关
     *
     * @param cnProtocolRegionEnum
     */
    public static void setProtocolRegion(CNProtocolRegionEnum cnProtocolRegionEnum) {
        // Stored even when null; a CNAppProider that already exists gets a non-null region at once
        // under protocolRegion.
        protocolRegion = cnProtocolRegionEnum;
        if (mDefaultTaobaoAppProvider != null && cnProtocolRegionEnum != null) {
            if (mDefaultTaobaoAppProvider instanceof CNAppProider) {
                ((CNAppProider) mDefaultTaobaoAppProvider).setRegisterExternalData("protocolRegion", cnProtocolRegionEnum.name());
            }
        }
    }

    public static CNProtocolRegionEnum getProtocolRegion() {
        return protocolRegion;
    }


    /**
     * 反注册
     *
     * @param context
     */
    public static void unRegisterLoginReceiver(Context context) {
        // Does nothing when no receiver has been registered.
        if (mBroadcastReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(context, mBroadcastReceiver);
        }
    }






    public static void resetLoginFilter(){
        // Clears the filter registered in initLogin; after this the milavan session exchange no
        // longer runs after a base login.
        AliUserLogin.setLoginFilter(21, null);
    }




    /**
     * Takes effect only if called before initAliMember.
     */
    public static void setInitAlimemberSdk(boolean initAlimemberSdk) {
        CNSDKConfig.initAlimemberSdk = initAlimemberSdk;
    }



    /**
     * Any code from 401000 to 401999 counts; outside that range only the listed 402xxx codes
     * count. For example, 401500 and 402200 are true, while 402000 is false.
     */
    public static boolean isSessionError(int errorCode) {
        return (errorCode >= 401000 && errorCode < 402000)
                || errorCode == 402301
                || errorCode == 401000
                || errorCode == 401300
                || errorCode == 401301
                || errorCode == 401101
                || errorCode == 401100
                || errorCode == 401102
                || errorCode == 402200
                || errorCode == 401200
                || errorCode == 401400
                || errorCode == 402302
                || errorCode == 402101
                || errorCode == 402201;

    }

    /**
     * Exact-match list only; for example, 402000 is true here but false in isSessionError, and no
     * code passes both checks.
     */
    public static boolean isTokonError(int errorCode) {
        return errorCode == 402000
                || errorCode == 402403
                || errorCode == 402401
                || errorCode == 402402
                || errorCode == 402300
                || errorCode == 402100
                || errorCode == 402400
                || errorCode == 402900
                || errorCode == 402403;
    }


}
