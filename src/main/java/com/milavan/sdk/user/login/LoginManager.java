/*
 * Static facade over the account service, covering session and user lookups, login, logout, user
 * refresh and navigation to account pages. A login goes through doLogin, either by a fast path
 * when the stored time window and session tokens still hold, or through the service's own login;
 * both end in onLoginSuccess. That step waits for the BOOT_TASK event, runs LoginHelper data
 * handling, sends "onLogin" to the JS runner, checks offline setup and records a statistic. Static
 * state is shared across calls: a cached avatar URL, cleared by a broadcast, and offlineKey, which
 * stops offline setup from repeating. Login failures are reported and then either shown in an
 * alert when the context is an Activity or passed to the caller.
 */
package com.milavan.sdk.user.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.cs.home.dx.util.HomeConstUtil;
import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.task.base.ListConfig;
import com.milavan.task.base.TakingOrderGroup;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.task.BootManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {

    /**
     * Resolved once when the class loads; the static methods below that touch the account service
     * all delegate to this one instance.
     */
    private static final IAccountService _loginService = ServiceContainer.getInstance().getService(IAccountService.class);

    /**
     * Failure code passed by getUserWithCache when no user is logged in.
     */
    public final static String CODE_NOTLOGIN = "code_notlogin";
    /**
     * Failure code passed by getUserWithCache when a refresh finishes but the local user is still
     * missing.
     */
    public final static String CODE_REFRESH_USER_FAIL = "code_refresh_user_fail";

    /**
     * 网页登录操作的Session
     */
    public static String getSession() {
        // Yields null when the service has no session object, not only when the session string is
        // empty.
        Session session = _loginService.session();
        return null == session ? null : session.getSession();
    }

    /**
     * 从本地获取用户信息
     *
     * @param type 用户类型
     * @return 用户信息
     */
    public static User getUserFromLocal(String type) {
        return _loginService.userInfo(type);
    }

    /**
     * 获取本地存储的所有用户
     */
    public static List<User> getAllUser() {
        return _loginService.getAllUserInfos();
    }

    public static boolean isLogin() {
        return _loginService.isLogin();
    }

    /**
     * Avatar cache filled by a successful getAvatar fetch and reset to null by the avatar-update
     * broadcast, so the next getAvatar call fetches again.
     */
    public static String avatar = null;

    /**
     * Registers one receiver per call. An avatar update clears the cache, a session update resyncs
     * cookies through LoginHelper, and a company switch flags the home page before rerunning
     * checkOffline. Any action not named in the switch has no effect.
     */
    public static void registerListener(final Context context) {
        CNLoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                CNLoginAction action = CNLoginAction.valueOf(intent.getAction());
                if (action == null) {
                    return;
                }
                switch (action) {
                    case CN_NOTIFY_UPDATE_AVATAR:
                        avatar = null;
                        break;
                    case CN_NOTIFY_SESSION_UPDATE:
                        LoginHelper.asyncCookie(context);
                        break;
                    case CN_NOTIFY_SWITCH_COMPANY:
                        HomePageUtil.setIsCompanySwitch(true);
                        checkOffline();
                        break;
                }
            }
        });
    }

    /**
     * Answers at once only when a non-empty avatar is cached and a callback exists. With a null
     * callback it fetches anyway and just refreshes the cache. With no cache and a null context,
     * no callback is ever made.
     */
    public static void getAvatar(Context context, final Action<String> callback) {
        if (!TextUtils.isEmpty(avatar) && callback != null) {
            callback.onAction(avatar);
            return;
        }

        if (context == null) {
            return;
        }

        CNLoginManager.asyncCnAvatarUrl(context, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String data) {
                avatar = data;
                if (callback != null) {
                    callback.onAction(avatar);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureReason) {
                if (callback != null) {
                    // The int error code becomes a string because Action.onFail takes string
                    // codes.
                    callback.onFail("" + errorCode, failureReason);
                }
            }
        });
    }

    /**
     * 开始登录
     */
    public static void doLogin(final Context context, final IAccountService.LoginCallback callback) {
        // On the fast path the callback gets onSuccess at once, and onLoginSuccess runs with a
        // null callback so the later data-handling result is not reported twice. On the service
        // path the callback goes into onLoginSuccess, so the caller hears success only after
        // LoginHelper finishes.
        CNLog.i(TAG, "start cnlogin");
        if (isFastLogin(context)) {
            HomeConstUtil.setLoginUtAction("welcome_login_fast");
            if (callback != null) {
                callback.onSuccess();
            }
            onLoginSuccess(context,null);
            CNLog.i(TAG, "fastLogin");
        } else {
            _loginService.doLogin(context, new Action<String>() {
                @Override
                public void onAction(String userId) {
                    onLoginSuccess(context, callback);
                    CNLog.i(TAG, "onLoginSuccess");
                }

                @Override
                public void onFail(String code, String message) {
                    // If the callback is null, even this code goes to the else branch and gets the
                    // alert or log instead.
                    if (code.equals("186011")
                            && callback != null) {//登录态失效时直接回调上层的失败，不弹框
                        callback.onFail(code, message);
                    } else {
                        // The alert needs an Activity. For any other context the failure is
                        // logged, reported and passed straight to the callback.
                        if (context instanceof Activity) {
                            // From here the dialog owns the callback: "去登录" retries the login,
                            // while "退出应用" reports failure.
                            showLoginFailAlert((Activity) context,  message, callback);
                        } else if (callback != null) {
                            callback.onFail(code, message);
                        }
                        CNLog.e(TAG, "Login fail:" + code + "  " + message);
                        // Recorded as a "Page_NetErr" hit with the service's code and message.
                        reportKeyPointError("com.bgx.login", "login", code, message);
                    }

                }
            });
        }

    }


    /**
     * Posts to the main looper so the dialog is built and shown on the UI thread whatever thread
     * calls this. The positive button logs out and then calls doLogin again with the same activity
     * and callback. The negative button fails with code 186011, the same code the login path
     * forwards without an alert.
     */
    private static void showLoginFailAlert(Activity activity, String message, IAccountService.LoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("登录失效")
                    .setMessage(message)
                    .setPositiveButton("去登录", (dialog1, which) -> {
                        doLogout(new Action<Boolean>() {
                            @Override
                            public void onAction(Boolean data) {
                                LoginManager.doLogin(activity,callback);
                            }

                            @Override
                            public void onFail(String code, String message) {

                            }
                        });
                    }).setNegativeButton("退出应用", (dialog12, which) -> {
                        if (callback != null) {
                            callback.onFail(String.valueOf(186011), "退出应用");
                        }
                    }).create();
            // A finishing activity cannot host the dialog, so it is skipped; in that case the
            // callback receives no answer.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        });
    }

    /**
     * Posts the toast to the main looper so callers on any thread can use it.
     */
    private static void toast(final Context context, final String toast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final String TAG = "LoginManagerCnLog";

    /**
     * True only when the stored login has not expired and the person session is valid. Any
     * exception, such as a non-numeric stored value, makes it false and forces the full login.
     */
    private static boolean isFastLogin(Context context) {
        try {
            //1. 时间校验
            String expiredTime = HomeSPUtil.getInstance(context).get("login_expired_time");
            String lastTimeMillis = HomeSPUtil.getInstance(context).get("login_last_time_millis");
            boolean isTimeValid = true;
            // The elapsed time is in whole minutes because integer division truncates. For
            // example, with expiredTime "30", a last login 45 minutes ago gives 45 >= 30, which is
            // invalid, while 29.9 minutes counts as 29 and stays valid. If either stored value is
            // empty, the time check is skipped.
            if (!TextUtils.isEmpty(expiredTime) && !TextUtils.isEmpty(lastTimeMillis)
                    && (System.currentTimeMillis() - Long.parseLong(lastTimeMillis))
                    / (1000 * 60) >= Long.parseLong(expiredTime)) {
                isTimeValid = false;
            }

            //2. 人员信息是否有效
            boolean isUserInfoValid = isUserInfoValid();
            CNLog.i(TAG, "isTimeValid:" + isTimeValid + ",isUserInfoValid:" + isUserInfoValid);
            return isTimeValid && isUserInfoValid;
        } catch (Exception e) {
            e.printStackTrace();
            CNLog.e(TAG, "Exception:" + e.toString());
            return false;
        }
    }

    /**
     * Needs both the CN sid and the CN token valid, then a non-empty person user id and a
     * non-empty session string; any missing piece gives false.
     */
    private static boolean isUserInfoValid() {
        boolean isCnSidValid = CNSessionManager.getInstance().isCnSidValid();
        boolean isCnTokenValid = CNSessionManager.getInstance().isCnTokenValid();
        CNLog.i(TAG, "isCnSidValid:" + isCnSidValid + ",isCnTokenValid:" + isCnTokenValid);
        if (isCnSidValid && isCnTokenValid) {//人员信息有效
            User userFromLocal = LoginManager.getUserFromLocal("type_session_person");
            String personUserId = userFromLocal == null ? null : userFromLocal.getUserId();
            String personalSession = LoginManager.getSession();
            CNLog.i(TAG, "personUserId:" + personUserId + "," + "personalSession:" + personalSession);
            return !TextUtils.isEmpty(personUserId) && !TextUtils.isEmpty(personalSession);
        }
        return false;
    }


    /**
     * Only step 1 waits for the BOOT_TASK event. Steps 2 and 3 run at once, so offline setup and
     * the success statistic happen before the login data is handled. The "onLogin" JS event is
     * sent right after handleLoginData is called, without waiting for its listener.
     */
    private static void onLoginSuccess(final Context context, final IAccountService.LoginCallback callback) {
        Log.d(TAG, "cnLogin success");
        //1. 初始化启动task数据
        BootManager.getInstance().waitEventInitAndGo("BOOT_TASK", o -> {
            Log.d(TAG, "handle login data begin");
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.handleLoginData(context, new LoginListener() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(LoginError e) {
                    if (callback != null) {
                        // Every LoginError collapses into the one code "-888", whatever its cause.
                        callback.onFail("-888", "初始化失败");
                    }
                }
            });

            //发送登录事件
            JSRunnerManager.getInstance().asyncSendEvent("onLogin", null, null);
        });

        //2.检查离线配置
        checkOffline();

        //3.登录成功统计
        reportKeyPointSuccess("com.bgx.login", "login");
        CNLog.v(TAG, "Login success");
    }

    /**
     * Nothing is sent when api is empty, and an empty action becomes "default_action". Exceptions
     * are swallowed so statistics cannot disturb login or logout.
     */
    public static void reportKeyPointSuccess(String api, String action) {
        try {
            Map<String, String> extras = new HashMap<String, String>();
            if (!TextUtils.isEmpty(api)) {
                extras.put("api", api);
                String a = TextUtils.isEmpty(action) ? "default_action" : action;
                CNStatisticHelper.customHit("Page_NetSucc", a, extras);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The "code" and "msg" extras are added only when non-empty. For example,
     * reportKeyPointError("com.bgx.logout", "logout", null, null) sends just the api extra.
     */
    public static void reportKeyPointError(String api, String action, String error, String desc) {
        try {
            Map<String, String> extras = new HashMap<String, String>();
            if (!TextUtils.isEmpty(api)) {
                extras.put("api", api);
                if (!TextUtils.isEmpty(error)) {
                    extras.put("code", error);
                }
                if (!TextUtils.isEmpty(desc)) {
                    extras.put("msg", desc);
                }

                String a = TextUtils.isEmpty(action) ? "default_action" : action;
                CNStatisticHelper.customHit("Page_NetErr", a, extras);
            }
        } catch (Exception e) {

        }

    }

    /**
     * 执行登出
     */
    public static void doLogout(Action<Boolean> callback) {
        // The caller's callback runs before the statistic, and a Throwable from it is caught so it
        // does not reach the service. The "onLogout" JS event below is sent right after the logout
        // request, before the service replies.
        _loginService.doLogout(new Action<Boolean>() {
            @Override
            public void onAction(Boolean data) {
                try {
                    if (callback != null) {
                        callback.onAction(data);
                    }

                    if (data) {
                        //统计成功
                        reportKeyPointSuccess("com.bgx.logout", "logout");
                    } else {
                        //统计失败
                        reportKeyPointError("com.bgx.logout", "logout", null, null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String code, String message) {
                try {
                    if (callback != null) {
                        callback.onFail(code, message);
                    }
                    //统计失败
                    reportKeyPointError("com.bgx.logout", "logout", null, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
        JSRunnerManager.getInstance().asyncSendEvent("onLogout", null, null);
    }

    /**
     * 刷新用户信息，会同步到本地
     */
    public static void refreshUserInfo(final Action<Boolean> callback) {
        // Does nothing, and never calls the callback, when ConfigService or its context is
        // missing. Setting the last login time to "0" makes the elapsed time huge, so whenever an
        // expiry is stored the next isFastLogin fails its time check and a full login follows.
        BgxConfigService configurator = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configurator != null && configurator.context != null) {
            HomeSPUtil.getInstance(configurator.context).put("login_last_time_millis","0");
            _loginService.refreshUserInfo(configurator.context, callback);
        }
    }

    /**
     * 跳转到个人中心
     */
    public static void goToPercenCenter(Context context) {
        _loginService.navByScene(context, "UserInfo");
    }

    /**
     * 跳转到安全中心
     */
    public static void goToSafeCenter(Context context) {
        _loginService.navByScene(context, "AccountList");
    }

    /**
     * 获取用户信息，优先从本地缓存获取，没有则刷新
     *
     * @param type     用户类型
     * @param callback 回调
     */
    public static void getUserWithCache(final String type, final Action<User> callback) {
        // The lookup order is the local cache, then the login check, then a refresh followed by a
        // second local read.
        User userFromLocal = getUserFromLocal(type);
        if (userFromLocal != null) {
            if (callback != null) {
                callback.onAction(userFromLocal);
            }
            return;
        }

        if (!isLogin()) {
            if (callback != null) {
                callback.onFail(CODE_NOTLOGIN, "您还没有登录！");
            }
            return;
        }

        refreshUserInfo(new Action<Boolean>() {
            @Override
            public void onAction(Boolean data) {
                if (callback == null) {
                    return;
                }
                // The refresh's Boolean result is not checked; the outcome is decided only by
                // whether the user now exists locally.
                User userFromLocal = getUserFromLocal(type);
                if (userFromLocal == null) {
                    callback.onFail(CODE_REFRESH_USER_FAIL, "刷新用户信息失败");
                } else {
                    callback.onAction(userFromLocal);
                }
            }

            @Override
            public void onFail(String code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });

    }

    private static boolean _supportMotpRefresh = false;

    public static boolean isSupportMtopRefresh() {

        return true;
    }

    public static void setSupportMtopRefresh(boolean value) {
        LoginManager._supportMotpRefresh = value;
    }

    /**
     * The user-and-environment key for which offline setup last ran; it is read and written only
     * inside the synchronized checkOffline.
     */
    static String offlineKey = null;

    /**
     * Builds the key as userId + "_" + the environment code, for example "1001_E", with
     * "1001_E.setup" for the card group. Setup runs only under the new list config and when the
     * key differs from the previous one, so repeated calls for the same user and environment do
     * nothing.
     */
    public static synchronized void checkOffline() {
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        String newKey = userId + "_" + CourierSDK.instance().getSdkEnv().getCode();
        if (ListConfig.isNewList()
                && newKey != null && !newKey.equals(offlineKey)) {
            offlineKey = newKey;
            OfflineManager.getInstance().addScence(1,
                    new TakingOrderGroup(offlineKey, false));
            CardManager.getInstance().init(new TakingOrderGroup(offlineKey + ".setup", false), null);

        }
    }
}
