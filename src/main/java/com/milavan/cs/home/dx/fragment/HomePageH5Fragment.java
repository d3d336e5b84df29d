/*
 * Hosts an H5 page inside a cached view. initData waits for the "Nebula" boot event, then on the
 * main thread builds a page from the "url" argument, registers a JS API plugin and adds the page's
 * content view to a container placed below the status bar. If any step fails, it broadcasts a home
 * page refresh request with the value "MAIN".
 */
package com.milavan.cs.home.dx.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.base.widget.LazyFragment;
import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.sdk.common.webview.plugin.H5JsApiPlugin;
import com.milavan.sdk.user.R;
import com.milavan.wireless.task.BootManager;

/**
 * 首页 h5 页面
 */
public class HomePageH5Fragment extends LazyFragment {
    private static final String TAG = "HomePageH5Fragment";

    private View mContentView;
    private FrameLayout mFrameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_h5_home, null);
        }
        return mContentView;
    }

    @Override
    protected void initData() {
        BootManager.getInstance().waitEventInitAndGo("Nebula", (event) -> {
            // When the H5 service or its plugin manager is not yet found, page creation waits 500
            // ms instead of 0.
            int delay = hasNebularInit() ? 0 : 500;
            // A main-looper handler keeps the view changes on the UI thread, whatever thread the
            // boot callback uses.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!initH5Page()) {
                    HomePageUtil.broadcastForRefreshHomePage("MAIN");
                }
            }, delay);
        });
    }

    private boolean initH5Page() {
        // Without arguments, a view or a context, the page cannot be built, and false sends the
        // fallback broadcast.
        if (getArguments() == null || mContentView == null || getContext() == null ) {
            return false;
        }

        try {
            Bundle bundle = new Bundle();
            // The url comes straight from the fragment arguments and is null if that key is
            // absent.
            bundle.putString("url", getArguments().getString("url"));
            H5Bundle h5Bundle = new H5Bundle();
            h5Bundle.setParams(bundle);

            initFrameLayout(getContext());

            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
            // initFrameLayout may leave mFrameLayout null, and the service may still be
            // unavailable.
            if (mFrameLayout == null || h5Service == null || h5Service.getPluginManager() == null) {
                return false;
            }

            // A new plugin instance is registered on each call that reaches this point.
            h5Service.getPluginManager().register(new H5JsApiPlugin());

            // The cast requires the context to be an Activity; a ClassCastException is caught
            // below and returns false.
            H5Page h5Page = h5Service.createPage((Activity) getContext(), h5Bundle);
            if (h5Page != null && h5Page.getContentView() != null) {
                mFrameLayout.addView(h5Page.getContentView(),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                return true;
            }
        } catch(Exception e) {
            return false;
        }

        return false;
    }

    private boolean hasNebularInit() {
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        return h5Service!= null && h5Service.getPluginManager() != null;
    }

    /**
     * 初始化容器
     */
    private void initFrameLayout(Context context) {
        // mContentView 为 null 的时候,不再向下执行
        if (mContentView == null) {
            return;
        }
        mFrameLayout = (FrameLayout) mContentView.findViewById(R.id.fl_container);
        // 顶部留出状态栏高度
        if (mFrameLayout != null) {
            int statusBar = getStatusBarHeight(context);
            // Assumes the container's params are FrameLayout.LayoutParams; the margin is changed
            // on that existing object.
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();
            layout.topMargin = statusBar;
        }
    }

    /**
     * Returns 0 for a null context or resources, or when the platform identifier is not found; the
     * pixel offset is truncated to an int.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context != null && context.getResources() != null) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
            }
        }
        return statusBarHeight;
    }
}
