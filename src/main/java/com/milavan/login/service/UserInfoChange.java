/*
 * Changes the bound phone number or Alipay account of the primary account in LoginManager's
 * current session. changeMobile can first require a fresh Alipay sign, which the server must
 * confirm matches the bound account before the phone change screen opens. changeAlipay loads a
 * fresh sign and sends a change request with the primary session code. Outcomes return through the
 * given Action, and server errors use sub_code and sub_msg when those are non-empty.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.ChangeAlipayRequest;
import com.milavan.login.api.request.CheckAlipaySameRequest;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.ui.phone.ChangPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class UserInfoChange {

    /**
     * Taken from the LoginManager singleton when the object is built and used only to load fresh
     * Alipay signs.
     */
    LoginService _service = LoginManager.instance().getLoginService();

    Activity activity = null;


    public UserInfoChange(Activity _activity) {
        activity = _activity;
    }


    /**
     * A null activity does nothing and notifies no one. A missing session or primary account shows
     * a toast and returns without calling the callback. The session code is read before any sign
     * is loaded, so later steps use the session current at call time.
     */
    public void changeMobile(boolean isNeeAlipay, final Action<Session> callback) {
        if (activity != null) {
            Session session = LoginManager.instance().getSession();
            if (session == null || session.getPrimaryAccount() == null) {
                Toast.makeText(activity, "\u5ba2\u6237\u7aefsession\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                return;
            }

            PersonalSession pu = session.getPrimaryAccount();
            final String session_code = pu.sessionDO.session_code;

            // With isNeeAlipay false the Alipay match check is skipped and the phone change screen
            // opens directly.
            if (!isNeeAlipay) {
                changeMobile(session_code, callback);
            } else {
                _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
                    @Override
                    public void onAuthSuccess(AlipayAuthResult authResult) {
                        if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                            String authCode = authResult.getAuthCode();
                            // A true result opens the phone change screen, and false is reported
                            // as "-1000". The Boolean is always produced by a non-null expression
                            // in checkAlipaySame, so unboxing it here is sound.
                            checkAlipaySame(session_code, authCode, "1", new Action<Boolean>() {
                                @Override
                                public void onAction(Boolean obj) {
                                    if (obj) {
                                        changeMobile(session_code, callback);
                                    } else {
                                        if (callback != null) {
                                            callback.onFail("-1000", "\u60a8\u4f7f\u7528\u7684\u652f\u4ed8\u5b9d\u4e0e\u7ed1\u5b9a\u7684\u652f\u4ed8\u5b9d\u4e0d\u4e00\u81f4\uff0c\u8bf7\u68c0\u67e5\u652f\u4ed8\u5b9d\u8d26\u53f7\u662f\u5426\u6b63\u786e\uff01");
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    if (callback != null) {
                                        callback.onFail(code, msg);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        if (callback != null) {
                            // An empty sign error message is replaced by a fixed default text
                            // before reaching the callback.
                            callback.onFail("" + code, TextUtils.isEmpty(message) ? "\u83b7\u53d6\u652f\u4ed8\u5b9d\u52a0\u7b7e\u5931\u8d25\uff01" : message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the session code, auth code and scene value to the server. The action gets true only
     * when the wrapper is ok and its data is true. A server error with a topError is reported by
     * its sub_code and sub_msg (or code and msg), and any other error is reported as "-1000".
     */
    private void checkAlipaySame(String session_code, String authCode, String sence, final Action<Boolean> action) {
        Work.make()
                .sub(new CheckAlipaySameRequest(session_code, authCode, sence).startAction())
                .ui(new EndAction<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> topDataWrap) {
                        if (action != null) {
                            action.onAction(topDataWrap.isDataOk() && topDataWrap.data);
                        }
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof TopException) {
                    TopError topError = ((TopException) throwable).topError;
                    if (topError != null) {
                        String msg = !TextUtils.isEmpty(topError.sub_msg) ? topError.sub_msg : ("" + topError.msg);
                        String errorCode = !TextUtils.isEmpty(topError.sub_code) ? topError.sub_code : ("" + topError.code);
                        action.onFail(errorCode, msg);
                        return;
                    }
                }

                if (action != null) {
                    action.onFail("-1000", "\u672a\u77e5\u9519\u8bef\uff0c\u68c0\u6d4b\u652f\u4ed8\u5b9d\u76f8\u540c\u5931\u8d25");
                }
            }
        })
                .flow();
    }

    //发起更换动作
    private void changeMobile(String session_code, final Action<Session> callback) {
        // Opens the phone change screen with the session code. On success the callback gets
        // LoginManager's current session rather than the new phone string, so it sees whatever
        // session the manager holds after the change.
        ChangPhoneActivity.action(activity, session_code, true, new Action<String>() {
            @Override
            public void onAction(String phone) {
                if (callback != null) {
                    callback.onAction(LoginManager.instance().getSession());
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                if (callback != null) {
                    callback.onFail(errorCode, msg);
                }
            }
        });

    }

    /**
     * A null activity does nothing. The session is looked up only after the fresh sign loads, so a
     * missing session is reported as "-1102" after the Alipay step has run. An empty auth code
     * gives "-1103".
     */
    public void changeAlipay(final Action<Boolean> callback) {
        if (activity != null) {
            _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
                @Override
                public void onAuthSuccess(AlipayAuthResult authResult) {
                    if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                        Session session = LoginManager.instance().getSession();
                        if (session == null || session.getPrimaryAccount() == null) {
                            if (callback != null) {
                                callback.onFail("-1102", "\u7f3a\u5c11\u767b\u5f55Session");
                            }
                            return;
                        }

                        String sessionCode = session.getPrimaryAccount().sessionDO.session_code;
                        Work.make()
                                .sub(new ChangeAlipayRequest(sessionCode, authResult.getAuthCode()).startAction())
                                .ui(new EndAction<TopDataWrap<Boolean>>() {
                                    @Override
                                    public void end(TopDataWrap<Boolean> topDataWrap) {
                                        if (callback != null) {
                                            // True only when the wrapper is ok and the server's
                                            // data is true; false does not go through onFail.
                                            callback.onAction(topDataWrap.isDataOk() && topDataWrap.data);
                                        }
                                    }
                                })
                                .onError(new ErrorListener() {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        if (throwable instanceof TopException) {
                                            TopError topError = ((TopException) throwable).topError;
                                            if (topError != null) {
                                                String msg = !TextUtils.isEmpty(topError.sub_msg) ? topError.sub_msg : ("" + topError.msg);
                                                String errorCode = !TextUtils.isEmpty(topError.sub_code) ? topError.sub_code : ("" + topError.code);
                                                if (callback != null) {
                                                    callback.onFail(errorCode, msg);
                                                }
                                                return;
                                            }
                                        }

                                        if (callback != null) {
                                            // Failures that carry no server error details are
                                            // reported as "-1000".
                                            callback.onFail("-1000", "\u9a8c\u8bc1\u652f\u4ed8\u5b9d\u5931\u8d25");
                                        }
                                    }
                                })
                                .flow();
                    } else {
                        if (callback != null) {
                            callback.onFail("-1103", "\u7f3a\u5c11\u767b\u5f55AuthCode");
                        }
                    }
                }

                @Override
                public void onRequestError(int code, String message) {
                    if (callback != null) {
                        callback.onFail("" + code, TextUtils.isEmpty(message) ? "\u83b7\u53d6\u652f\u4ed8\u5b9d\u52a0\u7b7e\u5931\u8d25\uff01" : message);
                    }
                }
            });
        }
    }
}
