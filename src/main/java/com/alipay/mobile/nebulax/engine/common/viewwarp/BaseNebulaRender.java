/*
 * Declares the base class for render views backed by an H5 page node, holding the node under three
 * typed views: H5Page, Page and the owning App. Subclasses supply the H5WebView and may override
 * the content hooks, which here only log or return false. The framework sets and later reads the
 * web view adapter through the setter and getter pair.
 */
package com.alipay.mobile.nebulax.engine.common.viewwarp;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebulacore.web.H5WebView;

public abstract class BaseNebulaRender extends BaseRenderImpl {
    private static final String TAG = "NebulaXEngine" + ".BaseNebulaRender";
    protected H5Page mH5Page;

    /** 应用相关数据容器 */
    protected App mAriverApp;

    /** 当前页面 */
    protected Page mAriverPage;

    protected NXH5WebViewAdapter webViewAdapter;

    /**
     * The node must implement both H5Page and Page, since it is cast to each. The check only
     * covers H5Page, so a node that is an H5Page but not a Page fails at the Page cast with
     * ClassCastException.
     */
    public BaseNebulaRender(RVEngine engine, Activity activity, DataNode node, CreateParams params) {
        super(engine, activity, node, params);
        if (!(node instanceof H5Page)){
            throw new IllegalArgumentException("node shoud must H5Page");
        }
        this.mH5Page =  (H5Page)node;
        // The App comes from the page node itself, so mAriverApp and mAriverPage always refer to
        // the same node tree.
        this.mAriverApp = ((Page) node).getApp();
        this.mAriverPage = (Page) node;
    }

    /**
     * 设置对应的webviewadapter，框架会调用到。
     *
     * @param nxH5WebViewAdapter webview 适配器
     */
    protected void setWebViewAdapter(NXH5WebViewAdapter nxH5WebViewAdapter){
        this.webViewAdapter = nxH5WebViewAdapter;
    }

    /**
     * 框架会调到。
     *
     * @return webview 适配器
     */
    public NXH5WebViewAdapter getWebViewAdapter(){
        return this.webViewAdapter;
    }

    /**
     * 加载数据，默认实现只打日志
     *
     * @param data data
     * @param mimeType mimeType
     * @param encoding encoding
     * @param baseUrl 基准url
     * @param historyUrl 历史url
     */
    public void loadDataWithBaseURL(String data, String mimeType, String encoding, String baseUrl, String historyUrl) {
        RVLogger.d(TAG, "loadDataWithBaseURL: " + data);
    }


    /**
     * 更新视图参数，默认实现只打日志
     *
     * @param key key
     * @param value value
     */
    public void setViewParams(String key, String value) {
        RVLogger.d(TAG, "setViewParams: " + key + ", " + value);
    }

    public abstract H5WebView getH5WebView();

    /**
     * 脚本及对应的h5bridge是否加载成功，默认返回 false。
     *
     * @return 是否加载完成
     */
    public boolean scriptbizLoadedAndBridgeLoaded(){
        return false;
    }

    public void insertJS(String js) {
        RVLogger.d(TAG, "insertJS: " + js);
    }
}
