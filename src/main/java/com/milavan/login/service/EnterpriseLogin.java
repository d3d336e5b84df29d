/*
 * Logs an employee in with an EmployeeLoginRequest built from Param, turns the response into a
 * Session, and recovers from specific server error codes by running extra steps that end by
 * calling doRealLogin again. login checks its inputs and starts doRealLogin; a response goes to
 * handleLoginSuccess, while request errors go to handleThrowable, which passes server errors on to
 * handleLoginError. Unless isOnlyLogin is set, handleLoginError maps known codes to dialogs,
 * Alipay sign loading, identity checks, registration or account upgrade flows, and each of those
 * reports its own failures back into handleLoginError. The activity, param, callback and authCode
 * fields are shared by all of these paths. setCallback has to be called before login, since most
 * outcomes are delivered only when callback is non-null.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.enterprise.ChangeCPUidRequest;
import com.milavan.login.api.request.enterprise.EmployeeLoginByAuthCodeRequest;
import com.milavan.login.api.request.enterprise.EmployeeLoginRequest;
import com.milavan.login.api.request.enterprise.StopEAccountRequest;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.CheckIvInfoSelectorActivity;
import com.milavan.login.ui.phone.RegisterPAccountWithPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 企业登录
 */
public class EnterpriseLogin implements ILogin {

    /**
     * Used to launch dialogs, screens and toasts for every recovery flow, and passed to each
     * Alipay sign callback.
     */
    private Activity activity = null;
    /**
     * Stays null until setCallback is called; while null, successes and most failures are dropped
     * without notice.
     */
    private ILogin.LoginCallback callback = null;
    /**
     * Sent whole with every login, upgrade, stop and identity check request, so retries reuse the
     * same input.
     */
    private Param param = null;
    /**
     * When true, handleLoginError reports every error straight to the callback and starts no
     * recovery flow.
     */
    private boolean isOnlyLogin = false;
    /**
     * Fetched once from the LoginManager singleton when the object is built and used for loading
     * Alipay signs.
     */
    LoginService _service = LoginManager.instance().getLoginService();
    /**
     * Holds the last non-empty auth code from a successful Alipay sign; handlePersonAccount falls
     * back to it when its own result is null.
     */
    private String authCode = null;

    /**
     * No null checks happen here; login reports a missing activity or param, and the callback must
     * be supplied through setCallback.
     */
    public EnterpriseLogin(Activity _activity, Param _param, boolean _isOnlyLogin) {
        activity = _activity;
        param = _param;
        isOnlyLogin = _isOnlyLogin;
    }


    @Override
    public void login() {
        // A missing activity or param is reported as "-1105" through handleLoginError; that code
        // matches no special branch, so it reaches the callback's onFail in both modes.
        if (activity != null && param != null) {
            doRealLogin();
        } else {
            handleLoginError("-1105", "\u53c2\u6570\u9519\u8bef");
        }
    }

