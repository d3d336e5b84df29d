// Stand-in for the Weex SDK's page instance. There is no JS engine here: render() takes the
// template, puts an empty root view in the render container and reports view-created and
// render-success to the listener; calls from the page to native modules go through callModule,
// which finds the module registered with WXSDKEngine and invokes its annotated method.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sIds = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId;
    private String mBundleUrl;
    private String mTemplate;
    private Map<String, Object> mOptions;
    private IWXRenderListener mRenderListener;
    private IWXStatisticsListener mStatisticsListener;
    private RenderContainer mRenderContainer;
    private View mRootView;
    private int mMaxDeepLayer;
    private int mWidth;
    private int mHeight;
    private boolean mDestroyed;
    private final WXInstanceApm mApm = new WXInstanceApm();

    public WXSDKInstance() {
        mInstanceId = String.valueOf(sIds.getAndIncrement());
        WXSDKManager.getInstance().addInstance(this);
    }

    public WXSDKInstance(Context context) {
        this();
        mContext = context;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public View getRootView() {
        return mRootView;
    }

    public View getContainerView() {
        return mRenderContainer != null ? mRenderContainer : mRootView;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void setMaxDeepLayer(int maxDeepLayer) {
        mMaxDeepLayer = maxDeepLayer;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        mStatisticsListener = listener;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, -1, -1, flag);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        if (options != null && options.get("bundleUrl") != null && mBundleUrl == null) {
            mBundleUrl = String.valueOf(options.get("bundleUrl"));
        }
        if (mBundleUrl == null) {
            mBundleUrl = pageName;
        }
        mTemplate = template;
        mOptions = options;
        mWidth = width;
        mHeight = height;
        if (template == null || template.isEmpty()) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_create_instance_error", "template is empty");
            }
            return;
        }
        createRootView();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        mBundleUrl = url;
        mOptions = options;
        mWidth = width;
        mHeight = height;
        if (url == null || url.isEmpty()) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_network_error", "url is empty");
            }
            return;
        }
        createRootView();
    }

    public void refreshInstance(Map<String, Object> data) {
        if (mRenderListener != null && mRootView != null) {
            mRenderListener.onRefreshSuccess(this, mWidth, mHeight);
        }
    }

    private void createRootView() {
        if (mContext == null) {
            return;
        }
        FrameLayout root = new FrameLayout(mContext);
        mRootView = root;
        if (mRenderContainer != null) {
            mRenderContainer.removeAllViews();
            mRenderContainer.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, mRenderContainer != null ? mRenderContainer : root);
            mRenderListener.onRenderSuccess(this, mWidth, mHeight);
        }
    }

    /** Calls method {@code method} of the module registered as {@code module} with the given arguments. */
    public Object callModule(String module, String method, JSONArray args) {
        return WXModuleManager.callModuleMethod(mInstanceId, module, method, args);
    }

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, null, null);
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        fireEvent(ref, type, data, null);
    }

    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(mInstanceId, ref, type, data, domChanges);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.d("weex", "global event " + eventName + " for instance " + mInstanceId + ": " + params);
    }

    public void onActivityCreate() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityDestroy();
        }
        destroy();
    }

    public boolean onActivityBack() {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            if (m.onActivityBack()) {
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule m : WXModuleManager.modulesOf(mInstanceId)) {
            m.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        WXModuleManager.destroyInstanceModules(mInstanceId);
        WXSDKManager.getInstance().removeInstance(mInstanceId);
        mRenderListener = null;
    }
}
