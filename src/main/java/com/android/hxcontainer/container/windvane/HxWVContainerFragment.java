/*
 * Fragment that hosts the library web view inside its own layout with a title bar, and hands page
 * behaviour to a HxWVContainerController. onCreate creates the controller and copies "pageUrl"
 * into the "url" argument before the superclass reads the arguments. onViewCreated configures the
 * web view and only then starts the controller, so the controller finds the title bar views.
 * Lifecycle callbacks, events and navigation-bar calls are forwarded to the controller, and each
 * forwarding method does nothing when it is null.
 */
package com.android.hxcontainer.container.windvane;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.android.hxcontainer.R;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.IItemClickListener;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.util.ParameterUtils;
import com.android.hxcontainer.vconsole.VConsoleWebviewWrapper;
import com.uc.webview.export.WebSettings;

import java.util.HashMap;
import java.util.Map;

public class HxWVContainerFragment extends WVUCWebViewFragment implements IContainer {

    public static final String CONTAINER_NAME = "HxWindvane";
    private HxWVContainerController controller;
    /**
     * Created only by the Activity constructor. The no-argument constructor leaves it null, so
     * getVConsoleWebview returns null.
     */
    private VConsoleWebviewWrapper vConsoleWebviewWrapper;

    public HxWVContainerFragment() {
    }

    public HxWVContainerFragment(android.app.Activity activity) {
        super(activity);
        this.vConsoleWebviewWrapper = new VConsoleWebviewWrapper(getWebView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's web view is nested inside browser_container_layout, and the inflated
        // layout becomes the fragment root. That is why the controller's findViewById calls for
        // the title bar resolve against it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 使用我们的布局文件作为整个fragment的内容
        View ret = inflater.inflate(R.layout.hybridx_wv_layout, null);
        ViewGroup browserLayout = ret.findViewById(R.id.browser_container_layout);
        browserLayout.addView(view);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WVUCWebView webView = getWebView();
        // The instanceof test is also false for null, so settings are applied only when a web view
        // exists.
        if (webView instanceof WVUCWebView) {
            webView.setPadding(0, 0, 0, 0);
            //禁用WebView的滚动条显示
            webView.setVerticalScrollBarEnabled(false);
            // 将页面缩放到适合webview的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            // 支持viewport标签
            webView.getSettings().setUseWideViewPort(true);

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(true);
            // The inflated error view reloads the page when tapped, and is installed as the web
            // view's error view.
            final View errorView = getLayoutInflater().inflate(R.layout.hybridx_wv_error_view, null);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.refresh();
                }
            });
            webView.getWvUIModel().setErrorView(errorView);
        }
        // The controller starts here rather than in onCreate because initView needs getView(),
        // which is set only after onCreateView returns.
        if (controller != null) {
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The controller's constructor reads getWebView and installs the clients, so it is built
        // before super.onCreate.
        controller = new HxWVContainerController(getActivity(), this, this);
        controller.prepareRenderData(getArguments());
        // If the fragment had no arguments, the controller's pageArgs stays null while this new
        // empty bundle is attached.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        if (TextUtils.isEmpty(getArguments().getString("url"))) {
            getArguments().putString("url", controller.getPageUrl());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    public void onStop() {
        // Stop and destroy are forwarded before the superclass runs, while the web view is still
        // intact; start, resume and pause are forwarded after it.
        if (controller != null) {
            controller.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Map<String, Object> params = new HashMap<>();
        // Only portrait and landscape add an "orientation" entry; any other value sends an empty
        // map.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.put("orientation", "portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.put("orientation", "landscape");
        }
        if (controller != null) {
            controller.sendEvent("onConfigurationChanged", params);
        }
    }

    @Override
    public String getPageUrl() {
        if (controller != null) {
            return controller.getPageUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getPageName() {
        // Combines the container name with a key parsed from the URL, giving "HxWindvane_"
        // followed by that key. It falls back to "default_name" when there is no controller or
        // URL.
        String baseUrl = getPageUrl();
        if (controller == null || baseUrl == null) {
            return "default_name";
        }
        return getContainerName() + "_" + ParameterUtils.parseKeyFromUrl(baseUrl);
    }

    @Override
    public String getRouteKey() {
        if (controller != null) {
            return controller.getRouteKey();
        } else {
            return "";
        }
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void registerLifeCycleObserver(ILifeCycle observer) {
        if (controller != null) {
            controller.registerLifeCycleObserver(observer);
        }
    }

    @Override
    public void unregisterLifeCycleObserver(ILifeCycle observer) {
        if (controller != null) {
            controller.unregisterLifeCycleObserver(observer);
        }
    }

    @Override
    public void sendEvent(String name, Map<String, Object> params) {
        if (controller != null) {
            controller.sendEvent(name, params);
        }
    }

    public VConsoleWebviewWrapper getVConsoleWebview() {
        return vConsoleWebviewWrapper;
    }

    public void setNavBarShow(boolean isShow) {
        if (controller != null) {
            controller.setNavBarShow(isShow);
        }
    }

    public void setNavTitleText(String title) {
        if (controller != null) {
            controller.setNavTitleText(title);
        }
    }

    public void setInterceptBack(boolean enable) {
        if (controller != null) {
            controller.setInterceptBack(enable);
        }
    }

    public void setNavigationRightItems(JSONArray jsonArray, IItemClickListener listener) {
        if (controller != null) {
            controller.setNavigationRightItems(jsonArray, listener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
            // Errors from the superclass's state saving are printed and swallowed, so the
            // controller still saves its own state.
            super.onSaveInstanceState(outState);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (controller != null) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (controller != null) {
            controller.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Without a controller this returns false, leaving back handling to the host; otherwise
        // the controller always returns true.
        return controller != null && controller.onBackPressed();
    }
}
