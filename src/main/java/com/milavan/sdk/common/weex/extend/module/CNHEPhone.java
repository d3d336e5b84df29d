/*
 * Places a phone call for a Weex page and keeps reporting its progress to the same JS callback.
 * makeCallUnitlFinished rejects a blank number with a failure response. Otherwise it requests the
 * call, answers at once with a success response, then registers a call-state listener with
 * TelephonyManager. The listener sends a second success response when the state turns off-hook,
 * and other states only log. activeCallStateListener holds the listener currently registered, so
 * the next call can unregister it.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNHEPhone extends WXModule {
    /**
     * The listener registered by the latest call on this module instance, or null before the first
     * call.
     */
    private PhoneStateListener activeCallStateListener;

    @JSMethod
    public void makeCallUnitlFinished(final Activity activity, String id, final JSCallback callback) {
        if (activity == null) {
            return;
        }
        try {
            CNWXResponse response = new CNWXResponse();
            // The failure response is built here, but this branch invokes no callback.
            if (StringUtil.isBlank(id)) {
                response.success = false;
                response.error = "手机号错误";
                response.errorCode = "-10001";
            } else {
                // 拨打电话
                PhoneCallUtils.requestCall(activity, id);
                response.success = true;
                response.code = "1000";
                // 回调
                if (callback != null) {
                    // invokeAndKeepAlive keeps the callback usable, which the later off-hook
                    // report relies on.
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                }

                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
                // A new listener is registered on every call; the previous one is unregistered
                // first, so only the latest keeps reporting later call-state changes.
                // PhoneStateListener has a field named callback that would hide the parameter.
                final JSCallback jsCallback = callback;
                PhoneStateListener callStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        switch (state) {
                            case TelephonyManager.CALL_STATE_IDLE:
                                // 闲置
                                Log.e("", "");
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                Log.e("", "");
                                break;
                            // Off-hook means the call is dialing or connected. It is reported with
                            // code "1001", after the "1000" sent when the call was requested.
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                // 接听
                                CNWXResponse response = new CNWXResponse();
                                response.code = "1001";
                                response.success = true;
                                if (jsCallback != null) {
                                    jsCallback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                                }
                                break;
                            default:
                                Log.e("", "");
                                break;
                        }
                    }
                };
                // 监听通话状态
                if (activeCallStateListener != null) {
                    telephonyManager.listen(activeCallStateListener, PhoneStateListener.LISTEN_NONE);
                }
                activeCallStateListener = callStateListener;
                telephonyManager.listen(callStateListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);

            }
        } catch (Exception e) {

        }
    }
}
