/*
 * Shows and hides one loading dialog per module instance. show creates the dialog lazily and opens
 * it if it is not already visible; dismiss closes it and drops the reference.
 */
package com.milavan.weex.sdk.module;

import com.milavan.weex.sdk.view.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNCLoading extends WXModule {

    public static final String TAG = "CNCLoading";

    private LoadingProgressDialog mLoadingDialog;

    @JSMethod
    public void show() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // Touching outside the dialog does not close it, but it stays cancelable, for example
            // by the back key.
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @JSMethod
    public void dismiss() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                // The reference is dropped only after a visible dialog is dismissed, so the next
                // show builds a new dialog.
                mLoadingDialog = null;
            }
        }
    }

}
