package com.alipay.mobile.framework.loading;

/** Stand-in for the mPaaS framework's loading page manager: holds the default view factory. */
public class LoadingPageManager {
    private LoadingView.Factory defaultFactory;

    public void setDefaultLoadingViewFactory(LoadingView.Factory factory) {
        defaultFactory = factory;
    }

    public LoadingView.Factory getDefaultLoadingViewFactory() {
        return defaultFactory;
    }
}
