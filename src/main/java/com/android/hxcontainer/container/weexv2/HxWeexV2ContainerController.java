/*
 * Hosts a Weex v2 (MUS) page inside a fragment and keeps one render instance in step with the
 * host's lifecycle. onCreate finds the views in the fragment layout and calls initData, which
 * reads page flags from pageArgs and passes control to renderPage. renderPage waits for the
 * engine, builds a fresh MUSInstance with this object as view and render listener, then downloads
 * or loads the cached template and renders it on the UI thread; if the download fails it falls
 * back to rendering by URL or from a local file. The instance hands its view back through
 * onCreateView, and its success, failure and exception callbacks reach the registered lifecycle
 * observers. prepareRenderData is expected to supply pageArgs and pageUrl before onCreate, since
 * renderPage reads them directly.
 */
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.R;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.base.BaseContainerController;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.util.FileUtil;
import com.android.hxcontainer.util.Log;
import com.android.hxcontainer.util.SharePreferenceUtil;
import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IWeexRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 通过在MUSInstance上进行包装，实现快速管理生命周期、移除操作。
 */

public class HxWeexV2ContainerController extends BaseContainerController implements IMUSOnCreateViewListener, IWeexRenderListener {
    /**
     * Sent to the page as containerVersion in the render data.
     */
    private static final String VERSION = "1";
    /**
     * Set just before the template download starts, so the time reported in onRenderSuccess
     * includes download as well as render.
     */
    private long startTime = 0;
    /**
     * Holds the only live instance: renderPage destroys the previous one before creating another,
     * and onDestroy sets it to null.
     */
    private MUSInstance musInstance;
    private String pageKey;
    private String pageUrl;
    private Bundle pageArgs;
    private String routeKey;
    private View errorView;
    /**
     * Read from pageArgs in initData with a default of true; it decides whether renderPage puts up
     * the loading overlay.
     */
    private boolean showLoading;
    /**
     * True only when the manager config enables it and wx_need_back is 1, which is also its
     * default.
     */
    private boolean showLoadingWithTitle;
    /**
     * Inflated once on first use and reused for every later load.
     */
    private View loadingViewWithTitle;
    private ViewGroup rootView;
    private ViewGroup containerView;
    /**
     * When true, back presses only send an event to the page; it is set back to false on render
     * failure so an error page can still be left.
     */
    private boolean interceptBack = false;
    /**
     * Counts delayed render retries for the whole life of this controller and is capped at three.
     */
    private int retryCount = 0;
    private Fragment fragment;

    /**
     * Installs the manager's external image provider only if one is configured and the image
     * adapter has none yet.
     */
    public HxWeexV2ContainerController(Activity activity, Fragment fragment, IContainer container) {
        super(activity, container);
        this.fragment = fragment;
        if(HybridxContainerManager.getInstance().getExternalAdapterImageProvider() != null && ExternalAdapterImage.instance().getProvider() == null) {
            ExternalAdapterImage.instance().installProvider(HybridxContainerManager.getInstance().getExternalAdapterImageProvider());
        }
    }

