package com.alibaba.ariver.app.api;

import android.content.Context;

/** Stand-in for the mini-app container's view context of a running app. */
public interface AppContext {
    /** The context the app is shown in (its activity). */
    Context getContext();

    /** The bar that sets the font size of the app's pages, or null when the app has none. */
    com.alibaba.ariver.app.api.ui.FontBar getFontBar();

    /** The app's tab bar, or null when it has none. */
    default com.alibaba.ariver.app.api.ui.tabbar.TabBar getTabBar() {
        return null;
    }

    /** The app's loading view, or null. */
    default com.alibaba.ariver.app.api.ui.loading.SplashView getSplashView() {
        return null;
    }

    /** Moves the app's task to the background to keep it alive; false when it is not kept. */
    default boolean moveToBackground() {
        return false;
    }

    /** Closes the view context (its activity). */
    default void destroy() {
    }

    /** The intent the app's activity was started with. */
    default android.content.Intent getActivityStartIntent() {
        return null;
    }
}
