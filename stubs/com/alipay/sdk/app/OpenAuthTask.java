package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the payment app's open authorization SDK (agreements and deductions). No payment app
 * can be reached in this build, so each request reports that the app is not available.
 */
public class OpenAuthTask {
    /** Result code: the payment app is not installed or cannot be reached. */
    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        Invoice, AccountAuth, Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback,
                        boolean showLoading) {
        if (callback != null) {
            callback.onResult(NOT_INSTALLED, AuthTask.MEMO, new Bundle());
        }
    }
}
