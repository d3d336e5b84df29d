package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/**
 * Stand-in for the container integration's loading view of an app opened with entry info: while
 * loading, a SplashFragment with the app's name and icon covers the activity's content; on error
 * it shows the failure; on exit it is removed.
 */
public class SplashViewWithEntryInfo extends BaseSplashView {
    private final FragmentManager fragmentManager;
    private final AppNode app;
    private final AppModel appModel;
    private SplashFragment fragment;
    private Status status;

    public SplashViewWithEntryInfo(FragmentManager fragmentManager, AppNode app, AppModel appModel) {
        super(app);
        this.fragmentManager = fragmentManager;
        this.app = app;
        this.appModel = appModel;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void showLoading(EntryInfo info) {
        super.showLoading(info);
        status = Status.LOADING;
        if (fragment == null) {
            fragment = new SplashFragment();
            Bundle args = new Bundle();
            args.putString("appId", app.getAppId());
            fragment.setArguments(args);
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, SplashFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        } else if (info != null) {
            fragment.updateLoadingInfo(info);
        }
    }

    @Override
    public void showError(String errorCode, String errorMessage, Map<String, String> extInfo) {
        super.showError(errorCode, errorMessage, extInfo);
        status = Status.ERROR;
        if (fragment != null) {
            fragment.showFail();
        }
    }

    @Override
    public void exit(ExitListener listener) {
        super.exit(listener);
        status = Status.EXITED;
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment = null;
        }
        if (listener != null) {
            listener.onExit();
        }
    }
}
