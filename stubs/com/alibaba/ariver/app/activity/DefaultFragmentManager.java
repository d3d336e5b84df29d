package com.alibaba.ariver.app.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

/**
 * Stand-in for the mini-app container's manager of an app's page fragments in its activity: the
 * app, the container view's id and the activity; the host pushes and pops the pages.
 */
public class DefaultFragmentManager implements IFragmentManager {
    private final App app;
    private final int containerId;
    private final FragmentActivity activity;

    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
        this.app = app;
        this.containerId = containerId;
        this.activity = activity;
    }

    public FragmentManager getInnerManager() {
        return activity.getSupportFragmentManager();
    }

    /** A new fragment for a page. */
    public RVFragment createFragment() {
        return new RVFragment();
    }
}
