package com.alibaba.ariver.app.api;

import android.content.Context;

/** Stand-in for the mini-app container's view context of a running app. */
public interface AppContext {
    /** The context the app is shown in (its activity). */
    Context getContext();

    /** The bar that sets the font size of the app's pages, or null when the app has none. */
    com.alibaba.ariver.app.api.ui.FontBar getFontBar();
}
