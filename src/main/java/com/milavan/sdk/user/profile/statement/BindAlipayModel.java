/*
 * Runs the network and Alipay SDK steps for account binding and reports each outcome to the
 * presenter given through setPresenter, which must be set before any request. loadSign fetches a
 * sign string, and requestAuth hands it to the Alipay AuthTask on a new thread. That thread posts
 * the raw result to mHandler, which parses it and calls onAuthSuccess or onAuthFailed. The auth
 * code from a successful result then feeds requestBind, requestUnbind or checkChangePhone. Each of
 * these is a Work chain that runs its request via sub, delivers the result via ui and turns
 * failures into a message through ApiHandler.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayResponse;
import com.milavan.sdk.user.api.alipay.GetAlipaySignRequest;
import com.milavan.sdk.user.api.alipay.UnBindAlipayRequest;
import com.milavan.sdk.user.api.mobilebind.CheckMobileCanChangeRequest;
import com.milavan.sdk.user.entity.AlipayAuthResult;

import java.util.TreeMap;
import java.util.UUID;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class BindAlipayModel implements BindAlipayContract.Model {

    /**
     * Message.what value marking an auth result posted by requestAuth's thread; handleMessage
     * ignores every other value.
     */
    public static final int SDK_AUTH_FLAG = 1;

    private static final String TAG = "BindAlipayModel";

    private BindAlipayContract.Presenter presenter;

    /**
     * Receives the auth thread's result so the presenter callbacks run on this handler's thread
     * instead of the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        String result = (String)msg.obj;
                        Log.i(TAG, "allipay auth: " + result);
                        AlipayAuthResult authResult = new AlipayAuthResult(result);
                        String resultStatus = authResult.getResultStatus();
                        // Success needs both the status "9000" and the result code "200"; any
                        // other pair is reported as a failure using the result's memo text.
                        if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(authResult);
                        } else {
                            presenter.onAuthFailed(authResult.getMemo());
                            Log.w(TAG, "Alipay authResult: " + authResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSign() {

        // A fresh random UUID goes with each sign request, so repeated calls never reuse an id.
        Work.make().sub(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
            .ui(new Action<TopDataWrap<String>, String>() {
                @Override
                public String call(TopDataWrap<String> input) {
                    String sign = input.data;
                    // The sign is handed on inside this ui step, where the presenter continues
                    // straight into requestAuth.
                    presenter.onSignSuccess(sign);
                    return sign;
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    // The exception is turned into a display message by the API exception handler
                    // before the presenter sees it.
                    String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                    presenter.onSignFailed(errorMsg);
                }
            }).flow();
    }

    private TreeMap<String, String> getSignParams() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("method", "milavan.yima.alipay.auth.sign");
        param.put("target_id", UUID.randomUUID().toString());

        return param;
    }

    @Override
    public void requestUnbind(final AlipayAuthResult authResult) {
        Work.make().sub(new UnBindAlipayRequest(authResult.getAuthCode())
            .startAction()).ui(new EndAction<TopDataWrap<Boolean>>() {
            @Override
            public void end(TopDataWrap<Boolean> input) {
                // input.data is the server's success flag; when it is false, the response's status
                // message becomes the failure text.
                if (input.data) {
                    presenter.onUnboundSuccess();
                } else {
                    presenter.onUnboundFailed(input.status_message);
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                presenter.onUnboundFailed(errorMsg);
            }
        }).flow();
    }

    @Override
    public void checkChangePhone(final AlipayAuthResult authResult) {
        Work.make().sub(new CheckMobileCanChangeRequest(authResult.getAuthCode())
            .startAction()).ui(new EndAction<TopDataWrap<String>>() {

            @Override
            public void end(TopDataWrap<String> input) {
                // The returned string is passed on unchanged; the presenter uses it as the auth
                // result code for the phone-change page.
                presenter.onPhoneCheckSuccess(input.data);
            }
        })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                    presenter.onPhoneCheckFailed(errorMsg);
                }
            })
            .flow();
    }

    @Override
    public void requestBind(final AlipayAuthResult authResult) {
        Work.make().sub(new BindAlipayRequest(authResult.getAuthCode()).startAction())
            .ui(new EndAction<TopDataWrap<BindAlipayResponse>>() {

                @Override
                public void end(TopDataWrap<BindAlipayResponse> input) {
                    // A business failure still arrives here as a normal response, so biz_success
                    // chooses between the bound-user data and the error object; transport errors
                    // go to onError instead.
                    if (input.data.biz_success) {
                        presenter.onBoundSuccess(input.data.biz_data);
                    } else {
                        presenter.onBoundFailed(input.data.courier_error_dto);
                    }
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                    // Wrapping the message in a HighLightError lets network and business failures
                    // share one presenter path.
                    presenter.onBoundFailed(new HighLightError(errorMsg));
                }
            })
            .flow();
    }

    @Override
    public void requestAuth(final Activity activity, final String authInfo) {
        final String orderInfo = authInfo;
        Log.i(TAG, "支付宝拉起SDK： " + orderInfo);
        // AuthTask.auth blocks until the Alipay flow returns, so it runs on its own thread and the
        // result comes back through mHandler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                String result = authTask.auth(orderInfo, false);

                // The raw result string travels in msg.obj and is read back as a String in
                // handleMessage.
                Message msg = new Message();
                msg.what = BindAlipayModel.SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
    
}
