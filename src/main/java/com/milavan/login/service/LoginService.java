/*
 * Signs a user in and assembles a Session from one personal account plus the enterprise
 * sub-accounts tied to it, using several backend requests chained through Work. The paths are
 * authorization code, forced login with an identity-verification token, refresh token, and SSO
 * from an enterprise sub-account. The auth-code and refresh-token paths feed getCPAccounts, which
 * feeds loginEnterpriseAccounts, which ends in a constructSession overload. The SSO path can pause
 * for identity verification in a HybridActivity and resume through a local broadcast receiver.
 * Some server sub-codes divert the user to phone binding, Alipay binding or Alipay certification
 * screens. Every path reports back through ILogin.LoginCallback, and an Alipay auth result is
 * cached between calls.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.AlipayBindActivity;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.alipay.BindAlipayPresenter;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.GetCPAccountsResponse;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CPAccountBatchLoginRequest;
import com.milavan.login.api.request.ForceLoginByAuthCodeRequest;
import com.milavan.login.api.request.GetCPAccountsRequest;
import com.milavan.login.api.request.LoginByAuthCodeRequest;
import com.milavan.login.api.request.LoginByRefreshTokenRequest;
import com.milavan.login.api.request.LoginCPByPersonalRequest;
import com.milavan.login.api.request.SSOPersonalByTokenRequest;
import com.milavan.login.api.request.SSOPersonalRequest;
import com.milavan.login.api.response.CPBatchLoginResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.api.response.SSOPersonalResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.support.CNLog;
import com.milavan.login.ui.HybridActivity;
import com.milavan.login.ui.ScanAuthActivity;
import com.milavan.login.ui.WebViewActivity;
import com.milavan.login.ui.phone.ChangPhoneActivity;
import com.milavan.login.ui.phone.PhoneLoginActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Holds two pieces of mutable state: the Alipay auth cache and the receiver for identity
 * verification. Neither field is synchronized, so these methods assume callbacks are delivered on
 * one thread.
 */
public class LoginService {
    public static final String TAG = "LoginService";

    /**
     * Holds the receiver registered while identity verification is pending. A new SSO verification
     * overwrites it, and CNCheckIdentifyReceiver unregisters it and sets it back to null on the
     * first broadcast it handles.
     */
    private CNCheckIdentifyReceiver mReceiver = null;

