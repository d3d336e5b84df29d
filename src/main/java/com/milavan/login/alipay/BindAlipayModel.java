/*
 * Carries out the network and SDK steps of the Alipay flows and reports each result to its
 * presenter. loadSign fetches a signed authorization string from the server, and requestAuth hands
 * that string to the Alipay SDK on a background thread and posts the raw result to a Handler that
 * classifies it. requestBind or requestUnbind then sends the resulting auth code with the
 * presenter's session to the server. setPresenter must be called before any request, since every
 * result goes through the presenter field.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.request.BindAlipayRequest;
import com.milavan.login.api.request.GetAlipaySignRequest;
import com.milavan.login.api.request.UnBindAlipayRequest;
import com.milavan.login.api.response.BindAlipayResponse;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.model.TopDataWrap;

import java.util.UUID;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class BindAlipayModel implements BindAlipayContract.Model {
    private static final String TAG = "BindAlipayModel";

    /**
     * Set by setPresenter; every request reports through it.
     */
    private BindAlipayContract.Presenter presenter;

    @Override
    public void setPresenter(BindAlipayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSign() {
        // Each call sends a fresh random UUID with the sign request; the sign in response.data
        // goes to onSignSuccess, and an error's message, which may be null, goes to onSignFailed.
        Work.make()
                .sub(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
                .ui(new Action<TopDataWrap<String>, String>() {
                    @Override
                    public String call(TopDataWrap<String> response) {
                        String sign = response.data;
                        presenter.onSignSuccess(sign);
                        return sign;
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        String reason = e.getMessage();
                        presenter.onSignFailed(reason);
                    }
                })
                .flow();
    }

    @Override
    public void requestUnbind(AlipayAuthResult authResult) {
        // Sends the auth code from the authorization result plus the session; data of true counts
        // as unbound, while false sends the server's status message to onUnboundFailed.
        Work.make()
                .sub(new UnBindAlipayRequest(authResult.getAuthCode(), presenter.getSession()).startAction())
                .ui(new EndAction<TopDataWrap<Boolean>>() {
                        @Override
                        public void end(TopDataWrap<Boolean> response) {
                            Boolean res = response.data;
                            if (res.booleanValue()) {
                                presenter.onUnboundSuccess();
                            } else {
                                presenter.onUnboundFailed(response.status_message);
                            }
                        }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        String reason = e.getMessage();
                        presenter.onUnboundFailed(reason);
                    }
                })
                .flow();
    }

    @Override
    public void requestBind(AlipayAuthResult authResult) {
        // The answer carries its own biz_success flag: true passes biz_data to onBoundSuccess,
        // false passes the server's error object to onBoundFailed, and a transport error is
        // wrapped in a HighLightError so the presenter treats both failure kinds alike.
        Work.make()
                .sub(new BindAlipayRequest(authResult.getAuthCode(), presenter.getSession()).startAction())
                .ui(new EndAction<TopDataWrap<BindAlipayResponse>>() {
                    @Override
                    public void end(TopDataWrap<BindAlipayResponse> response) {
                        if (response.data.biz_success) {
                            presenter.onBoundSuccess(response.data.biz_data);
                        } else {
                            presenter.onBoundFailed(response.data.courier_error_dto);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        presenter.onBoundFailed(new HighLightError(e));
                    }
                })
                .flow();
    }

    /**
     * Message code that marks an Alipay SDK result for mHandler.
     */
    public static final int SDK_AUTH_FLAG = 1;

    @Override
    public void requestAuth(final Activity activity, final String sign) {
        CNLog.i("支付宝拉起SDK： "+ sign);
        // AuthTask.auth blocks until Alipay returns, so it runs on a new background thread at
        // background priority.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
// 构造AuthTask 对象
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AuthTask authTask = new AuthTask(activity);
// 调用授权接口，获取授权结果

                String result = authTask.auth(sign, false);
                // The result goes through the Handler rather than straight to the presenter, so
                // presenter and view callbacks do not run on this worker thread.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates this model.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    try {
                        String result = (String) msg.obj;

                        CNLog.i("allipay auth result received");

                        // Parses the raw SDK string; success needs both the status and the result
                        // code to match, and any status other than success or cancel counts as
                        // failure, with the memo passed as the reason.
                        AlipayAuthResult authResult = new AlipayAuthResult(result);
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                        if (TextUtils.equals(resultStatus, "9000")
                                && TextUtils.equals(authResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(authResult);
                        } else if (TextUtils.equals(resultStatus, "6001")) { // 用户取消
                            presenter.onAuthCancel(authResult.getMemo());
                            CNLog.w("Alipay authResult: " + authResult);
                        } else {
                            // 对其他情况统一处理
                            presenter.onAuthFailed(authResult.getMemo());
                            CNLog.w("Alipay authResult: " + authResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
