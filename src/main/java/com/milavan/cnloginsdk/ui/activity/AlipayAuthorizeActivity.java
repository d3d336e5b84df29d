package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.milavan.cnloginsdk.model.AlipayAuthorizeListener;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.cnloginsdk.utils.AlipayAuthorizeHelper;

/**
 * Runs the payment app authorization for a permission (such as the health code) and reports the
 * outcome to the static callback, then closes.
 */
public class AlipayAuthorizeActivity extends Activity {
    /** The user cancelled the authorization. */
    public static final int ERROR_CODE_CANCEL = 186020;

    private static volatile AlipayAuthorizeCallBack callBack;

    public static void setCallBack(AlipayAuthorizeCallBack cb) {
        callBack = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlipayAuthorizeHelper.notifyAlipayAuthorize(this, new AlipayAuthorizeListener() {
            @Override
            public void onSuccess(AlipayAuthorizeResult result) {
                report(true, 0, null);
            }

            @Override
            public void onCancel() {
                report(false, ERROR_CODE_CANCEL, "cancelled");
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                report(false, errorCode, errMsg);
            }
        });
    }

    private void report(boolean success, int errorCode, String message) {
        AlipayAuthorizeCallBack cb = callBack;
        callBack = null;
        if (cb != null) {
            cb.onResult(success, errorCode, message);
        }
        finish();
    }
}