    /**
     * Copies the page name, URL and route key out of the bundle; a null bundle leaves earlier
     * values untouched.
     */
    public void prepareRenderData(Bundle pageArgs) {
        if (pageArgs != null) {
            pageKey = pageArgs.getString("pageName");
            pageUrl = pageArgs.getString("pageUrl");
            routeKey = pageArgs.getString("routeKey");
            this.pageArgs = pageArgs;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The container is registered before rendering starts and unregistered at the end of
        // onDestroy.
        HybridxContainerManager.getInstance().registerContainer(container);
        initView();
        initData();

        // Runs after initData, so the window ends up in resize mode for every page whatever the
        // softInput argument says.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // If rendering was deferred because the engine was not ready, musInstance is still null
        // here, so only the container injector receives this event.
        sendEvent("onCreate", new HashMap<>());
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onCreate(container);
            }
        }
    }

    /**
     * Looks up views in the fragment's layout; any failure is printed and leaves the fields null.
     * Tapping the error container calls initData again to retry, and tapping the title bar
     * finishes the activity.
     */
    private void initView(){
        try {
            containerView = fragment.getView().findViewById(R.id.node_root);
            errorView = fragment.getView().findViewById(R.id.error_view);
            rootView = fragment.getView().findViewById(R.id.root_view);
            fragment.getView().findViewById(R.id.error_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
            fragment.getView().findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Also runs on a retry tap and on the debug volume-key reload, so it first hides the error
     * view before starting a new render.
     */
    private void initData(){
        errorView.setVisibility(View.GONE);
        if (pageArgs != null) {
            //一些页面设置
            if (pageArgs.containsKey("softInput") && "resize".equals(pageArgs.getString("softInput"))) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (pageArgs.containsKey("interceptBack") && !TextUtils.isEmpty(pageArgs.getString("interceptBack"))) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // non-empty text sets interceptBack to false.
                interceptBack = Boolean.parseBoolean(pageArgs.getString("interceptBack"));
            }

            //loading
            showLoading = pageArgs.getBoolean("showLoading", true);
            // Example: with the config flag on and no wx_need_back argument, the default is 1 and
            // the titled loading view is used; wx_need_back=0 hides the title bar.
            showLoadingWithTitle = HybridxContainerManager.getInstance().getConfig().isShowLoadingWithTitle() && pageArgs.getInt("wx_need_back", 1) == 1;
        }

        //创建instance
        Map<String, Object> options = new HashMap<>();
        // The same urlParams object is built again for initData inside renderPage; both carry
        // every key in pageArgs.
        options.put("urlParams", bundle2JsonObject(pageArgs));
        options.put("bundleUrl", pageUrl);
        renderPage(pageUrl, options);
    }


    public void renderPage(final String url, Map<String, Object> options) {
        //Muise体系未加载完成或加载出错，补偿机制重试
        if ((MUSEnvironment.sApp == null || !MUSEngine.isInitDone()) && retryCount < 3) {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderPage(url, options);
                }
            }, 1000);
            retryCount++;
            return;
        }

        //由于Muise多途径初始化，判断Provider，初始化Image Provider
        if(HybridxContainerManager.getInstance().getExternalAdapterImageProvider() != null && ExternalAdapterImage.instance().getProvider() == null) {
            ExternalAdapterImage.instance().installProvider(HybridxContainerManager.getInstance().getExternalAdapterImageProvider());
        }

        //构建MUSInstance
        if(this.musInstance != null) {
            this.musInstance.removeRenderListener();
            this.musInstance.destroy();
        }

        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn);
        //使用DomAPI
        config.setUseDomAPI(true);
        //Splash View
        config.setSplashView(provideSplashScreen());
        //View Created监听
        config.setOnCreateViewListener(this);
        //PlatformView
        config.setRenderMode(MUSInstanceConfig.RenderMode.texture);
        // The page argument wins; the wx_opaque query parameter of the page URL is read only when
        // the argument is empty. Only the value "0" makes the instance non-opaque, e.g.
        // ".../a?wx_opaque=0" with no argument.
        String wxOpaque = pageArgs.getString("wx_opaque");
        if(TextUtils.isEmpty(wxOpaque)) {
            Uri uri = Uri.parse(pageUrl);
            if (uri != null) {
                wxOpaque = uri.getQueryParameter("wx_opaque");
            }
        }
        if ("0".equals(wxOpaque)) {
            config.setOpaque(false);
        }

        if (MUSEnvironment.sApp != null && MUSEngine.isInitDone()) {
            this.musInstance = MUSInstanceFactory.getInstance().createInstance(this.activity, config);
            this.musInstance.registerRenderListener(this);
        } else {
            //Muise体系出错，返回终止，一般不会触及
            onRenderFailed(this.musInstance, 12, "Muise Init not done when create MUSInstance after retry", true);
            return;
        }

        startTime = System.currentTimeMillis();

        //构建数据模型、数据info
        final JSONObject initData = new JSONObject();
        initData.put("urlParams", bundle2JsonObject(pageArgs));
        initData.put("bundleUrl", pageUrl);
        // The page name is prefixed, e.g. pageKey "home" becomes "HxWeexV2_home".
        initData.put("pageName", "HxWeexV2_" + pageKey);
        initData.put("containerVersion", VERSION);

        Uri uri = Uri.parse(pageUrl);
        String templateUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        if(TextUtils.isEmpty(templateUrl)){
            templateUrl = pageUrl;
        }
        //渲染
        Log.i("luomingAPM", "start download bundle: " + System.currentTimeMillis());
        final long startDownloadTS = System.currentTimeMillis();
        if(showLoading) {
            showLoading();
        }
        // The cache flag comes from enableCache. On success the template bytes are rendered; on
        // failure defaultRender is used. Both callbacks hide the loading overlay first and switch
        // to the UI thread before rendering.
        MUSTemplateManager.getInstance().downloadOrLoadCache(templateUrl, null, null, enableCache(), this.musInstance.getMonitorInfo(), new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateFile templateFile) {
                Log.i("luomingAPM", "download bundle success: " + System.currentTimeMillis());
                if(showLoading) {
                    hideLoading();
                }
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderData(templateFile.getBinary(), initData, options);
                        }
                    });
                    HashMap<String, Object> params = new HashMap<>();
                    // Time from just before the download call until the success callback, sent to
                    // the VConsole as a performance event.
                    params.put("downloadBundleCost", System.currentTimeMillis() - startDownloadTS);
                    VConsoleHelper.getInstance().sendEvent("Performance", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if(showLoading) {
                    hideLoading();
                }
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            defaultRender(url, initData, options);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Release builds always pass false. Debug builds pass the inverse of the stored "enableCache"
     * preference, so with nothing stored the value is true.
     */
    private boolean enableCache() {
        if(isApkInDebug(activity)) {
            return !SharePreferenceUtil.getInstance(activity).getSharedPreferences().getBoolean("enableCache", false);
        }
        return false;
    }

    /**
     * Does nothing once the instance is gone, e.g. after onDestroy. URLs starting with "http" are
     * rendered by URL, with the URL passed in both slots. Anything else is read as a local file;
     * empty content reports failure code 2.
     */
    private void defaultRender(String url, JSONObject initData, Map<String, Object> options) {
        if(musInstance == null){
            return;
        }
        //Url，唯一标识，重要
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            musInstance.renderByUrl(url, url, initData, options);
        } else {
            String templateContent = FileUtil.loadLocalFile(url, activity);
            if (TextUtils.isEmpty(templateContent)) {
                onRenderFailed(musInstance, 2, "get local file failed", true);
                return;
            }
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            renderData(templateContent.getBytes(), initData, options);
        }
    }


    /**
     * Gives the instance env info with the page URL, loads the template bytes against pageUrl,
     * then renders with the init data and options. Logs bracket each step for timing.
     */
    public void renderData(byte[] templateContent, JSONObject initData, Map<String, Object> options) {
        if(musInstance == null){
            return;
        }
        //设置额外的env信息 JSONObject
        JSONObject envInfo = new JSONObject();
        envInfo.put("url", pageUrl);
        envInfo.put("bundleUrl", pageUrl);
        musInstance.addInstanceEnv("instanceInfo", envInfo.toJSONString());
        Log.i("luomingAPM", "start initWithData: " + System.currentTimeMillis());
        musInstance.initWithData(templateContent, Uri.parse(pageUrl));
        Log.i("luomingAPM", "start render: " + System.currentTimeMillis());
        musInstance.render(initData, options);
        Log.i("luomingAPM", "end render: " + System.currentTimeMillis());
    }

    //这里只是模仿提供冷启动
    public ISplashView provideSplashScreen() {
        // Returns a transparent splash that fills the parent. Its transition step runs the end
        // callback at once, so there is no animation.
        return new ISplashView() {
            @Override
            public View createSplashView(Context context, Bundle nativeInitData) {
                Log.i("luomingAPM", "start create splash view: " + System.currentTimeMillis());
                FrameLayout splashView = new FrameLayout(context);
                splashView.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                splashView.setLayoutParams(layoutParams);
                return splashView;
            }

            @Override
            public void transitionToFlutter(Runnable onAnimationEndCallback) {
                onAnimationEndCallback.run();
            }
        };
    }

    @Override
    public void onCreateView(View view) {
       // Replaces whatever the container held with the instance's view at full size;
       // fitsSystemWindows is turned off so the view does not take on system-window inset padding.
       if(containerView != null && view != null){
           containerView.removeAllViews();
           view.setFitsSystemWindows(false);
           containerView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
       }
    }

    @Override
    public void onResume() {
        // Resume goes to the instance first, then to the page and injector as an event, then to
        // observers as onAppear.
        if(this.musInstance != null) {
            this.musInstance.onActivityResume();
        }
        sendEvent("onResume", new HashMap<>());
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onAppear(container);
            }
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: pause goes to the instance, then an event is sent, then observers get
        // onDisappear.
        if(this.musInstance != null) {
            this.musInstance.onActivityPause();
        }
        sendEvent("onPause", new HashMap<>());
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onDisappear(container);
            }
        }
    }

    /**
     * 用于主容器时，处理生命周期逻辑
     */
    public void onHiddenChanged(boolean hidden) {
        // Only observers are told; neither the instance nor sendEvent sees visibility changes from
        // hide or show.
        if (hidden) {
            for (ILifeCycle observer : lifeCycleObserverList) {
                if (observer != null) {
                    observer.onDisappear(container);
                }
            }
        } else {
            for (ILifeCycle observer : lifeCycleObserverList) {
                if (observer != null) {
                    observer.onAppear(container);
                }
            }
        }
    }

    /**
     * 用于ViewPager时，处理生命周期逻辑
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Like onHiddenChanged, but driven by ViewPager visibility; only observers are notified.
        if (isVisibleToUser) {
            for (ILifeCycle observer : lifeCycleObserverList) {
                if (observer != null) {
                    observer.onAppear(container);
                }
            }
        } else {
            for (ILifeCycle observer : lifeCycleObserverList) {
                if (observer != null) {
                    observer.onDisappear(container);
                }
            }
        }
    }

    public void onStart() {
        // onStart and onStop only send events; the instance itself is not told.
        sendEvent("onStart", new HashMap<>());
    }

    public void onStop() {
        sendEvent("onStop", new HashMap<>());
    }

    @Override
    public void onDestroy() {
        // The event is sent while the instance still exists, so the page can receive onDestroy
        // before the instance is torn down. Observers follow, and the container is unregistered
        // last.
        sendEvent("onDestroy", new HashMap<>());
        if(this.musInstance != null) {
            this.musInstance.destroy();
            this.musInstance = null;
        }
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onDestroy(container);
            }
        }
        HybridxContainerManager.getInstance().unregisterContainer(container);
    }

    /**
     * Passes the error and message to observers only; the page and error view are not touched.
     */
    public void onError(String error, String msg) {
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onError(container, error, msg);
            }
        }
    }

    /**
     * 容器内部事件调用
     */
    public void sendEvent(String event, Map<String, Object> params) {
        if(this.musInstance != null) {
            // The params map is wrapped in a JSONObject, and null params send null. The event goes
            // to the page only while an instance exists.
            this.musInstance.fireEvent(0, event, params != null ? new JSONObject(params) : null);
        }
        if (HybridxContainerManager.getInstance().getContainerInjector() != null) {
            // Injector errors are caught and printed, so a failing injector cannot break the
            // lifecycle call that sent the event.
            try {
                HybridxContainerManager.getInstance().getContainerInjector().postEvent(container, activity, event, params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 外部向容器内发送事件调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.musInstance != null) {
            // Passes the result to the page only while an instance exists.
            this.musInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    /**
     * Always returns true, so the host treats the press as handled. The page gets the event either
     * way, and the activity finishes only when interceptBack is false.
     */
    public boolean onBackPressed() {
        sendEvent("onBackPressed", new HashMap<>());
        if (!interceptBack) {
            activity.finish();
        }
        return true;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only in debug builds: releasing volume-down reloads the page through initData and
        // consumes the key; every other key returns false.
        if(isApkInDebug(activity)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
                initData();
                return true;
            }
        }
        return false;
    }

    /**
     * The getters return what prepareRenderData stored, or null if it never got a bundle.
     */
    public String getPageKey() {
        return pageKey;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRouteKey() {
        return routeKey;
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        // Reports elapsed time since startTime, e.g. startTime 1000 and a callback at 1800 gives
        // 800 ms.
        Log.i("luomingAPM", "render success: " + System.currentTimeMillis());
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onRenderSuccess(container, System.currentTimeMillis() - startTime);
            }
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isRecoverable) {
        // A message containing "wlm verify code not match" clears the whole template cache, so the
        // next load does not use the cached copy.
        if(msg != null && msg.contains("wlm verify code not match")){
            MUSTemplateManager.getInstance().clearAllCache();
        }

        // Shows the error view in place of the rendered content and lets back presses finish
        // again. Observers get the code as a string, and debug builds also show a dialog.
        interceptBack = false;
        errorView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();

        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onRenderException(container, String.valueOf(errCode), msg);
            }
        }

        try {
            if(isApkInDebug(activity)) {
                alertMsg("Render Failed", "Code: " + errCode + "\nMsg: \n" + msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isRecoverable) {

    }

    @Override
    public void onForeground(MUSInstance musInstance) {
    }

    @Override
    public void onDestroyed(MUSDKInstance musInstance) {
    }

    @Override
    public void onJSException(MUSInstance instance, final int errorCode, final String msg) {
        // JS exceptions are only reported to observers and, in debug builds, shown in a dialog;
        // the rendered view stays.
        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onRenderException(container, String.valueOf(errorCode), msg);
            }
        }
        try {
            if(isApkInDebug(activity)) {
                alertMsg("JS Exception", "Code: " + errorCode + "\nMsg: \n" + msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        // Only the cache-mismatch message clears the cache and swaps in the error view. Every
        // fatal exception is still reported to observers and, in debug builds, shown in a dialog.
        if(msg != null && msg.contains("wlm verify code not match")){
            MUSTemplateManager.getInstance().clearAllCache();
            interceptBack = false;
            errorView.setVisibility(View.VISIBLE);
            containerView.removeAllViews();
        }

        for (ILifeCycle observer : lifeCycleObserverList) {
            if (observer != null) {
                observer.onRenderException(container, String.valueOf(errorCode), msg);
            }
        }
        try {
            if(isApkInDebug(activity)) {
                alertMsg("Fatal Exception", "Code: " + errorCode + "\nMsg: \n" + msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJSLog(MUSInstance instance, int level, String log) {
        HashMap<String, Object> params = new HashMap<>();
        String logLevel = "info";
        // Maps level 2 to debug, 4 to warn and 5 to error; every other level stays info.
        switch (level) {
            case 2:
                logLevel = "debug";
                break;
            case 4:
                logLevel = "warn";
                break;
            case 5:
                logLevel = "error";
                break;
            default:
                break;
        }
        params.put("level", logLevel);
        params.put("data", log);
        params.put("tag", "onJSLog");
        // Each JS log line goes to the VConsole tagged onJSLog with its level name.
        VConsoleHelper.getInstance().sendEvent("Console", params);
    }

    /**
     * Builds and shows a plain dialog; the title gets a debug-build suffix.
     */
    public void alertMsg(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title + "(Debug包提示)");
        builder.setMessage(msg);
        builder.show();
    }

    /**
     * A null bundle throws inside the try and gives an empty object. Values are stored as they
     * are, without conversion.
     */
    private JSONObject bundle2JsonObject(Bundle bundle){
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keys = bundle.keySet();
            for(String item : keys){
                jsonObject.put(item, bundle.get(item));
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Posted to the UI thread and skipped if the activity is finishing. The view is inflated with
     * a back button that finishes the activity, and its title bar is hidden when
     * showLoadingWithTitle is false.
     */
    private void showLoading(){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activity.isFinishing()) {
                        return;
                    }
                    if(loadingViewWithTitle == null) {
                        loadingViewWithTitle = LayoutInflater.from(activity).inflate(R.layout.hybridx_weex_loading_with_title_layout, null);
                        loadingViewWithTitle.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finish();
                            }
                        });
                    }
                    if(!showLoadingWithTitle) {
                        loadingViewWithTitle.findViewById(R.id.title_bar).setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rootView.addView(loadingViewWithTitle, lp);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay on the UI thread only if it was ever inflated and the activity is not
     * finishing.
     */
    private void hideLoading(){
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingViewWithTitle != null && !activity.isFinishing()) {
                        rootView.removeView(loadingViewWithTitle);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
