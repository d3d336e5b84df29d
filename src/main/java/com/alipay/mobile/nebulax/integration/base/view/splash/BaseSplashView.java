/*
 * Records loading start and end tracing and events, and while loading can intercept back presses
 * with a "wait or quit" dialog. The constructor reads a show cap and a dialog title from config
 * once. backPressed asks shouldRetainUser, and when that returns false, showLoadingDialog builds
 * the dialog through the app's DialogPoint extension on first use and shows that same dialog on
 * later presses. mCloseLoadingCount counts the shows, and cancelling the dialog jumps it to the
 * cap so no dialog appears again. The status from getStatus gates both the tracing and the dialog.
 */
package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.Map;

public abstract class BaseSplashView implements SplashView {

    private static final String TAG = "NebulaX.AriverInt:BaseSplashView";

    private App mApp;
    private Dialog mDialog;
    /**
     * Dialog show counter; onCancel sets it straight to mCloseLoadingMaxCount.
     */
    private int mCloseLoadingCount;
    /**
     * Cap on dialog shows, from config key maxCount; the default 0 disables the dialog, since 0 >=
     * 0 in shouldRetainUser.
     */
    private int mCloseLoadingMaxCount;
    private String mTitle;

    /**
     * Config is read only here, so a config change does not affect an existing instance.
     */
    public BaseSplashView(App app) {
        this.mApp = app;
        loadConfig();
    }

    @Override
    public void showLoading(EntryInfo info) {
        // Opens trace "NXPrepare_showLoading"/3001 and stubs LoadingStart only if status is not
        // already LOADING; exit closes the same trace name and id when status is LOADING.
        if (getStatus() != Status.LOADING) {
            RVTraceUtils.asyncTraceBegin("NXPrepare_showLoading", 3001);
            RVProxy.get(EventTracker.class).stub(mApp, "LoadingStart");
        }
    }

    @Override
    public void showError(String errorCode, String errorMessage, Map<String, String> extInfo) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void exit(ExitListener listener) {
        if (getStatus() == Status.LOADING) {
            RVTraceUtils.asyncTraceEnd("NXPrepare_showLoading", 3001);
            RVProxy.get(EventTracker.class).stub(mApp, "LoadingEnd");
        }
        // The dialog is closed whether or not the status was LOADING.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean backPressed() {
        // A true result from shouldRetainUser means no dialog is needed, so true returns at once;
        // otherwise the dialog is shown and false is returned.
        if (shouldRetainUser()) {
            return true;
        } else {
            // need change behavior of back button if need pop up dialog
            showLoadingDialog();
            return false;
        }
    }

    /**
     * load dialog properties from config
     */
    private void loadConfig() {
        // Defaults apply when no config service is available, which leaves the dialog disabled.
        mCloseLoadingCount = 0;
        mCloseLoadingMaxCount = 0;
        mTitle = "";

        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            JSONObject config = configService.getConfigJSONObject("ta_closeLoadingViewConfig");
            // JSONUtils falls back to 0 and "" when a key is absent.
            mCloseLoadingMaxCount = JSONUtils.getInt(config, "maxCount", 0);
            mTitle = JSONUtils.getString(config, "title", "");
        }
    }

    /**
     * show loading dialog
     */
    private void showLoadingDialog() {
        // The dialog is built only once and only with an Activity present; later calls reuse it
        // with the same listeners.
        if (mDialog == null && getActivity() != null) {
            CreateDialogParam param = new CreateDialogParam(mTitle, "",
                    H5AppProxyUtil.getResources().getString(R.string.splash_view_dialog_wait),
                    H5AppProxyUtil.getResources().getString(R.string.splash_view_dialog_quit),
                    "center");
            param.positiveTextColor = "blue";
            param.cancelColor = "grey";

            // yes button click listener
            param.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TinyAppLoggerUtils.markSpmBehavor("a192.b7351.c37810.d76300", "appId",
                            mApp == null ? "" : mApp.getAppId());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };

            // click cancel or back, exit the engine
            param.cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Setting the counter to the cap makes every later shouldRetainUser call
                    // return true, so the dialog is not offered again.
                    mCloseLoadingCount = mCloseLoadingMaxCount;
                    TinyAppLoggerUtils.markSpmBehavor("a192.b7351.c37810.d76301", "appId",
                            mApp == null ? "" : mApp.getAppId());
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            };

            // The DialogPoint extension is resolved for this app's node; if it returns null, the
            // block below shows nothing and the counter stays unchanged.
            DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(mApp).create();
            mDialog = dialogPoint.createDialog(getActivity(), param);
        }

        // Example with maxCount 2: the first press shows the dialog (count 0 to 1), the second
        // shows it again (1 to 2), and the third finds 2 >= 2, so it gets no dialog.
        if (mDialog != null) {
            mCloseLoadingCount++;
            TinyAppLoggerUtils.markSpmExpose(getActivity(), "a192.b7351.c37810.d76300", "appId",
                    mApp == null ? "" : mApp.getAppId());
            TinyAppLoggerUtils.markSpmExpose(getActivity(), "a192.b7351.c37810.d76301", "appId",
                    mApp == null ? "" : mApp.getAppId());

            mDialog.show();
        }
    }

    /**
     * check whether exit the engine according to business rules
     */
    private boolean shouldRetainUser() {
        // Any one of three cases skips the dialog: the status is not LOADING, the cap has been
        // reached, or there is no Activity to host it.
        if (getStatus() != Status.LOADING || mCloseLoadingCount >= mCloseLoadingMaxCount || getActivity() == null) {
            H5Log.d(TAG, "do not retain user : mCloseLoadingCount " + mCloseLoadingCount + " mCloseLoadingMaxCount " + mCloseLoadingMaxCount);
            return true; // no need pop up dialog
        } else {
            H5Log.d(TAG, "retain user : mCloseLoadingCount " + mCloseLoadingCount + " mCloseLoadingMaxCount " + mCloseLoadingMaxCount);
            return false; // auto retain user
        }
    }

    /**
     * Returns null when the app context or its Context is missing or is not an Activity.
     */
    private Activity getActivity() {
        if (mApp.getAppContext() != null
                && mApp.getAppContext().getContext() != null
                && mApp.getAppContext().getContext() instanceof Activity) {
            return (Activity) mApp.getAppContext().getContext();
        }
        return null;
    }
}
