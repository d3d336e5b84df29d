/*
 * Shows a centered toast for script code from a URL-encoded JSON request with a "message" and an
 * optional "duration" in seconds. One Toast is kept per module instance and reused, so a new call
 * replaces the text and length of the earlier toast rather than creating another.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.sdk.common.util.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * toast
 */
public class CNWXToastModule extends WXModule {

    public static final String TAG = "CNWXToastModule";

    public static final String MESSAGE = "message";
    public static final String DURATION = "duration";

    // toast 时长
    public static final int DEFAULT_DURATION = 4;

    private Toast toast;

    @JSMethod
    public void toast(String data) {
        try {
            String msg = "";
            int duration = 0;

            // 解析参数
            if (!TextUtils.isEmpty(data)) {
                try {
                    String strParam = URLDecoder.decode(data, "utf-8");
                    JSONObject jsonParam = new JSONObject(strParam);
                    msg = jsonParam.optString(MESSAGE);
                    duration = jsonParam.optInt(DURATION, DEFAULT_DURATION);
                } catch (Exception e) {
                    duration = 0;
                    WXLogUtils.e("CNWXToastModule alert param parse error ", e);
                }
            }

            if (TextUtils.isEmpty(msg)) {
                WXLogUtils.e("CNWXToastModule toast param parse is null ");
                return;
            }

            // 4秒以上就长toast
            int flag = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

            if (toast == null) {
                toast = Toast.makeText(mWXSDKInstance.getContext(), msg, flag);
            } else {
                toast.setDuration(flag);
                toast.setText(msg);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Log.e(TAG, e);
        }
    }

}