    /**
     * 登录请求
     */
    private void doRealLogin() {
        // The request is built from param and its wrapped response goes to handleLoginSuccess,
        // while any throwable goes to handleThrowable. Every recovery flow in this class calls
        // this method again to retry.
        Work.make()
                .sub(new EmployeeLoginRequest(param).startAction())
                .ui(new EndAction<TopDataWrap<EmployeeLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<EmployeeLoginResponse> topDataWrap) {
                        handleLoginSuccess(topDataWrap);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        handleThrowable(throwable);
                    }
                })
                .flow();
    }

    /**
     * 登录成功处理
     *
     * @param topDataWrap
     */
    private void handleLoginSuccess(TopDataWrap<EmployeeLoginResponse> topDataWrap) {
        // Without a callback nothing is done at all, not even the session sync.
        if (callback != null) {
            if (topDataWrap != null && topDataWrap.isDataOk()) {
                // The response becomes a Session first, because the phone check below inspects the
                // converted accounts rather than the raw response.
                Session session = dto2Session(topDataWrap.data);
                if (!isAllHasPhone(session)) {
                    //缺少手机号。
                    //先同步登录信息，因为换手机号接口，要用到临时登录session
                    LoginManager.instance().syncSession(session);
                    // On success the callback receives the session handed back by the phone change
                    // flow, not the one built above; a failure goes through handleLoginError and
                    // so can start a recovery flow.
                    LoginManager.instance().changeMobile(activity, false, new Action<Session>() {
                        @Override
                        public void onAction(Session session) {
                            callback.onSuccess(session);
                        }

                        @Override
                        public void onFail(String errorCode, String msg) {
                            handleLoginError(errorCode, msg);
                        }
                    });
                } else {
                    callback.onSuccess(session);
                }
            } else {
                // A null or not-ok wrapper is reported as "-1000" straight to the callback,
                // skipping the recovery codes in handleLoginError.
                callback.onFail("-1000", "\u767b\u5f55\u5931\u8d25\uff0c\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25\uff01");
            }
        }
    }

    /**
     * 需要刷换手机号的
     *
     * @param session
     * @return
     */
    private boolean isAllHasPhone(Session session) {
        // Returns false when a phone number is missing. If the primary account exists and has an
        // empty cpMobile, the enterprise accounts are not checked. Otherwise every enterprise
        // account is scanned, skipping null entries, entries with a null userInfoDO, and those
        // whose cpCode is "CN_FW". For example, a primary account with a mobile plus two
        // employees, one "CN_FW" without a mobile and one with a mobile, gives true; adding a
        // third employee with no mobile gives false.
        boolean result = true;
        PersonalSession pUser = session.getPrimaryAccount();
        /*是否该强制更换手机号*/
        boolean isNeedCheckPhone = false;
        if (pUser != null && TextUtils.isEmpty(pUser.userInfoDO.cpMobile)) {
            //个人账户缺少
            isNeedCheckPhone = true;
        } else {
            if (session.getEnterpriseAccounts() != null) {
                for (EnterpriseSession es : session.getEnterpriseAccounts().values()) {
                    if (es != null && es.userInfoDO != null) {
                        if (!"CN_FW".equals(es.userInfoDO.cpCode) && TextUtils.isEmpty(es.userInfoDO.cpMobile)) {
                            isNeedCheckPhone = true;
                        }
                    }
                }
            }
        }

        result = !isNeedCheckPhone;
        return result;
    }

    /**
     * A null dto gives an empty Session. Enterprise accounts are keyed by cpCode, and entries with
     * no userInfoDO or an empty cpCode are dropped. fwdAccount is inserted first, so an employee
     * with the same cpCode replaces it, and among employees with duplicate codes the later one in
     * the list wins.
     */
    private Session dto2Session(EmployeeLoginResponse dto) {
        Session session = new Session();
        if (dto != null) {
            //注册用户
            session.setPrimaryAccount(dto.primaryAccount);
            // 员工列表
            Map<String, EnterpriseSession> employees = new HashMap<>();

            // 客服
            if (dto.fwdAccount != null && dto.fwdAccount.userInfoDO != null &&
                    !TextUtils.isEmpty(dto.fwdAccount.userInfoDO.cpCode)) {
                employees.put(dto.fwdAccount.userInfoDO.cpCode, dto.fwdAccount);
            }

            if (dto.empAccounts != null && dto.empAccounts.emplogindtos != null) {
                for (EnterpriseSession es : dto.empAccounts.emplogindtos) {
                    if (es.userInfoDO != null && !TextUtils.isEmpty(es.userInfoDO.cpCode)) {
                        employees.put(es.userInfoDO.cpCode, es);
                    }
                }
            }

            //cntd_login_result
            if (dto.cntd_login_result != null) {
                // The kuaidi account is set only when present; otherwise the Session keeps its
                // default.
                session.setKuaidiAccount(dto.cntd_login_result);
            }

            session.setEnterpriseAccounts(employees);
            session.setPrimaryAccount(dto.primaryAccount);
        }
        return session;
    }

    /**
     * 统一捕获异常
     *
     * @param throwable 异常
     */
    private void handleThrowable(Throwable throwable) {
        // For server errors sub_code is preferred over code and sub_msg over msg, with code
        // stringified. For example, code 15 with sub_code "382" yields "382", which starts
        // handleCPUidError. Any other throwable skips the recovery codes and is sent to the
        // callback as "-1000" with its stack trace text appended.
        if (throwable instanceof TopException) {
            TopException e = (TopException) throwable;
            TopError topError = e.topError;
            String code = TextUtils.isEmpty(topError.sub_code) ?
                    ("" + topError.code) : topError.sub_code;
            String msg = TextUtils.isEmpty(topError.sub_msg) ?
                    ("" + topError.msg) : topError.sub_msg;
            handleLoginError(code, msg);
        } else if (callback != null) {
            callback.onFail("-1000", "\u767b\u5f55\u5931\u8d25:" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * 处理登录错误
     *
     * @param code 错误码
     * @param msg  错误信息
     * @return true 错误被处理掉，false 错误未被处理掉
     */
    private boolean handleLoginError(String code, String msg) {
        // In isOnlyLogin mode the result stays true even though the error was only forwarded. In
        // full mode a recognized code starts its flow and returns true, and any other code goes to
        // onFail and returns false. Flows feed their own failures back here, so a chain can run
        // several steps: "203" opens the identity check, and a failed check comes back as "-1000",
        // which falls to onFail.
        boolean result = true;
        if (isOnlyLogin) {
            if (callback != null) {
                callback.onFail(code, TextUtils.isEmpty(msg) ? "\u767b\u5f55\u5931\u8d25" : msg);
            }
        } else {
            // These three codes share the Alipay auth-code login in handleNeedAlipayException.
            if ("300".equals(code)
                    || "329".equals(code)
                    || "383".equals(code)) {
                handleNeedAlipayException();
            } else if ("321".equals(code)) {
                //客服账户，企业app不让登录。
                handErrorAccount(msg);

            } else if ("382".equals(code)) {
                //老账号未升级
                handleCPUidError(msg);
            } else if ("373".equals(code)) {
                //个人账号
                handlePersonAccount();

            } else if ("203".equals(code)) {
                handCheckSecurity();

            } else if ("385".equals(code)) {
                handAlipayComfirm(msg);
            } else {
                result = false;
                if (callback != null) {
                    callback.onFail(code, TextUtils.isEmpty(msg) ? "\u767b\u5f55\u5931\u8d25" : msg);
                }
            }
        }
        return result;
    }

    /**
     * Shows a confirm dialog, where cancel reports "-1106". Confirm loads a fresh, uncached Alipay
     * sign, keeps its auth code in authCode, sends ChangeCPUidRequest, and then logs in again.
     */
    private void handleCPUidError(String msg) {
        showDialog(msg, "\u66f4\u65b0", new Action<Boolean>() {
            @Override
            public void onAction(Boolean isDo) {
                _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
                    @Override
                    public void onAuthSuccess(AlipayAuthResult authResult) {
                        if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                            authCode = authResult.getAuthCode();
                            Work.make()
                                    .sub(new ChangeCPUidRequest(param, authCode).startAction())
                                    .sub(new EndAction<TopDataWrap<Boolean>>() {
                                        @Override
                                        public void end(TopDataWrap<Boolean> booleanTopDataWrap) {
                                            // The Boolean in the response is not inspected; any
                                            // completion without error starts a new login.
                                            doRealLogin();
                                        }
                                    })
                                    .onError(new ErrorListener() {
                                        @Override
                                        public void onError(Throwable throwable) {
                                            handleThrowable(throwable);
                                        }
                                    }).flow();
                        } else {
                            // An empty auth code is reported as "-1000", which matches no recovery
                            // code and reaches onFail.
                            handleLoginError("-1000", "\u83b7\u53d6\u652f\u4ed8\u5b9d\u52a0\u7b7e\u5931\u8d25\uff01");
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        handleLoginError("" + code, message);
                    }
                });
            }

            @Override
            public void onFail(String errorCode, String msg) {
                handleLoginError("" + errorCode, msg);
            }
        });
    }

    /**
     * The cached sign is used here. The registration screen receives the code from this
     * authResult, falling back to the authCode field when the result is null.
     */
    private void handlePersonAccount() {
        // Unlike handleCPUidError, this uses the cached sign. A successful registration restarts
        // the employee login, and a registration failure goes back through handleLoginError.
        _service.loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult authResult) {
                RegisterPAccountWithPhoneActivity.action(activity, authResult != null ? authResult.getAuthCode() : authCode, new Action<PersonalLoginResponse>() {
                    @Override
                    public void onAction(PersonalLoginResponse userInfo) {
                        doRealLogin();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        handleLoginError(errorCode, msg);
                    }
                });
            }

            @Override
            public void onRequestError(int code, String message) {
                handleLoginError("" + code, message);
            }
        });
    }

    /**
     * Uses the cached sign to log in by Alipay auth code. A successful response is handled by the
     * same handleLoginSuccess path as a normal login, including the phone check.
     */
    private void handleNeedAlipayException() {
        _service.loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult authResult) {
                if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                    authCode = authResult.getAuthCode();
                    Work.make()
                            .sub(new EmployeeLoginByAuthCodeRequest(param, authCode).startAction())
                            .ui(new EndAction<TopDataWrap<EmployeeLoginResponse>>() {
                                @Override
                                public void end(TopDataWrap<EmployeeLoginResponse> topDataWrap) {
                                    handleLoginSuccess(topDataWrap);
                                }
                            })
                            .onError(new ErrorListener() {
                                @Override
                                public void onError(Throwable throwable) {
                                    if (throwable instanceof TopException) {
                                        TopException e = (TopException) throwable;
                                        TopError topError = e.topError;
                                        String code = TextUtils.isEmpty(topError.sub_code) ?
                                                ("" + topError.code) : topError.sub_code;
                                        String msg = TextUtils.isEmpty(topError.sub_msg) ?
                                                ("" + topError.msg) : topError.sub_msg;
                                        // A repeated "300", "329" or "383" from the auth-code
                                        // login is passed to the callback directly. Sending it
                                        // through handleThrowable would reach
                                        // handleNeedAlipayException again and loop forever.
                                        if ("300".equals(code) || "329".equals(code) || "383".equals(code)) {
                                            if (callback != null) {
                                                callback.onFail(code, msg);
                                            }
                                            return;
                                        }
                                    }

                                    // Any other error, including other server codes, still goes
                                    // through handleThrowable and can start a different recovery
                                    // flow.
                                    handleThrowable(throwable);
                                }
                            })
                            .flow();
                } else {
                    // A missing auth code is reported as "-1000", which falls through to onFail.
                    handleLoginError("-1000", "\u83b7\u53d6\u652f\u4ed8\u5b9d\u52a0\u7b7e\u5f02\u5e38");
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                handleLoginError("" + code, message);
            }
        });
    }


    /**
     * 需要支付宝二次确认
     */
    private void handAlipayComfirm(String msg) {
        // The dialog cannot be dismissed by an outside touch. The positive button stops the old
        // account through doAccountError, and the negative button reports "-1106" cancellation,
        // which reaches onFail.
        new CustomDialog.Builder(activity)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("\u79bb\u804c\u539f\u8d26\u53f7", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doAccountError();
                    }
                })
                .setNegativeButton("\u66f4\u6362\u652f\u4ed8\u5b9d", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleLoginError("-1106", "\u7528\u6237\u5df2\u53d6\u6d88");
                    }
                })
                .create()
                .show();
    }

    /**
     * The only button reports cancellation as "-1106"; this flow never retries the login.
     */
    private void handErrorAccount(String msg) {
        new CustomDialog.Builder(activity)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleLoginError("-1106", "\u7528\u6237\u5df2\u53d6\u6d88");
                    }
                })
                .create()
                .show();
    }

    /**
     * 离职原账号，直接走停用接口。然后重新发起登录
     */
    private void doAccountError() {
        // Loads the cached sign, then sends StopEAccountRequest with its auth code and param. Only
        // an ok wrapper whose data is true restarts the login. Any other result, and any sign
        // loading error, only shows a toast and does not notify the callback.
        LoginManager.instance().getLoginService().loadSignWithCache(new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult authResult) {
                Work.make()
                        .sub(new StopEAccountRequest(authResult.getAuthCode(), param).startAction())
                        .ui(new EndAction<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> topDataWrap) {
                                // The whole result, including the retry, is ignored when no
                                // callback has been set.
                                if (callback != null) {
                                    if (topDataWrap != null && topDataWrap.isDataOk() && topDataWrap.data) {
                                        doRealLogin();
                                    } else {
                                        Toast.makeText(activity, "\u64cd\u4f5c\u5f02\u5e38\uff01", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                        .onError(new ErrorListener() {
                            @Override
                            public void onError(Throwable throwable) {
                                handleThrowable(throwable);
                            }
                        })
                        .flow();
            }

            @Override
            public void onRequestError(int code, String message) {
                Toast.makeText(activity, TextUtils.isEmpty(message) ? "\u83b7\u53d6\u652f\u4ed8\u5b9d\u4fe1\u606f\u5931\u8d25\uff01" : message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Opens the identity check screen with param. A true result retries the login, and a false or
     * null result is reported as "-1000" through handleLoginError.
     */
    private void handCheckSecurity() {
        CheckIvInfoSelectorActivity.action(activity, param, new Action<Boolean>() {
            @Override
            public void onAction(Boolean bool) {
                if (bool != null && bool) {
                    doRealLogin();
                } else {
                    handleLoginError("-1000", "\u6838\u8eab\u5931\u8d25");
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                handleLoginError(errorCode, msg);
            }
        });
    }


    /**
     * An empty btnOk falls back to the default label. The positive button always passes true to
     * the given action. The negative button does not use that action; it reports "-1106"
     * cancellation through handleLoginError.
     */
    private void showDialog(String msg, String btnOk, final Action<Boolean> callback) {
        String btnStr = "\u786e\u5b9a";
        if (!TextUtils.isEmpty(btnOk)) {
            btnStr = btnOk;
        }
        new CustomDialog
                .Builder(activity)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onAction(true);
                        }
                    }
                })
                .setNegativeButton(com.milavan.login.R.string.cn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleLoginError("-1106", "\u7528\u6237\u5df2\u53d6\u6d88");
                    }
                })
                .create()
                .show();
    }

    @Override
    public ILogin.LoginCallback getCallback() {
        return null;
    }

    @Override
    public void setCallback(ILogin.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Holds the request fields passed whole to each request in this class and to the identity
     * check screen. Every field defaults to null except company_type, which starts at -1.
     */
    public static class Param {

        public String cp_user_id = null;
        //公司code
        public String cp_code = null;
        //device info
        public String sdk_version = null;
        public String user_agent = null;


        public String employee_no = null;
        public String name = null;
        public String avatarUrl = null;

        //手机
        public String phone = null;
        //岗位
        public String duty = null;
        //城市信息
        public String city = null;

        //公司名称
        public String company = null;

        //公司类型
        public int company_type = -1;

        public String work_station = null;

        public String org_code = null;

        public String channel = null;
    }
}
