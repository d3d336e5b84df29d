package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the H5Page of the outside H5 container SDK (its page engine is a host not in this project); only the members its callers use. */
public interface H5Page extends H5CoreNode, com.alibaba.ariver.kernel.api.node.Node {
    H5Session getSession();

    H5Context getContext();

    View getContentView();

    APWebView getWebView();

    void loadUrl(String url);

    String getUrl();

    String getShareUrl();

    H5Bridge getBridge();

    Bundle getParams();

    H5PageData getPageData();

    void setLastTouch(long lastTouch);

    H5TitleView getH5TitleBar();

    int getPageId();

    int getWebViewId();

    void setExtra(String key, Object obj);

    Object getExtra(String key);

    boolean isNebulaX();

    boolean isTinyApp();

    /** The view the page is shown in (its fragment's root). */
    void setRootView(View rootView);
}
