/*
 * Shows a non-cancelable loading dialog on request and hides it. show creates the dialog only when
 * none exists and never shows it twice. dismiss drops the dialog after hiding it, so the next show
 * builds a new one.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNWXLoadingProgressModule extends WXModule {
    public final static String TAG = "CNWXLoadingProgressModule";
    private LoadingProgressDialog mLoadingDialog;

    @JSMethod
    public void show() {
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // Non-cancelable, so only dismiss() closes it.
            mLoadingDialog.setCancelable(false);
        }

        if(!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @JSMethod
    public void dismiss() {
        // A dialog that exists but is not showing is kept, and the next show reuses it.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
