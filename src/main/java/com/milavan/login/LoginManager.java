/*
 * Central singleton that runs the login flows and keeps the current user session. Phone, Alipay
 * and enterprise logins build an action object that the private login method starts with a wrapped
 * callback, while refresh-token login and scan auth call LoginService directly. The session is
 * cached in mSession, loaded lazily from secure storage under "login_session_json" by readSession
 * and written back by syncSession and alignCPCode; the session time and aligned CP code live in
 * SPSupport preferences. initSDK must run first, since mContext, deviceID and version are only set
 * there.
 */
package com.milavan.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.AlipayLogin;
import com.milavan.login.service.EnterpriseLogin;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.PhoneLogin;
import com.milavan.login.service.UserInfoChange;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.service.callback.LoginCallbackWrapper;
import com.milavan.login.support.CNLog;
import com.milavan.login.support.ILogAdapter;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.login.support.SPSupport;
import com.milavan.login.support.SecurityStorage;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TopManager;
import com.ut.device.UTDevice;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class LoginManager {
    public static final String TAG = LoginManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so instance() returns the same object without locking.
     */
    private static LoginManager _instance = new LoginManager();
    private Context mContext;
    /**
     * Action of the most recent login started through the private login method; getLoginCallback
     * and getTriggerActivity read from it, and finishLogin clears it.
     */
    private ILogin loginAction = null;
    /**
     * In-memory copy of the stored session; while it is null, getSession and the other readers try
     * to load it from storage again on each call.
     */
    private Session mSession = null;
    private EnterpriseSession tempSession = null;

    private String deviceID = null;
    private String version = null;
    private LoginService service;

    private LoginManager() {
        this.service = new LoginService();
    }

    public static LoginManager instance() {
        return _instance;
    }

    /**
     * Sets the context, device ID and version that the other methods read; until this runs,
     * mContext is null for the storage reads and preference calls.
     */
    public void initSDK(@NonNull Context context, HttpEngine httpEngine, String version, boolean isDebug) {
        CNLog.d("initSDK called.");

        mContext = context;
        deviceID = UTDevice.getUtdid(context);
        this.version = version;

        TopManager.init(httpEngine);
    }

    public void initSDK(@NonNull Context context, HttpEngine httpEngine, String version, ILogAdapter log,
                        @NonNull ISecurityStorage storage, boolean isDebug) {
        // Runs the basic setup first, then installs the log adapter and the storage backend used
        // through SecurityStorage.
        initSDK(context, httpEngine, version, isDebug);

        CNLog.setLogger(log);
        SecurityStorage.setSecurityStorage(storage);
    }

    public void loginByPhone(Activity context, ILogin.LoginCallback callback) {
        CNLog.i("loginByPhone called.");
        // Each call builds a fresh action, which replaces any pending loginAction.
        login(new PhoneLogin(context), callback);
    }

    public void loginByAlipay(Activity context, ILogin.LoginCallback callback) {
        CNLog.i("loginByAlipay called.");
        login(new AlipayLogin(context), callback);
    }

    public void loginByRefreshToken(String refreshToken, String sessionCode, ILogin.LoginCallback callback) {
        CNLog.i("loginByRefreshToken called.");

        // Goes straight to the service, so loginAction, and with it getTriggerActivity, is left
        // unchanged.
        service.loginByRefreshToken(refreshToken, sessionCode, new LoginCallbackWrapper(callback));
    }

    public void scanAuth(Context context, String code) {
        CNLog.i("scanAuth called.");
        service.doAuth(context, code);
    }

    public void login(Activity context, EnterpriseLogin.Param param, boolean onlyLogin, ILogin.LoginCallback callback) {
        CNLog.i("loginEnterpriseAccount called.");
        // The onlyLogin flag is handed to EnterpriseLogin; the action then goes through the same
        // private login path as phone and Alipay.
        login(new EnterpriseLogin(context, param, onlyLogin), new LoginCallbackWrapper(callback));
    }

    /**
     * Align CP if needed.
     */
    public boolean alignCPCode(String currentCPCode) {
        CNLog.i("alignCPCode called.");

        // Returns false without changes for an empty code, no stored session, an empty account
        // map, or a code that is not a key of that map. Example: accounts {A, B} and code "B" mark
        // A unavailable and B available, persist the session, store "B" as the aligned code and
        // return true; code "C" returns false.
        boolean aligned = false;

        if (TextUtils.isEmpty(currentCPCode)) {
            CNLog.w("Invalid CP code.");
            return aligned;
        }

        if (mSession == null) {
            CNLog.i("Session is null, reading from storage.");
            mSession = readSession();
        }

        if (mSession == null) {
            CNLog.w("No user login.");
            return aligned;
        }

        Map<String, EnterpriseSession> enterpriseSession = mSession.getEnterpriseAccounts();
        if (enterpriseSession == null || enterpriseSession.size() <= 0) {
            CNLog.e("Invalid session status.");
            return aligned;
        }

        EnterpriseSession session = enterpriseSession.get(currentCPCode);
        if (session != null) { // align CP
            // 对齐之后，只有一个账号有效，其他无效了
            for (EnterpriseSession es : enterpriseSession.values()) {
                es.setAvailableCP(false);
            }
            session.setAvailableCP(true);
            // 永久保存
            try {
                String sessionStr = JSON.toJSONString(mSession);
                SecurityStorage.persistString(LoginManager.instance().getTriggerActivity(),
                        "login_session_json", sessionStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SPSupport.setAlignCPCode(mContext, currentCPCode);
            aligned = true;
        }

        if (aligned) {
            CNLog.i("CP " + currentCPCode + " is aligned.");
        }

        return aligned;
    }

    public String alignedCPCode() {
        CNLog.i("alignedCPCode called.");
        String code = SPSupport.getAlignCPCode(mContext);
        // An empty stored code, such as the one logout writes, comes back as null.
        return TextUtils.isEmpty(code) ? null : code;
    }

    public boolean isSessionValid() {
        CNLog.i("isSessionValid method called.");

        // The primary account and session code are checked only when the session has to be loaded
        // here; a session already cached skips them and goes straight to the time check.
        if (null == mSession) {
            mSession = readSession();
            if (null == mSession || null == mSession.getPrimaryAccount()
                    || null == mSession.getPrimaryAccount().sessionDO) {
                return false;
            }
            String sessionCode = mSession.getPrimaryAccount().sessionDO.session_code;
            if (TextUtils.isEmpty(sessionCode)) {
                CNLog.w("No session code found.");
                return false;
            }
        }

        Date sessionTime = SPSupport.getSessionTime(mContext);
        if (sessionTime == null) {
            CNLog.w("No session time found.");
            return false;
        }

        // check session in 48 hours
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sessionTime);
        calendar.add(Calendar.HOUR_OF_DAY, 48);
        Date validDate = calendar.getTime();

        // Example: a session time of 10:00 on one day gives validDate 10:00 two days later; the
        // session is valid only while now is before that, so at exactly 48 hours it is already
        // invalid.
        if (!validDate.after(new Date())) {
            CNLog.w("No session was expired.");
            return false;
        }

        return true;
    }

    /**
     * Get current user session.
     */
    public Session getSession() {
        CNLog.i("getSession is called.");

        if (mSession == null) {
            mSession = readSession();
        }

        // Can still be null when nothing was stored or the stored JSON failed to parse.
        return mSession;
    }

    public boolean isAliPayAuthorized() {
        CNLog.i("isAliPayAuthorized is called.");

        if (mSession == null) {
            mSession = readSession();
        }

        // check alipay status now.
        if (mSession != null && mSession.getPrimaryAccount() != null && mSession.getPrimaryAccount().userInfoDO != null) {
            UserInfoDO info = mSession.getPrimaryAccount().userInfoDO;
            String tag = info.tag1;
            if (!TextUtils.isEmpty(tag)) {
                // A substring test on tag1: "x;alipay:1" passes, while "alipay:0" or an empty tag
                // fails.
                if (tag.contains("alipay:1")) {
                    CNLog.i("AliPay is Authorized.");
                    return true;
                }
            }
        }

        return false;
    }

    public void syncSession(Session session) {
        CNLog.i("syncSession is called.");
        try {
            // Only a session with a primary account is stored, and its time is set to now, which
            // starts a fresh 48-hour window for isSessionValid; anything else blanks the stored
            // JSON and clears the time.
            if (session != null && session.getPrimaryAccount() != null) {
                String sessionStr = JSON.toJSONString(session);
                SecurityStorage.persistString(LoginManager.instance().getTriggerActivity(), "login_session_json", sessionStr);
                SPSupport.setSessionTime(mContext, new Date());

                // 更新availablecp标识
                String alginCode = SPSupport.getAlignCPCode(mContext);
                // When an aligned code is stored, the matching enterprise account in the given
                // session object is marked available again.
                if (!TextUtils.isEmpty(alginCode)) {
                    Map<String, EnterpriseSession> enterprise = session.getEnterpriseAccounts();
                    if (enterprise != null && enterprise.size() > 0) {
                        EnterpriseSession enterpriseSession = enterprise.get(alginCode);
                        if (enterpriseSession != null) {
                            enterpriseSession.setAvailableCP(true);
                        }
                    }
                }
            } else {
                SecurityStorage.persistString(LoginManager.instance().getTriggerActivity(), "login_session_json",
                        "");
                SPSupport.setSessionTime(mContext, null);
            }

            // Reached only if nothing above threw, so a failed write keeps the previous cached
            // session.
            mSession = session;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRefreshToken() {
        CNLog.i("getRefreshToken is called.");
        if (mSession == null) {
            mSession = readSession();
        }

        String token = null;
        // Null when there is no session, no primary account or no sessionDO.
        if (mSession != null && mSession.getPrimaryAccount() != null
                && mSession.getPrimaryAccount().sessionDO != null) {
            token = mSession.getPrimaryAccount().sessionDO.refresh_token;
        }

        return token;
    }

    public String getSessionCode() {
        CNLog.i("getSessionCode is called.");
        if (mSession == null) {
            mSession = readSession();
        }

        String sessionCode = null;
        // Same null rules as getRefreshToken, reading session_code instead.
        if (mSession != null && mSession.getPrimaryAccount() != null
                && mSession.getPrimaryAccount().sessionDO != null) {
            sessionCode = mSession.getPrimaryAccount().sessionDO.session_code;
        }

        return sessionCode;
    }

    private Session readSession() {
        CNLog.i("readSession is called.");
        try {
            // Reads with the context set by initSDK; an empty string, a null parse result or any
            // exception all give null.
            String sessionString = SecurityStorage.getString(mContext, "login_session_json");
            if (!TextUtils.isEmpty(sessionString)) {
                Session session = JSON.parseObject(sessionString, Session.class);
                if (session != null) {
                    return session;
                }
            }
        } catch (Exception e) {
            CNLog.e("Failed to parse session.");
            e.printStackTrace();
        }
        return null;
    }

    private void login(ILogin action, ILogin.LoginCallback callback) {
        CNLog.i("login is called.");
        // Stores the action before starting it, so getLoginCallback and getTriggerActivity already
        // see it while login() runs.
        loginAction = action;
        if (loginAction != null) {
            loginAction.setCallback(new LoginCallbackWrapper(callback));
            loginAction.login();
        }
    }

    /**
     * clear session data
     */
    public void logout() {
        CNLog.i("logout is called.");
        // Blanks the stored JSON and session time and sets mSession to null; the aligned code is
        // then cleared to an empty string, which alignedCPCode reports as null.
        syncSession(null);

        tempSession = null;
        SPSupport.setAlignCPCode(mContext, "");
    }

    public void finishLogin() {
        // Dropping the action makes getLoginCallback and getTriggerActivity return null
        // afterwards.
        loginAction = null;
        service.clearAuthCache();
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getVersion() {
        return version;
    }

    public EnterpriseSession getTempESession() {
        return tempSession;
    }

    public void setTempSession(EnterpriseSession tempSession) {
        this.tempSession = tempSession;
    }

    public void changeMobile(Activity activity, boolean validateByAliPay, final Action<Session> callback) {
        new UserInfoChange(activity).changeMobile(validateByAliPay, callback);
    }

    public void changeAliPay(Activity activity, final Action<Boolean> callback) {
        new UserInfoChange(activity).changeAlipay(callback);
    }

    public ILogin.LoginCallback getLoginCallback() {
        return loginAction == null ? null : loginAction.getCallback();
    }

    public Activity getTriggerActivity() {
        // Null outside a login flow; syncSession and alignCPCode pass this as the context when
        // persisting the session.
        return loginAction == null ? null : loginAction.getActivity();
    }

    public LoginService getLoginService() {
        return service;
    }

}
