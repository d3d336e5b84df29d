/*
 * Adds a shared loading dialog and page-naming values for the hybrid activities built on it.
 */
package com.milavan.one.hybrid.base.weex;

import android.text.TextUtils;

import com.milavan.bgx.spm.ISpm;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;

/**
 * 增加SPM的能力
 */
abstract class CourierHybridActivity extends CNBaseHybridActivity implements ISpm {

    LoadingProgressDialog loadingDialog;
    private String spmc = null;

    /**
     * The dialog is created on first use and can be cancelled only when isDebug is true; a
     * finishing activity never shows it.
     */
    public void showLoadingProgress() {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            loadingDialog.setCancelable(isDebug());
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    public boolean isLoadingProgressShow() {
        return !isFinishing() && loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoadingProgress() {
        if (isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The reference is cleared so the next show builds a new dialog.
            loadingDialog = null;
        }
    }
    @Override
    public String getPageName() {
        // Strips any query from the "originalKey" extra, so "a/b?x=1" gives "a/b"; a missing or
        // empty extra gives "UNKNOW".
        String spm = getIntent().getStringExtra("originalKey");
        if (TextUtils.isEmpty(spm))return "UNKNOW";
        if (spm.contains("?"))return spm.substring(0,spm.indexOf('?'));
        return spm;
    }

    @Override
    protected String getPagePreName() {
        return isDebug() ? "bgx_" : "cnbgx_";
    }

    /**
     * for ISpm implement
     */
    @Override
    public String getSpmC() {
        // An unset or empty value reads as "0".
        return TextUtils.isEmpty(spmc) ? "0" : spmc;
    }

    @Override
    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }
}
