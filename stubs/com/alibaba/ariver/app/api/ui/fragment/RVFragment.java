package com.alibaba.ariver.app.api.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the mini-app container's fragment that hosts an app; its arguments are the app's
 * start params. The page engine is a host not in this build, so it shows nothing.
 */
public class RVFragment extends Fragment {
    private com.alibaba.ariver.app.api.Page page;

    /** An empty root view: the page engine draws nothing here. */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        return new android.widget.FrameLayout(inflater.getContext());
    }

    public com.alibaba.ariver.app.api.Page getPage() {
        return page;
    }

    public void setPage(com.alibaba.ariver.app.api.Page page) {
        this.page = page;
    }

    public android.view.View getRootView() {
        return getView();
    }

    /** The page's container, title bar and embedded views are the host's: none here. */
    public com.alibaba.ariver.app.api.ui.PageContainer getPageContainer() {
        return null;
    }

    public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() {
        return null;
    }

    public com.alibaba.ariver.engine.api.embedview.IEmbedViewManager getEmbedViewManager() {
        return null;
    }
}
