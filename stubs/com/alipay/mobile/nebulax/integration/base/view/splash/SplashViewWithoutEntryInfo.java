package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.app.Activity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.EntryInfo;

import java.util.Map;

/** Stand-in for the container integration's loading state of an app opened without entry info (no name or icon to show): it only keeps the status. */
public class SplashViewWithoutEntryInfo extends BaseSplashView {
    private Status status;

    public SplashViewWithoutEntryInfo(Activity activity, AppNode app) {
        super(app);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void showLoading(EntryInfo info) {
        super.showLoading(info);
        status = Status.LOADING;
    }

    @Override
    public void showError(String errorCode, String errorMessage, Map<String, String> extInfo) {
        super.showError(errorCode, errorMessage, extInfo);
        status = Status.ERROR;
    }

    @Override
    public void exit(ExitListener listener) {
        super.exit(listener);
        status = Status.EXITED;
        if (listener != null) {
            listener.onExit();
        }
    }
}
