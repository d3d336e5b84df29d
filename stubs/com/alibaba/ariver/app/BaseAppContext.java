package com.alibaba.ariver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.app.api.ui.FontBar;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;

/**
 * Stand-in for the mini-app container's base view context of an app shown in an activity: the app,
 * the activity, its fragment manager; starting a page puts it on the app's stack and enters it,
 * destroying the context finishes the activity.
 */
public abstract class BaseAppContext implements AppContext {
    private final AppNode app;
    private final FragmentActivity activity;
    private IFragmentManager fragmentManager;

    public BaseAppContext(AppNode app, FragmentActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    public App getApp() {
        return app;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public IFragmentManager getFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = createFragmentManager();
        }
        return fragmentManager;
    }

    protected abstract IFragmentManager createFragmentManager();

    public ViewSpecProvider getViewSpecProvider() {
        return null;
    }

    public ViewGroup getTabBarContainer() {
        return null;
    }

    @Override
    public FontBar getFontBar() {
        return null;
    }

    @Override
    public SplashView getSplashView() {
        return null;
    }

    public boolean isTaskRoot() {
        return activity.isTaskRoot();
    }

    @Override
    public boolean moveToBackground() {
        return false;
    }

    @Override
    public void destroy() {
        onDestroy();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    protected void onDestroy() {
    }

    /** Shows the page: it is bound to this activity, goes on top of the app's page stack and is entered. */
    public void start(Page page) {
        if (page instanceof PageNode && page.getPageContext() == null) {
            ((PageNode) page).bindContext(new PageContext() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public TitleBar getTitleBar() {
                    return null;
                }
            });
        }
        app.pushChild(page);
        if (page instanceof PageNode) {
            ((PageNode) page).enter();
        }
    }

    @Override
    public Intent getActivityStartIntent() {
        return activity.getIntent();
    }
}
