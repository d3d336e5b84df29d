package com.alipay.mobile.base.loading;

import android.content.Context;
import android.widget.ProgressBar;

import com.alipay.mobile.framework.loading.LoadingView;

/** Stand-in for the mPaaS common UI's default loading view: a spinner. */
public class DefaultLoadingView extends LoadingView {
    public DefaultLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context));
    }
}
