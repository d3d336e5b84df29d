/*
 * Shows and dismisses a loading dialog for the page's activity, from Weex calls or the H5 show and
 * dismiss actions. A single LoadingProgressDialog reference is kept in mLoadingDialog. show first
 * dismisses any visible dialog and then builds a new one with the given message, so a second show
 * replaces the text instead of stacking dialogs.
 */
package com.milavan.one.hybrid.common.module;

import android.content.DialogInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

public class CNCLoadingView extends BaseCNCHybridModule {

    private static final String ACTION_SHOW = "show";
    private static final String ACTION_DISMISS = "dismiss";


    public static final String TAG = "CNCLoadingView";

    private LoadingProgressDialog mLoadingDialog;

    @JSMethod
    public void show(String msg) {
        try {
            // Dismissing a visible dialog clears mLoadingDialog, so the null check below builds a
            // fresh dialog carrying msg. A dialog that exists but is hidden is reused with its old
            // message.
            dismiss();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity(), msg);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The identity check keeps a late dismiss from an older dialog from
                        // clearing a newer one.
                        if (mLoadingDialog == dialog) {
                            mLoadingDialog = null;
                        }
                    }
                });
                mLoadingDialog.setCanceledOnTouchOutside(false);
                // The back key can cancel the dialog but a touch outside cannot. Cancelling also
                // dismisses it, and the listener above then clears the field.
                mLoadingDialog.setCancelable(true);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @JSMethod
    public void dismiss() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> re = new ArrayList<>();
        re.add(ACTION_SHOW);
        re.add(ACTION_DISMISS);
        return re;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        switch (getH5Method(h5Event)) {
            case ACTION_SHOW:
                // H5 show passes no message, so the dialog is built with a null msg.
                show(null);
                break;
            case ACTION_DISMISS:
                dismiss();
                break;
        }
        return true;
    }
}
