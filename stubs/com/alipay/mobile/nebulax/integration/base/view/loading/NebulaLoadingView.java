package com.alipay.mobile.nebulax.integration.base.view.loading;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;

/**
 * Stand-in for the mini-app container's loading view of a page. The container's renderer is a host
 * not in this build, so it is a plain empty view over the activity.
 */
public class NebulaLoadingView extends FrameLayout implements LoadingView {
    public NebulaLoadingView(Activity activity, Page page) {
        super(activity);
    }
}