    /**
     * Set by loadSign on success, read by loadSignWithCache, and cleared only by clearAuthCache,
     * so one auth result can serve many callers until it is cleared.
     */
    AlipayAuthResult cacheAuth = null;
    /**
     * Runs an auth-only request through BindAlipayPresenter with a wrapping callback, so the
     * result is cached before the caller sees it. callback must not be null, because
     * provideActivity() is called on it before any null check.
     */
    public void loadSign(final BindAlipayContract.GetAuthCallback callback){
        BindAlipayPresenter bindAlipayPresenter = new BindAlipayPresenter(new BindAlipayContract.GetAuthCallback(callback.provideActivity()) {
            @Override
            public void onAuthSuccess(AlipayAuthResult alipayAuthResult) {
                // The result is stored before it is forwarded, so the forwarder in
                // loadSignWithCache can read cacheAuth and get this same object.
                cacheAuth = alipayAuthResult;
                if(callback != null){
                    callback.onAuthSuccess(cacheAuth);
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                if(callback != null){
                    callback.onRequestError(code, msg);
                }

            }
        },null);
        // Starts the request. Success or failure comes back through the wrapper above, not through
        // this method's return.
        bindAlipayPresenter.authOnly();
    }

    /**
     * Makes the next loadSignWithCache call go to the network again.
     */
    public void clearAuthCache(){
        cacheAuth = null;
    }
    /**
     * Returns the cached auth result at once when there is one; otherwise it calls loadSign and
     * forwards whatever that stores. Like loadSign, it needs a non-null callback on the cache-miss
     * path.
     */
    public void loadSignWithCache(final BindAlipayContract.GetAuthCallback callback){
        // On a cache hit the callback runs synchronously, inside this call, and no request is
        // made.
        if(cacheAuth != null){
            if(callback!=null){
                callback.onAuthSuccess(cacheAuth);
            }
            return;
        }
        loadSign(new BindAlipayContract.GetAuthCallback(callback.provideActivity()) {
            @Override
            public void onAuthSuccess(AlipayAuthResult alipayAuthResult) {
                if(callback != null){
                    // This forwards the field and not the parameter. The two are the same object,
                    // because loadSign's wrapper assigns cacheAuth before calling this one.
                    callback.onAuthSuccess(cacheAuth);
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                if(callback != null){
                    callback.onRequestError(code, msg);
                }
            }
        });
    }

    /**
     * 打开扫码授权页面
     * @param url 授权url
     *
     */
    public void doAuth(Context context, String url){
        CNLog.i("doAuth is called.");

        // A null context or an empty URL is silently ignored, and no callback or error is
        // produced.
        if(context != null && !TextUtils.isEmpty(url)){
            ScanAuthActivity.action(context, url);
        }
    }

    /**
     * 通过企业子账号SSO登录个人账号
     * @param enterpriseSession 企业子账号
     * @param deviceId 设备ID
     * @param callback 回调函数指针
     */
    private void ssoPersonalAccount(final Context context,
                                    final EnterpriseSession enterpriseSession,
                                    final String deviceId,
                                    final ILogin.LoginCallback callback) {
        CNLog.i("ssoPersonalAccount is called.");
        // Sends the enterprise session code and device ID to ask for the linked personal account.
        // The result is judged in end(), while TopException failures are mapped in onError().
        Work.make().sub(
                new SSOPersonalRequest(
                        enterpriseSession.sessionDO.session_code,
                        deviceId,
                        "bgx_b2c_personalLogin")
                        .startAction()
        ).ui(new EndAction<TopDataWrap<SSOPersonalResponse>>() {
            @Override
            public void end(TopDataWrap<SSOPersonalResponse> ssoPersonalResponse) {
                CNLog.i("ssoPersonalAccount callback successfully.");
                if(ssoPersonalResponse != null && ssoPersonalResponse.isDataOk()){
                    SSOPersonalResponse res = ssoPersonalResponse.data;
                    PersonalSession ps = res.login_info;
                    // There are four cases. An iv_url with no login_info means verification is
                    // needed. An iv_url together with login_info is treated as bad data, and so is
                    // an empty iv_url without login_info. An empty iv_url with login_info is
                    // success.
                    if(!TextUtils.isEmpty(res.iv_url) || ps == null){
                        if(!TextUtils.isEmpty(res.iv_url) && ps == null){
                            CNLog.i("Personal login requires IV.");
                            // The receiver is registered before the verification page opens, so
                            // the token broadcast sent when that page finishes is not missed. Any
                            // earlier receiver stored in mReceiver is replaced here without being
                            // unregistered.
                            final IntentFilter  filter = new IntentFilter("com.milavan.logins.Hybrid.Token");
                            mReceiver = new CNCheckIdentifyReceiver(enterpriseSession, deviceId, callback);
                            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
                            final String url = res.iv_url;
                            final Intent intent = new Intent(context, HybridActivity.class);
                            intent.putExtra("webview_url", url);
                            intent.putExtra("hybrid_title", "身份核实");
                            // NEW_TASK is set because context may not be an Activity, and Android
                            // requires this flag to start an activity from a non-Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else{
                            CNLog.w("ssoPersonalAccount callback successfully, but invalid data.");
                            callback.onFail("-1000", "SSO个人账号返回数据异常");
                        }
                    }
                    else {
                        CNLog.i("Personal login succeeded.");

                        // When tag1 contains the literal "yizhan_fwd:1", a further sub-account
                        // login via loginStationServiceCP is needed before the callback fires.
                        // Otherwise the session is completed here.
                        if(ps.userInfoDO != null && !TextUtils.isEmpty(ps.userInfoDO.tag1) && ps.userInfoDO.tag1.contains("yizhan_fwd:1")){
                            loginStationServiceCP(enterpriseSession, ps, callback);
                        }
                        else{
                            Session session = new Session();
                            session.setPrimaryAccount(ps);

                            Map<String, EnterpriseSession> enterpriseSessions = new HashMap<>();
                            // The map is keyed by the enterprise account's cpCode. This needs
                            // enterpriseSession.userInfoDO to be non-null, or it throws.
                            enterpriseSessions.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                            session.setEnterpriseAccounts(enterpriseSessions);
                            callback.onSuccess(session);
                        }
                    }
                }
                else{
                    CNLog.w("ssoPersonalAccount callback successfully, but invalid data.");
                    callback.onFail("-1000", "SSO个人账号失败");
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("ssoPersonalAccount failed.");
                // A TopError is needed to get a code. Anything else, including a TopException
                // whose topError is null, falls to the generic -1000 at the bottom.
                if (throwable instanceof TopException && ((TopException) throwable).topError != null) {
                    TopError err = ((TopException) throwable).topError;

                    // Prefers sub_code over code. For example, an empty sub_code with code 15
                    // gives "15", and a sub_code of "210" gives "210".
                    String code = "";
                    if (!TextUtils.isEmpty(err.sub_code)) {
                        code = err.sub_code;
                    }
                    else{
                        code = err.code + "";
                    }

                    String msg = "";
                    if (!TextUtils.isEmpty(err.sub_msg)) {
                        msg = err.sub_msg;
                    }
                    else{
                        msg = err.msg + "";
                    }

                    // Sub-code "210" opens the Alipay binding screen. That binding decides whether
                    // the SSO is retried, so this branch makes no callback call itself.
                    if("210".equals(code)){
                        //需要绑定支付宝账号
                        AlipayBindActivity.action(context,enterpriseSession,new AlipayBindActivity.Callback() {
                            @Override
                            public void onSuccess(UserInfoDO userInfo) {
                                // Copies the three bound fields into the enterprise session, so
                                // the retried SSO request runs with the updated account.
                                if(enterpriseSession.userInfoDO != null && userInfo != null){
                                    enterpriseSession.userInfoDO.alipayId = userInfo.alipayId;
                                    enterpriseSession.userInfoDO.identityCard = userInfo.identityCard;
                                    enterpriseSession.userInfoDO.alipayAccount = userInfo.alipayAccount;

                                    // Retries only when both alipayId and identityCard are
                                    // present. If the retry gets "210" again, the binding screen
                                    // opens again.
                                    if(!TextUtils.isEmpty(enterpriseSession.userInfoDO.alipayId) &&
                                            !TextUtils.isEmpty(enterpriseSession.userInfoDO.identityCard)){
                                        ssoPersonalAccount(context, enterpriseSession, deviceId, callback);
                                        return;
                                    }
                                }

                                //绑定的支付宝信息不完整
                                if(callback != null){
                                    // Reached when the binding returns a null user, or when either
                                    // required field is missing.
                                    callback.onFail("-1002","支付宝实名认证信息出错");
                                }
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                if(callback != null){
                                    callback.onFail(code, msg);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if(callback != null){
                                    callback.onCancel();
                                }
                            }
                        });
                    }
                    else{
                        // Passes on the server code, and falls back to a fixed message only when
                        // the message text is empty.
                        callback.onFail(code, TextUtils.isEmpty(msg) ?"SSO个人账号失败":msg);
                    }
                }
                else{
                    callback.onFail("-1000", "SSO个人账号失败");
                }
            }
        }).flow();
    }

    /**
     * 登录驿站系列CP子账号
     */
    private void loginStationServiceCP(final EnterpriseSession enterpriseSession,
                                       final PersonalSession personalSession,
                                       final ILogin.LoginCallback callback) {
        // Logs in the "CN_FW" sub-account using the personal session code. This is reached only
        // for personal accounts carrying the "yizhan_fwd:1" tag.
        CNLog.i("loginStationServiceCP is called.");
        Work.make().sub(
                new LoginCPByPersonalRequest(
                        personalSession.sessionDO.session_code,
                        "CN_FW",
                        "bgx_c2b_oneLogin")
                        .startAction()
        ).ui(new EndAction<TopDataWrap<EnterpriseSession>>() {
            @Override
            public void end(TopDataWrap<EnterpriseSession> enterpriseSessionTopDataWrap) {
                CNLog.i("loginStationServiceCP callback successfully.");
                if(enterpriseSessionTopDataWrap != null && enterpriseSessionTopDataWrap.isDataOk()){
                    CNLog.i("ssoPersonalByToken succeeded.");
                    Session session = new Session();
                    session.setPrimaryAccount(personalSession);

                    // The finished session holds two enterprise entries: "CN_FW" and the
                    // originating enterprise's cpCode. If that cpCode is also "CN_FW", the second
                    // put overwrites the first and one entry remains.
                    Map<String, EnterpriseSession> enterpriseSessions = new HashMap<>();
                    enterpriseSessions.put("CN_FW", enterpriseSessionTopDataWrap.data);
                    enterpriseSessions.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                    session.setEnterpriseAccounts(enterpriseSessions);

                    callback.onSuccess(session);
                }
                else{
                    CNLog.w("loginStationServiceCP callback successfully, but invalid data.");
                    callback.onFail("-1000", "登录驿站服务队CP失败");
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("loginStationServiceCP failed.");
                // A TopException with a null topError and a non-Top throwable both end in the same
                // -1000 failure.
                if (throwable instanceof TopException) {
                    TopError err = ((TopException) throwable).topError;
                    if(err != null) {
                        String code = "";
                        if (!TextUtils.isEmpty(err.sub_code)) {
                            code = err.sub_code;
                        }
                        else{
                            code = err.code + "";
                        }

                        String msg = "";
                        if (!TextUtils.isEmpty(err.sub_msg)) {
                            msg = err.sub_msg;
                        }
                        else{
                            msg = err.msg + "";
                        }

                        // Sub-code "371" is not treated as a failure. The login completes with
                        // just the personal and original enterprise accounts, and no "CN_FW" entry
                        // is added.
                        if("371".equals(code)){
                            //直接返回个人账号及当前企业子账号信息
                            Session session = constructSession(enterpriseSession, personalSession);
                            callback.onSuccess(session);
                        }
                        else{
                            callback.onFail(code, TextUtils.isEmpty(msg) ? "登录驿站服务队CP失败" : msg);
                        }
                    }
                    else{
                        callback.onFail("-1000", "登录驿站服务队CP失败");
                    }
                }
                else{
                    callback.onFail("-1000", "登录驿站服务队CP失败");
                }
            }
        }).flow();
    }

    /**
     * 通过核身Token获取SSO个人账号信息
     * @param enterpriseSession 企业子账号
     * @param deviceId 设备ID
     * @param ivToken 核身token
     * @param callback 回调函数指针
     */
    private void ssoPersonalByToken(final EnterpriseSession enterpriseSession,
                                    final String deviceId,
                                    final String ivToken,
                                    final ILogin.LoginCallback callback
    ) {
        // Resumes SSO after identity verification, sending the verification token with the
        // enterprise session code. Success routes exactly as in ssoPersonalAccount, while every
        // error becomes -1000 and the server code is not inspected.
        CNLog.i("ssoPersonalByToken is called.");
        Work.make().sub(
                new SSOPersonalByTokenRequest(
                        enterpriseSession.sessionDO.session_code,
                        ivToken,
                        deviceId,
                        "bgx_b2c_personalLogin")
                        .startAction()
        ).ui(new EndAction<TopDataWrap<PersonalSession>>() {
            @Override
            public void end(TopDataWrap<PersonalSession> personalSessionTopDataWrap) {
                CNLog.i("ssoPersonalByToken callback successfully.");
                if(personalSessionTopDataWrap != null && personalSessionTopDataWrap.isDataOk()){
                    CNLog.i("ssoPersonalByToken succeeded.");
                    PersonalSession personalSession = personalSessionTopDataWrap.data;

                    // Applies the same tag test as ssoPersonalAccount, so both SSO entry points
                    // produce the same session shape.
                    if(personalSession.userInfoDO != null && !TextUtils.isEmpty(personalSession.userInfoDO.tag1) && personalSession.userInfoDO.tag1.contains("yizhan_fwd:1")){
                        loginStationServiceCP(enterpriseSession, personalSessionTopDataWrap.data, callback);
                    }
                    else{
                        Session session = new Session();
                        session.setPrimaryAccount(personalSession);

                        Map<String, EnterpriseSession> enterpriseSessions = new HashMap<>();
                        enterpriseSessions.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                        session.setEnterpriseAccounts(enterpriseSessions);
                        callback.onSuccess(session);
                    }
                }
                else{
                    CNLog.w("ssoPersonalByToken callback successfully, but invalid data.");
                    callback.onFail("-1000", "根据token SSO个人账号失败");
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("ssoPersonalByToken failed.");
                // Every failure type is reported with the same code and message.
                callback.onFail("-1000", "根据token SSO个人账号失败");
            }
        }).flow();
    }

    /**
     * 通过授权码进行登录
     * @param uAuthCode 授权码
     * @param callback  回调函数指针
     */
    public void loginByAuthCode(final String uAuthCode, final ILogin.LoginCallback callback) {

        // Exchanges an authorization code for a personal login, and makes sure the account has a
        // mobile number before fetching enterprise sub-accounts. Special sub-codes send the user
        // to phone binding or Alipay certification.
        CNLog.i("loginByAuthCode is called.");
        Work.make().sub(new LoginByAuthCodeRequest(uAuthCode).startAction()
        ).ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> personalLoginResponseTopDataWrap) {
                CNLog.i("loginByAuthCode callback successfully.");
                if(personalLoginResponseTopDataWrap != null && personalLoginResponseTopDataWrap.isDataOk()){
                    CNLog.i("Ready to get CP accounts.");

                    //手机号为空时需要用户填写手机号码
                    if(personalLoginResponseTopDataWrap.data.userInfoDO != null){
                        // An empty cpMobile stops the login until the user enters a number in
                        // ChangPhoneActivity. That screen needs the current trigger activity from
                        // LoginManager.
                        if(TextUtils.isEmpty(personalLoginResponseTopDataWrap.data.userInfoDO.cpMobile)) {
                            final Activity activity =LoginManager.instance().getTriggerActivity();
                            if (activity == null) {
                                if(callback != null){
                                    callback.onFail("-1001","找不到TriggerActivity");
                                }
                                return;
                            }
                            // The personal session code is handed to the phone screen, and its
                            // Action result decides whether the login goes on.
                            ChangPhoneActivity.action(activity, personalLoginResponseTopDataWrap.data.sessionDO.session_code, false, new Action<String>() {
                                @Override
                                public void onAction(String phone) {
                                    if(TextUtils.isEmpty(phone)){
                                        if(callback != null){
                                            callback.onFail("-1001","手机号异常");
                                        }
                                    }else {
                                        // The entered number is written into the response object
                                        // before getCPAccounts runs. Any session built from that
                                        // response later therefore carries the new mobile.
                                        personalLoginResponseTopDataWrap.data.userInfoDO.cpMobile = phone;
                                        // This wrapper only logs and forwards all three outcomes,
                                        // null-checking the outer callback.
                                        getCPAccounts(personalLoginResponseTopDataWrap.data, new ILogin.LoginCallback() {
                                            @Override
                                            public void onSuccess(Session response) {
                                                CNLog.i("getCPAccounts callback successfully.");
                                                if(callback != null)
                                                    callback.onSuccess(response);
                                            }

                                            @Override
                                            public void onFail(String code, String msg) {
                                                CNLog.e("Failed to login.");
                                                if(callback != null)
                                                    callback.onFail(code, msg);
                                            }

                                            @Override
                                            public void onCancel() {
                                                CNLog.w("Login cancelled.");
                                                if(callback != null)
                                                    callback.onCancel();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    if(callback != null){
                                        callback.onFail(code, msg);
                                    }
                                }
                            });
                        }else{
                            getCPAccounts(personalLoginResponseTopDataWrap.data, new ILogin.LoginCallback() {
                                @Override
                                public void onSuccess(Session response) {
                                    CNLog.i("getCPAccounts callback successfully.");
                                    if(callback != null){
                                        callback.onSuccess(response);
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    CNLog.e("Failed to login.");
                                    if(callback != null){
                                        callback.onFail(code, msg);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    CNLog.w("Login cancelled.");
                                    if(callback != null){
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }
                    else if(callback != null){
                        callback.onFail("-1000","用户数据获取失败");
                    }

                }
                else {
                    CNLog.i("getCPAccounts callback successfully, but invalid data.");
                    if(callback != null){
                        callback.onFail("-1000","用户数据获取失败");
                    }
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("getCPAccounts failed.");
                if (throwable instanceof TopException) {
                    TopError err = ((TopException) throwable).topError;
                    if (err != null) {

                        // Only sub_code is checked here, unlike the SSO methods, which fall back
                        // to code.
                        String code = err.sub_code;

                        // Sub-code "337" opens the phone login screen with the same auth code.
                        // This branch makes no callback call when an activity is found.
                        if("337".equals(code)){
                            final Activity activity =LoginManager.instance().getTriggerActivity();
                            if(activity == null){
                                callback.onFail("-1001", "找不到TriggerActivity，code="+code);
                            }else{
                                showPhoneCheckWithAuth(activity, uAuthCode);
                            }
                        }else if ("315".equalsIgnoreCase(code)) {
                            final Activity activity =LoginManager.instance().getTriggerActivity();
                            if(activity == null){
                                callback.onFail("-1001", "找不到TriggerActivity，code="+code);
                            }else{
                                handleAlipayCertify(activity, err.sub_msg);

                                callback.onCancel();
                            }

                        }else {
                            // Any other sub-code is forwarded as is, and sub_code or sub_msg may
                            // be null here.
                            callback.onFail(err.sub_code, err.sub_msg);
                        }
                    }else{
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                }else{
                    callback.onFail("-1000", "登录失败，未知错误");
                }

            }
        }).flow();
    }

    /**
     * 携带核身Token通过授权码强制登录
     */
    public void forceLoginByAuthCode(final String ivToken,final String uAuthCode, final ILogin.LoginCallback callback) {

        // Works like loginByAuthCode, but the request also carries the identity-verification
        // token, and the empty-mobile check is skipped before getCPAccounts. Its log text reuses
        // the loginByAuthCode name.
        CNLog.i("loginByAuthCode is called.");
        Work.make().sub(new ForceLoginByAuthCodeRequest(uAuthCode, ivToken).startAction()
        ).ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> personalLoginResponseTopDataWrap) {
                CNLog.i("loginByAuthCode callback successfully.");
                if(personalLoginResponseTopDataWrap != null && personalLoginResponseTopDataWrap.isDataOk()){
                    CNLog.i("Ready to get CP accounts.");
                    getCPAccounts(personalLoginResponseTopDataWrap.data, new ILogin.LoginCallback() {
                        @Override
                        public void onSuccess(Session response) {
                            CNLog.i("getCPAccounts callback successfully.");
                            if(callback != null){
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            CNLog.e("Failed to login.");
                            if(callback != null){
                                callback.onFail(code, msg);
                            }
                        }

                        @Override
                        public void onCancel() {
                            CNLog.w("Login cancelled.");
                            if(callback != null){
                                callback.onCancel();
                            }
                        }
                    });
                }
                else {
                    CNLog.i("getCPAccounts callback successfully, but invalid data.");
                    if(callback != null){
                        callback.onFail("-1000","用户数据获取失败");
                    }
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("getCPAccounts failed.");
                if (throwable instanceof TopException) {
                    TopError err = ((TopException) throwable).topError;
                    if (err != null) {

                        String code = err.sub_code;

                        // Handles "337" and "315" the same way as loginByAuthCode, re-entering the
                        // phone screen with the auth code or showing the certification dialog.
                        if("337".equals(code)){
                            final Activity activity =LoginManager.instance().getTriggerActivity();
                            if(activity == null){
                                callback.onFail("-1001", "找不到TriggerActivity，code="+code);
                            }else{
                                showPhoneCheckWithAuth(activity, uAuthCode);
                            }
                        }else if ("315".equalsIgnoreCase(code)) {
                            final Activity activity =LoginManager.instance().getTriggerActivity();
                            if(activity == null){
                                callback.onFail("-1001", "找不到TriggerActivity，code="+code);
                            }else{
                                handleAlipayCertify(activity, err.sub_msg);

                                callback.onCancel();
                            }

                        }else {
                            callback.onFail(err.sub_code, err.sub_msg);
                        }
                    }else{
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                }else{
                    callback.onFail("-1000", "登录失败，未知错误");
                }

            }
        }).flow();
    }

    /**
     * 通过Refresh Token进行登录
     * @param refreshToken Refresh Token
     * @param sessionCode  sessionCode
     * @param callback     回调函数指针
     */
    public void loginByRefreshToken(String refreshToken, String sessionCode, final ILogin.LoginCallback callback) {
        // Restores a login from a refresh token and session code. Enterprise sub-accounts are
        // fetched only when tag1 contains the literal "alipay:1"; otherwise a personal-only
        // session is returned.
        CNLog.i("loginByRefreshToken is called.");
        Work.make().sub(
                new LoginByRefreshTokenRequest(refreshToken, sessionCode)
                        .startAction()
        ).ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> personalLoginResponseTopDataWrap) {
                CNLog.i("loginByRefreshToken callback successfully.");
                if(personalLoginResponseTopDataWrap != null && personalLoginResponseTopDataWrap.isDataOk()){
                    PersonalLoginResponse loginResponse = personalLoginResponseTopDataWrap.data;
                    // A null userInfoDO returns early with -1000, so the mobile and tag checks
                    // below can read uDO without risk.
                    if(loginResponse.userInfoDO == null){
                        if(callback != null){
                            CNLog.i("loginByRefreshToken callback successfully, but no invalid userInfo.");
                            callback.onFail("-1000","用户数据获取失败");
                        }
                        return;
                    }
                    boolean has_authenticated_cp = false;
                    UserInfoDO uDO = loginResponse.userInfoDO;
                    String ali_tag = uDO.tag1;

                    // An account without a mobile number fails with -1104. Unlike loginByAuthCode,
                    // no phone-entry screen is opened here.
                    if(TextUtils.isEmpty(uDO.cpMobile)){
                        //没有绑定手机号码
                        if(callback != null)
                            callback.onFail("-1104", "没有绑定手机号");
                    }
                    else{
                        // For example, a tag1 of "x,alipay:1" sets the flag and leads to
                        // getCPAccounts, while an empty tag1 leads to the personal-only session
                        // below.
                        if(!TextUtils.isEmpty(ali_tag) && ali_tag.contains("alipay:1")){
                            CNLog.i("Authenticated by AliPay.");
                            has_authenticated_cp = true;
                        }

                        if(!has_authenticated_cp){
                            if(callback != null)
                            {
                                // The session is built only when there is a callback to receive
                                // it. Its enterprise map is empty and it is marked as a first
                                // login.
                                Session session = constructSession(loginResponse);
                                callback.onSuccess(session);
                            }
                        }
                        else{
                            CNLog.i("Ready to getCPAccounts.");
                            getCPAccounts(loginResponse, new ILogin.LoginCallback() {
                                @Override
                                public void onSuccess(Session session) {
                                    CNLog.i("getCPAccounts callback successfully.");
                                    if(callback != null){
                                        callback.onSuccess(session);
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    CNLog.e("getCPAccounts failed..");
                                    if(callback != null)
                                        callback.onFail(code, msg);
                                }

                                @Override
                                public void onCancel() {
                                    CNLog.w("getCPAccounts cancelled.");
                                    if(callback != null)
                                        callback.onCancel();
                                }
                            });
                        }
                    }

                }
                else{
                    CNLog.e("getCPAccounts failed..");
                    if(callback != null)
                        callback.onFail("-1000","用户数据获取失败");
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e("getCPAccounts failed..");
                CNLog.e(android.util.Log.getStackTraceString(throwable));

                if (throwable instanceof TopException) {
                    TopError err = ((TopException) throwable).topError;
                    if (err != null) {
                        // A TopError's sub_code and sub_msg are forwarded unchanged. Anything else
                        // gets the generic -1000.
                        callback.onFail(((TopException) throwable).topError.sub_code, err.sub_msg);
                        return;
                    }
                }
                callback.onFail("-1000", "登录失败，未知错误");

            }
        }).flow();
    }

    /**
     * 获取CP账号
     * @param loginResponse 个人账号登录信息
     * @param callback     回调函数指针
     */
    public void getCPAccounts(final PersonalLoginResponse loginResponse, final ILogin.LoginCallback callback) {
        // Fetches the enterprise sub-accounts linked to a personal session and passes them
        // straight to loginEnterpriseAccounts. loginResponse must not be null, and callback must
        // not be null on the guard and error paths, since those call it without a check.
        CNLog.i("getCPAccounts is called.");
        // A missing session code fails at once, before any request, since the lookup request is
        // built from it.
        if(loginResponse.sessionDO == null || TextUtils.isEmpty(loginResponse.sessionDO.session_code) ){
            CNLog.i("getCPAccounts cancelled as invalid data.");
            callback.onFail("-1000", "loginResponse数据无效，登录失败");
            return;
        }
        String sessionCode = loginResponse.sessionDO.session_code;

        Work.make().sub(
                new GetCPAccountsRequest(sessionCode, "yz_p2e").startAction())
                .ui(new EndAction<TopDataWrap<GetCPAccountsResponse>>(){

                    @Override
                    public void end(TopDataWrap<GetCPAccountsResponse> getCPAccountsResponseTopDataWrap) {
                        CNLog.i("getCPAccounts callback successfully.");
                        if(getCPAccountsResponseTopDataWrap != null &&
                                getCPAccountsResponseTopDataWrap.isDataOk()){
                            GetCPAccountsResponse firstCall = getCPAccountsResponseTopDataWrap.data;
                            // Non-null data always continues to loginEnterpriseAccounts, and an
                            // empty account list is handled there rather than here.
                            if(firstCall != null) {
                                CNLog.i("Ready to loginEnterpriseAccounts.");
                                loginEnterpriseAccounts(loginResponse, firstCall, callback);
                            }
                            else{
                                CNLog.e("getCPAccounts callback successfully but getCPAccountsResponse is null.");
                                if(callback != null){
                                    callback.onFail("-1100", "当前用户不存在企业子账户");
                                }
                            }
                        }
                        else{
                            CNLog.e("getCPAccounts callback successfully with invalid data.");
                            if(callback!=null){
                                callback.onFail("-1000","获取用户数据失败");
                            }
                        }
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e(android.util.Log.getStackTraceString(throwable));

                if (throwable instanceof TopException) {
                    TopError err = ((TopException) throwable).topError;
                    if (err != null) {
                        callback.onFail(((TopException) throwable).topError.sub_code, err.sub_msg);
                        return;
                    }
                }
                callback.onFail("-1000", "登录失败，未知错误");
            }
        }).flow();
    }

    /**
     * 登录企业子账号
     * @param loginResponse        个人账号登录信息
     * @param getCPAccountResponse CP账号信息
     * @param callback             回调函数指针
     */
    public void loginEnterpriseAccounts(final PersonalLoginResponse loginResponse, final GetCPAccountsResponse getCPAccountResponse, final ILogin.LoginCallback callback) {
        // Logs in all linked sub-accounts with one batch request and builds a session from the
        // results. With no sub-accounts, it returns a personal-only session instead.
        CNLog.i("loginEnterpriseAccounts is called.");
        // A null container, a null list or a size of zero all count as having no enterprise
        // account. This case is a success, not a failure.
        if (getCPAccountResponse.cnuser_info_dos == null || getCPAccountResponse.cnuser_info_dos.cnuserinfodos == null ||
                getCPAccountResponse.cnuser_info_dos.cnuserinfodos.size() <= 0
                ) {
            CNLog.i("No enterprise account.");
            Session session = constructSession(loginResponse);
            if(callback != null){
                callback.onSuccess(session);
            }
            return;
        }
        else{
            String sessionCode = loginResponse.sessionDO.session_code;

            String callPoint = "bgx_c2b_batchLogin";

            StringBuilder queryStringBuilder = new StringBuilder();

            // index counts the entries seen so far, so a comma is added after every ID except the
            // last. For example, IDs 11, 22 and 33 give "11,22,33".
            int index = 0;
            List<UserInfoDO> cnuser_info_dos_2 = getCPAccountResponse.cnuser_info_dos.cnuserinfodos;
            for (UserInfoDO userInfo2 : cnuser_info_dos_2) {
                index++;
                queryStringBuilder.append(userInfo2.cnUserId);

                if(index < cnuser_info_dos_2.size()){
                    queryStringBuilder.append(",");
                }
            }

            Work.make().sub(new CPAccountBatchLoginRequest(sessionCode, queryStringBuilder.toString(), callPoint)
                    .startAction()).ui(new EndAction<TopDataWrap<CPBatchLoginResponse>>(){

                @Override
                public void end(TopDataWrap<CPBatchLoginResponse> response) {
                    if (response != null && response.isDataOk() ) {
                        // On a good response the callback is called without a null check, unlike
                        // the failure branch just below.
                        Session session = constructSession(loginResponse, response.data);

                        callback.onSuccess(session);
                    } else {
                        if(callback!=null){
                            callback.onFail("-1000","用户数据获取失败");
                        }
                    }
                }
            }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    CNLog.e(android.util.Log.getStackTraceString(throwable));
                    if (throwable instanceof TopException) {
                        TopError err = ((TopException) throwable).topError;
                        if (err != null) {
                            callback.onFail(((TopException) throwable).topError.sub_code, err.sub_msg);
                            return;
                        }
                    }
                    callback.onFail("-1000", "登录失败，未知错误");

                }
            }).flow();
        }
    }

    /**
     * Builds a personal-only session marked as a first login. The enterprise map is empty but
     * never null.
     */
    public Session constructSession(PersonalLoginResponse loginResponse){
        Session session = new Session();
        PersonalSession psDO = new PersonalSession();
        psDO.userInfoDO = loginResponse.userInfoDO;
        psDO.sessionDO = loginResponse.sessionDO;
        psDO.loginSceneDO = loginResponse.loginSceneDO;
        psDO.setFirstLogin(true);
        session.setPrimaryAccount(psDO);
        session.setEnterpriseAccounts(new HashMap<String, EnterpriseSession>(0));
        return session;
    }

    /**
     * The single enterprise entry is keyed by the personal account's cpCode, so
     * pSession.userInfoDO must not be null.
     */
    public Session constructSession(EnterpriseSession eSession,PersonalSession pSession){
        Session session = new Session();
        session.setPrimaryAccount(pSession);

        Map<String, EnterpriseSession> enterpriseSessions2 = new HashMap<>();
        enterpriseSessions2.put(pSession.userInfoDO.cpCode, eSession);
        session.setEnterpriseAccounts(enterpriseSessions2);
        return session;
    }

    /**
     * Wraps each account in the batch success list as an EnterpriseSession keyed by its cpCode. If
     * two accounts share a cpCode, the later one overwrites the earlier. successDOList and its
     * list must not be null.
     */
    public Session constructSession(PersonalLoginResponse loginResponse, CPBatchLoginResponse batchLoginResponse){
        Session session = new Session();
        PersonalSession psDO = new PersonalSession();
        psDO.userInfoDO = loginResponse.userInfoDO;
        psDO.sessionDO = loginResponse.sessionDO;
        psDO.loginSceneDO = loginResponse.loginSceneDO;
        psDO.setFirstLogin(true);
        session.setPrimaryAccount(psDO);

        Map<String, EnterpriseSession> enterpriseSessions = new HashMap<>();
        for (PersonalLoginResponse personalLoginResponse : batchLoginResponse.successDOList.succeededAccounts) {
            //为每个登录成功的子账号创建EnterpriseSession
            EnterpriseSession enterpriseSession = new EnterpriseSession();
            // Batch-created sub-accounts are marked as not first login and not available, whereas
            // the personal account is marked as a first login.
            enterpriseSession.setFirstLogin(false);
            enterpriseSession.setAvailableCP(false);
            enterpriseSession.sessionDO = personalLoginResponse.sessionDO;
            enterpriseSession.loginSceneDO = personalLoginResponse.loginSceneDO;
            enterpriseSession.userInfoDO = personalLoginResponse.userInfoDO;
            enterpriseSessions.put(personalLoginResponse.userInfoDO.cpCode, enterpriseSession);
        }
        session.setEnterpriseAccounts(enterpriseSessions);
        return session;
    }

    /**
     * Opens the terms page in WebViewActivity, with a fixed title and a fixed address.
     */
    public void showPrivacy(Context context){
        WebViewActivity.action(context, "包裹侠服务条款", "http://h5.m.taobao.com/guoguoact/protocol.html");
    }

    public void showPhoneCheck(Activity activity){
        PhoneLoginActivity.action(activity);
    }

    /**
     * The phone screen receives the auth code and fixed texts, so the login can continue once a
     * number is added.
     */
    public void showPhoneCheckWithAuth(Activity activity, String authCode){
        PhoneLoginActivity.action(activity, authCode, "绑定手机号", "注册", "支付宝授权成功，请完善手机号");
    }

    /**
     * Shows a dialog that an outside touch cannot dismiss. The positive button starts Alipay
     * certification from the given activity, and the negative button has no listener.
     */
    private void handleAlipayCertify(final Activity activity, String msg){
        new CustomDialog.Builder(activity)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(com.milavan.login.R.string.account_go_to_alipay_certified, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindAlipayPresenter.alipayCertified(activity);
                    }
                })
                .setNegativeButton(com.milavan.login.R.string.cn_cancel, null).create().show();
    }

    /**
     * Waits for the identity-verification page's broadcast, then either resumes SSO with the token
     * or fails. It keeps the enterprise session, device ID and callback from the
     * ssoPersonalAccount call that created it.
     */
    private class CNCheckIdentifyReceiver extends BroadcastReceiver {

        private String mDeviceId = null;
        private EnterpriseSession enterpriseSession;
        private ILogin.LoginCallback mCallback;

        public CNCheckIdentifyReceiver(EnterpriseSession enterpriseSession,final String deviceId, final ILogin.LoginCallback loginCallback ) {
            mDeviceId = deviceId;
            this.enterpriseSession = enterpriseSession;
            mCallback = loginCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CNLog.i("CNCheckIdentifyReceiver onReceived.");
            // Unregisters whichever receiver mReceiver holds at this moment and clears the field,
            // so only the first broadcast leads to a login attempt.
            if(mReceiver != null){
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
                mReceiver = null;
            }

            // Cancellation is checked before the token, so a cancelled page gives -1003 even if a
            // token extra is present.
            Boolean cancelled = intent.getBooleanExtra("iv_cancelled", false);
            if(cancelled){
                CNLog.w("CNCheckIdentifyReceiver onReceived, token is invalid.");
                mCallback.onFail("-1003", "取消核身操作");
            }
            else {
                String token = intent.getStringExtra("havana_iv_token");
                CNLog.i("CNCheckIdentifyReceiver onReceived, token received.");
                // A missing or empty token fails with -1000. A present token resumes SSO through
                // ssoPersonalByToken with the stored context.
                if (!TextUtils.isEmpty(token)) {
                    ssoPersonalByToken(enterpriseSession, mDeviceId, token, mCallback);
                } else {
                    CNLog.w("CNCheckIdentifyReceiver onReceived, token is invalid.");
                    mCallback.onFail("-1000", "无效IvToken");
                }
            }
        }
    }

}
