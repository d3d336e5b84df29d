package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.AppRestartResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mini-app container's base implementation of a running app node: its id, start
 * token, start and scene params, the view context that shows it, its page stack and data. The
 * render engine is a host not in this build, so pages come only from pushChild.
 */
public abstract class AppNode implements App, Parcelable {
    private static final String TAG = "AriverApp:AppNode";
    private static final AtomicLong NODE_IDS = new AtomicLong();

    protected String appId;
    protected AppContext mAppContext;

    private final AppManager appManager;
    private final long nodeId = NODE_IDS.incrementAndGet();
    private long startToken = -1;
    private String appType;
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private final Stack<Page> pages = new Stack<>();
    private final Map<Class<?>, Object> data = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final List<PageReadyListener> pageReadyListeners = new ArrayList<>();
    private boolean exited;
    private boolean destroyed;
    private AppMsgReceiver appMsgReceiver;

    public AppNode(AppManager appManager) {
        this.appManager = appManager;
    }

    protected AppNode(Parcel in) {
        this.appManager = null;
        appId = in.readString();
        startToken = in.readLong();
        appType = in.readString();
        startParams = in.readBundle(getClass().getClassLoader());
        sceneParams = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeLong(startToken);
        dest.writeString(appType);
        dest.writeBundle(startParams);
        dest.writeBundle(sceneParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Takes the app's id and params; the start token and app type come from the scene params. */
    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
        this.startToken = BundleUtils.getLong(this.sceneParams, "startToken", -1);
        if (appType == null) {
            appType = BundleUtils.getString(this.sceneParams, "appType");
        }
        appMsgReceiver = createAppMsgReceiver();
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /** Normalises the start params before the app starts. */
    protected void preProcessStartParams() {
    }

    protected AppMsgReceiver createAppMsgReceiver() {
        return new AppMsgReceiver(this);
    }

    public AppMsgReceiver getAppMsgReceiver() {
        return appMsgReceiver;
    }

    public void setAppContext(AppContext appContext) {
        this.mAppContext = appContext;
    }

    /** Starts the app once its view context is bound. */
    public void start() {
        RVLogger.d(TAG, "start " + appId + "#" + startToken);
        onStart();
    }

    protected void onStart() {
    }

    /** Brings the running app back with new params. */
    public void restart(Bundle params, Bundle extra) {
        AppRestartResult result = new AppRestartResult();
        onRestart(result, params == null ? new Bundle() : params, extra);
    }

    protected void onRestart(AppRestartResult result, Bundle params, Bundle extra) {
        result.restarted = true;
    }

    public void resume() {
        Page page = getActivePage();
        RVLogger.d(TAG, "resume " + appId + " page " + page);
    }

    public void pause() {
        RVLogger.d(TAG, "pause " + appId);
    }

    @Override
    public void exit() {
        if (exited) {
            return;
        }
        exited = true;
        onExit();
        destroy();
    }

    protected void onExit() {
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        while (!pages.isEmpty()) {
            Page page = pages.pop();
            if (!page.isExited()) {
                page.exit(false);
            }
        }
        onDestroy();
        if (appManager instanceof AppManagerImpl) {
            ((AppManagerImpl) appManager).remove(this);
        }
    }

    protected void onDestroy() {
    }

    /** Puts a page on top of the app's page stack. */
    public void pushChild(Node child) {
        if (child instanceof Page) {
            pages.push((Page) child);
            for (PageReadyListener listener : new ArrayList<>(pageReadyListeners)) {
                listener.onPageReady((Page) child);
            }
            pageReadyListeners.clear();
        }
    }

    /** Takes the page off the app's page stack. */
    public boolean removeChild(Node child) {
        return pages.remove(child);
    }

    @Override
    public int getChildCount() {
        return pages.size();
    }

    @Override
    public int getIndexOfChild(Node child) {
        return pages.indexOf(child);
    }

    @Override
    public Page getActivePage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    @Override
    public Page getPageByIndex(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    @Override
    public void addPageReadyListener(PageReadyListener listener) {
        Page page = getActivePage();
        if (page != null) {
            listener.onPageReady(page);
        } else {
            pageReadyListeners.add(listener);
        }
    }

    public SplashView getSplashView() {
        return mAppContext == null ? null : mAppContext.getSplashView();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public long getStartToken() {
        return startToken;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public AppContext getAppContext() {
        return mAppContext;
    }

    @Override
    public com.alibaba.ariver.engine.api.RVEngine getEngineProxy() {
        return null;
    }

    @Override
    public boolean isTinyApp() {
        return false;
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public String getAppVersion() {
        return BundleUtils.getString(startParams, "appVersion");
    }

    @Override
    public Node getParentNode() {
        return null;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        return (T) data.get(clazz);
    }

    @Override
    public <T> T getData(Class<T> clazz, boolean create) {
        T value = getData(clazz);
        if (value == null && create) {
            try {
                value = clazz.newInstance();
                data.put(clazz, value);
            } catch (Exception e) {
                RVLogger.e(TAG, "getData create " + clazz, e);
            }
        }
        return value;
    }

    @Override
    public <T> void setData(Class<T> clazz, T value) {
        data.put(clazz, value);
    }

    public void putBooleanValue(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putStringValue(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getStringValue(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @Override
    public boolean getBooleanValue(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + appId + "#" + startToken + "}";
    }
}
