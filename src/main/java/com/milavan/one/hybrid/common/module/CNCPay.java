package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.one.hybrid.common.model.PayResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNCPay extends BaseCNCHybridModule {

    private final String ACTION_GETAUTHCODE = "getAuthCode";
    private final String ACTION_PAY = "doPay";

    @JSMethod
    public void getAuthCode(final String orderInfo, final JSCallback callback) {
        try {
            getAuthCode(orderInfo, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @JSMethod
    public void doPay(final String sign, final JSCallback callback) {
        try {
            doPay(sign, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    private void getAuthCode(final String orderInfo, final IHybridCallback callback) {
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(10);
                final String result = new AuthTask((Activity) mWXSDKInstance.getContext()).auth(orderInfo, false);
                Map<String, String> data = new HashMap<>();
                AlipayAuthResult authResult = new AlipayAuthResult(result);
                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    callback.onResult(HybridResponse.newSuccessResponseWithKV("authCode", authResult.getAuthCode()));
                } else {
                    callback.onResult(HybridResponse.newFailResponse(authResult.getResultCode(), authResult.getResultStatus()));
                }
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private void doPay(final String sign, final IHybridCallback callback) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                final Map<String, String> result = alipay.payV2(sign, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onResult(HybridResponse.newSuccessResponse(result));
                } else {
                    callback.onResult(HybridResponse.newFailResponse(resultStatus, resultStatus));
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_GETAUTHCODE);
        list.add(ACTION_PAY);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        String data = getStringFromH5Data(event, "param");
        if (TextUtils.isEmpty(data)) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "sign string is empty!"));
            return false;
        }
        switch (getH5Method(event)) {
            case ACTION_GETAUTHCODE:
                getAuthCode(data, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_PAY:
                doPay(data, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
        }
        return true;
    }
}
