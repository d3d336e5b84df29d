package com.alibaba.ariver.app.api.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Stand-in for the mini-app container's view factory proxy: the container asks it for the views of
 * an app's screen (title bar, tab bar, page container, loading and error views).
 */
public interface RVViewFactory extends Proxiable {
    void preload(Context context);

    PageContainer createPageContainer(Context context, App app, ViewGroup mainContainer);

    TabBar createTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup mainContainer);

    TitleBar createTitleBar(Context context, App app);

    LoadingView createLoadingView(Context context, Page page);

    ErrorView createErrorView(Context context);
}
