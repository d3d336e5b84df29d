package com.alibaba.ariver.app.api.ui.loading;

import com.alibaba.ariver.app.api.EntryInfo;

import java.util.Map;

/** Stand-in for the mini-app container's loading (splash) view of an app. */
public interface SplashView {
    enum Status {
        LOADING, ERROR, EXITED
    }

    interface ExitListener {
        void onExit();
    }

    Status getStatus();

    void showLoading(EntryInfo info);

    void showError(String errorCode, String errorMessage, Map<String, String> extInfo);

    void exit(ExitListener listener);

    /** True when the back press may leave the app. */
    boolean backPressed();
}
