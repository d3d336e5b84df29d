package com.alibaba.ariver.app.api;

import android.app.Activity;

/** Stand-in for the mini-app container's view context of a page. */
public interface PageContext {
    Activity getActivity();

    /** The page's title bar, or null when it has none. */
    com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar();
}
