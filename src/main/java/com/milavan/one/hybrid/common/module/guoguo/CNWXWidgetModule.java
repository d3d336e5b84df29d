/*
 * Shows and hides one loading dialog for a Weex page. Showing creates the dialog on first use and
 * skips when it is already showing or the context is null. Hiding dismisses it and drops the
 * reference, so the next show builds a fresh dialog.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CNWXWidgetModule extends WXModule {
    public static final String TAG = "CNWXWidgetModule";

    private LoadingProgressDialog mLoadingDialog;

    @WXModuleAnno
    public void showLoading() {
        if (mWXSDKInstance.getContext()==null){
            return;
        }

        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
        }
        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @WXModuleAnno
    public void hideLoading() {
        if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
