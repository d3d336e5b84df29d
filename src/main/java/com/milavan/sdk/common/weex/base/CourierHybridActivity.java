/*
 * Base hybrid page that pushes itself onto CourierSDK's activity stack in onCreate and pops itself
 * in onDestroy. It shows a single, lazily created loading dialog. It also supplies the page name,
 * prefix and spm-C value used for ISpm tracking, taking the page name from the intent's
 * originalKey extra.
 */
package com.milavan.sdk.common.weex.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.bgx.spm.ISpm;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.widget.LoadingProgressDialog;

public abstract class CourierHybridActivity extends CNBaseHybridActivity implements ISpm {

    LoadingProgressDialog loadingDialog;
    private String spmc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CourierSDK.instance().activityPush(this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        CourierSDK.instance().activityPop(this);
    }

    public void showLoadingProgress() {
        // Does nothing once the activity is finishing, so no dialog is shown on a window that is
        // closing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            // The user can cancel the dialog only when the SDK reports debug mode.
            loadingDialog.setCancelable(CourierSDK.instance().isDebug());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public boolean isLoadingProgressShow() {
        if (isFinishing()) {
            return false;
        }
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingProgress build a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public String getPageName() {
        // Drops the query, then everything up to the last slash: for example,
        // "a/b/order.html?id=1" becomes "a/b/order.html" and then "order.html". A missing or empty
        // extra gives "UNKNOW".
        String originalKey = getIntent().getStringExtra("originalKey");
        if (TextUtils.isEmpty(originalKey)) {
            return "UNKNOW";
        }
        if (originalKey.contains("?")) {
            originalKey = originalKey.substring(0, originalKey.indexOf('?'));
        }
        if (originalKey.contains("/")) {
            originalKey = originalKey.substring(originalKey.lastIndexOf('/') + 1);
        }
        return originalKey;
    }

    @Override
    protected String getPagePreName() {
        // The page prefix depends on isDebug().
        return isDebug() ? "bgx_" : "cnbgx_";
    }

    @Override
    public String getSpmC() {
        // An unset or empty spmc is reported as "0".
        return TextUtils.isEmpty(spmc) ? "0" : spmc;
    }

    @Override
    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }
}
