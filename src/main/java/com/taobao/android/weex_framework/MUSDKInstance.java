/*
 * Runs one rendering instance: it binds a native engine object, turns template bytes and data into
 * prepare, execute, render and refresh calls to the native bridge, and reports results to
 * listeners, monitors and APM stages. Most native calls are posted to a work handler (the JS
 * side), while view, listener and monitor callbacks are posted to a main handler, so many fields
 * are written on one thread and read on the other. Calls can arrive out of order, so some are held
 * back until a later step: execute tasks and CSS registrations wait for prepare, a render after
 * initWithURL waits for prepareSuccess, and a refresh waits for render. The render type chosen at
 * construction decides where the root view comes from: the view manager, a plain View, or a bound
 * render component. destroy marks the instance destroyed, drops token-tagged tasks, destroys the
 * native object on the work thread and then tears down modules and reports on the main thread.
 */
package com.taobao.android.weex_framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorSession;
import com.taobao.android.weex_framework.MUSInstanceConfig.MUSRenderType;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.NativeInvokeHelper;
import com.taobao.android.weex_framework.bridge.SimpleMUSCallback;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.devtool.MUSDevtoolAgent;
import com.taobao.android.weex_framework.devtool.TagDrawable;
import com.taobao.android.weex_framework.devtool.WeexInspector;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.MUSModuleManager;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.pool.thread.MainHandler;
import com.taobao.android.weex_framework.ui.GestureConsumptionTouchListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_framework.ui.IMUSView;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.MUSViewManager;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_framework.util.WeexLog;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class MUSDKInstance implements MUSInstance {

    /**
     * Key under which the page URL is stored in instanceEnv; renderByUrl, initWithData,
     * initWithUrl, initWithURL and setDebugInfo write it, while getOriginURLString and the
     * module-invoke report read it back through getInstanceEnv.
     */
    public static final String KEY_BUNDLE_URL = "bundleUrl";
    /**
     * Config group that MUSConfigUtil is asked for each unicorn flag, the pre-render switch and
     * the load-event switch; every lookup passes "true" as the default.
     */
    public static final String UNICORN_CONFIG_GROUP = "weexv2_option_abconfig";
    private static final String UNICORN_CONFIG_PREFIX = "--";
    private static final String UNICORN_PRE_RENDER_CONFIG = "enable-pre-render";
    /**
     * Process-wide counter shared by all instances, so ids are unique in the process; the first
     * instance gets 1, the next 2, and so on, because incrementAndGet runs before the value is
     * used.
     */
    private static final AtomicInteger INSTANCE_ID_COUNTER = new AtomicInteger(0);

    /**
     * For unicorn instances each name becomes one addUnicornConfig entry of the form prefix, name,
     * "=", value; with no override in the config group, "enable-list-v2" yields
     * "--enable-list-v2=true".
     */
    private static final String[] UNICORN_CONFIGS = new String[]{
            "enable-scroller-v2", "enable-list-v2",
            "enable-nested-v2", "enable-loading-indicator-v2",
            "enable-waterfall-v2", "enable-overflow-v2",
            "enable-hybrid-plus", "enable-hittest-opt"
    };

    /**
     * Category and event names for the unicorn trace calls; they have effect only when the render
     * type is unicorn and the config returns exactly nine trace method entries.
     */
    private static final String TRACE_CATEGORY = "WeexFramework";
    private static final String TRACE_CREATE_INSTANCE = "CreateInstance";
    private static final String TRACE_JS_PREPARE = "JSPrepare";
    /**
     * The *_POST names open an async event when a task is posted and close it when the task starts
     * on the work handler, so that span covers only the queue wait, and the plain name then covers
     * the work itself.
     */
    private static final String TRACE_JS_PREPARE_POST = "JSPreparePost";
    private static final String TRACE_JS_EXECUTE = "JSExec";
    private static final String TRACE_JS_EXECUTE_POST = "JSExecPost";
    private static final String TRACE_JS_DOWNLOAD = "JSDownload";
    private static final String TRACE_CREATE_INSTANCE_CREATE_TIME = "CreateTime";
    private static final String TRACE_RENDER_TYPE = "RenderType";
    private static final String TRACE_RENDER_TYPE_DOM = "dom";
    private static final String TRACE_PAGE_INFO = "PageInfo";
    private static final String TRACE_PAGE_INFO_BUNDLE_URL = "BundleUrl";
    private static final String TRACE_PAGE_INFO_SCRIPT_URL = "ScriptUrl";

    /**
     * Static and shared by all instances, so every async begin/end pair (download, prepare post,
     * execute post) gets its own id even when several instances trace at the same time.
     */
    public static AtomicLong sTraceAsyncId = new AtomicLong(0L);

    /**
     * Writes the root view size into instanceEnv as containerWidth and containerHeight, converted
     * from pixels by MUSSizeUtil.px2dipf; with left 0 and right 1080 the pixel width 1080 is
     * converted. It writes nothing when MUSEnvironment.sApp is null.
     */
    private class RootViewLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Application application = MUSEnvironment.sApp;
            if (application != null) {
                float width = MUSSizeUtil.px2dipf(application, right - left);
                float height = MUSSizeUtil.px2dipf(application, bottom - top);
                addInstanceEnv("containerWidth", String.valueOf(width));
                addInstanceEnv("containerHeight", String.valueOf(height));
            }
        }
    }

    /**
     * Modules added by name through addModule; a second module under the same name replaces the
     * first. destroy copies this map on the work thread, clears it, and destroys the copy on the
     * main thread.
     */
    private final Map<String, MUSModule> modules = new HashMap<String, MUSModule>();
    /**
     * Handler for the JS side; prepare, execute, render, refresh, events and most other native
     * bridge calls are posted here so that they run in order on one thread.
     */
    private final IMUSHandler workHandler;
    /**
     * Main-thread handler used for listener callbacks, monitor ends and module teardown.
     */
    private final IMUSHandler mainHandler = new MainHandler();
    private final MUSContext context;
    private final MUSPerformance performance;
    private IWeex2ExceptionAdapter mExceptionAdapter;
    private final boolean incremental;
    private final boolean preciseExpose;
    private final MUSMonitor monitor;
    private final MUSMonitorInfo monitorInfo;
    /**
     * Assigned once per object from the shared counter; it becomes the "instanceId" env entry, the
     * inspector session name suffix and the key for registration in MUSDKManager.
     */
    private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();
    private MUSInstanceConfig instanceConfig;
    private boolean viewAppear = false;

    /**
     * Handle returned by bindInstance; a value of 0 makes the constructor mark the instance
     * destroyed, native-destroyed and invalid, so every guarded entry point returns at once.
     */
    private final long nativePtr;
    private boolean isRenderedCalled;
    /**
     * Set on the work thread right after destroyInstance; from then on getNativePtr returns 0
     * instead of the stale handle.
     */
    private boolean isNativeDestroyed;
    /**
     * Set by fatal execute, render and refresh failures and by reportFatalError; once true,
     * execute, render, refresh, events and callbacks are dropped. It is volatile because these
     * paths run on different threads.
     */
    private volatile boolean invalid;
    /**
     * Marker passed to postAtTime in postTask, so destroy can remove every task that went through
     * postTask with one removeCallbacksAndMessages(token) call per handler.
     */
    private final Object token = new Object();
    /**
     * Becomes true on the main thread after the first successful render; onActivityResume uses it
     * to decide whether a viewappear event may fire.
     */
    private volatile boolean renderSuccessed;
    /**
     * True after renderSuccess or refreshSuccess; set back to false when a render task starts and
     * when the instance goes to the background. isUIReady returns it, and getCurrentHandler uses
     * it to choose the main handler over the work handler.
     */
    private volatile boolean rendered;
    /**
     * Set in render before the task is posted; until then refresh only stores its arguments, and
     * resume and pause send no visibilitychange message.
     */
    private boolean renderCalled;
    /**
     * Non-null only between beginUpdate and endUpdate; while it exists, enqueueTask and
     * enqueueTaskToJS append to it instead of running or posting.
     */
    private List<Runnable> batchTasks;
    private volatile IMUSRenderListener renderListener;
    private volatile IWeexReportInfoListener weexReportInfoListener;
    private volatile IMUSExecuteListener executeListener;
    private Object executeContext;
    /**
     * Concurrent map because layout listeners and API calls on the main thread write entries while
     * posted work reads them. As with any ConcurrentHashMap, a null key or value throws
     * NullPointerException.
     */
    private final Map<String, String> instanceEnv;
    private final Map<String, Object> extraObject;
    /**
     * Accumulates every non-empty options map passed to prepare, init, render and refresh; later
     * puts overwrite earlier keys, and getExtConfig reads from it.
     */
    private final Map<String, Object> extEnv;
    /**
     * Plain HashMap that updateNativeState and getNativeState use; the write path enforces the
     * main thread.
     */
    private final Map<String, String> nativeState;

    /**
     * Bridges created lazily by callJSBridge, one per bridge name, and reused for every later call
     * with that name.
     */
    private final Map<String, IWeexJSBridge> jsBridges;
    private final Map<String, IWeexJSBridgeInvokeContextFactory> jsBridgesContextFactory;
    private final Map<String, Map<String, Object>> jsBridgesEnv;

    /**
     * Listener sets per key; because they are HashSets, registering the same listener twice keeps
     * one entry and notifies it once.
     */
    private final Map<String, Set<MUSInstance.OnNativeStateChangeListener>> nativeStateObservers;
    private final Map<String, Set<MUSInstance.NativeEventCallback>> nativeEventObservers;
    private final NativeInvokeHelper invokeHelper;

    private Map<String, Object> reportInfo = new HashMap<>();

    /**
     * Phase of the current operation: render sets 1, refresh sets 2, and success, failure or a
     * failed download sets it back to 0. The same numbers are the phase indices passed to
     * monitor.start and monitor.end, with 0 used for prepare.
     */
    private volatile int mCurrentPhase = 0;

    private volatile int rootHeight = 0;
    private volatile int rootWidth = 0;
    /**
     * Base-font ratio sent to native; it starts at 1.0 and can be set from the config's
     * getRpxPerFrame or by updateBaseFontSize.
     */
    private float rpxPerRem = 1.0f;
    /**
     * Read from the "enable-load-event" config for unicorn instances; together with useDomAPI it
     * enables the load event after the first render and the unload event on destroy.
     */
    private boolean mIsABTestForWindowEvent;
    private IRenderComponent unicornComponent;
    /**
     * Arguments of a refresh made before render was called; render or prepareSuccess replays them
     * once and then clears both. Only the latest refresh survives, because each early call
     * overwrites them.
     */
    private volatile JSONObject refreshData = null;
    private volatile Map<String, Object> refreshOptions = null;

    /**
     * The window flag follows activity resume and pause, and viewVisible follows attach and detach
     * of the root view; native is told the instance is visible only when both are true.
     */
    private boolean windowVisible = true;
    private boolean viewVisible = false;
    /**
     * Set by prepare; while it is false, execute queues its task and register stores its rules
     * instead of posting.
     */
    private boolean prepared = false;
    /**
     * Set by initWithURL so that a render arriving before the template is prepared is held in
     * renderTask until prepareSuccess.
     */
    private boolean shouldSaveRenderTask = false;
    private Runnable renderTask = null;
    /**
     * Execute tasks held until prepare; the success callbacks of initWithUrl and initWithURL post
     * them to the work handler after prepare and then null the list.
     */
    private ArrayList<RunnableEx> executeTasks = null;
    private View rootView;
    /**
     * Inputs kept for reload: the last template URL, the bytes and options (saved in prepare while
     * an inspector is connected, and in initWithURL for options), and the data string.
     */
    private String mLastWlmUrl;
    private byte[] mLastBytes;
    private Map<String, Object> mLastOptions;
    private String mLastData;

    /**
     * Global event callbacks by name, one per name; destroy clears it and sets it to null, and
     * every user checks for null first.
     */
    private Map<String, MUSCallback> globalEventMap = new HashMap<>();

    private boolean mUseDomAPI = false;

    private boolean mForceQuickJS = false;
    /**
     * Set by inspect so destroy knows to close the remote logging channel it opened.
     */
    private boolean needCloseInspect;

    private GestureStateListener mGestureStateListener;
    private GestureConsumptionTouchListener mGestureConsumptionTouchListener;
    private IRenderComponent.OverscrollListener mOverscrollListener;
    /**
     * Taken from the config group for unicorn instances only; when false, onPreRendering,
     * onScreenRendering and offScreenRendering do nothing.
     */
    private boolean enabledPreRender = false;
    private boolean isPreRendering = false;
    /**
     * Width and height saved by onPreRendering, which bindRenderComponent passes to the component
     * if pre-rendering is still active.
     */
    private int[] viewportSize;
    /**
     * Weak reference, so this instance does not keep its group alive.
     */
    private WeakReference<WeexInstanceGroup> mWeexInstanceGroup;
    private InspectorSession mInspectorSession;
    /**
     * Wall-clock time at the start of construction; used for the wxRecordStart stage and for the
     * create-time trace in bindRenderComponent.
     */
    private final long mInstanceCreateStart;

    /**
     * Creates an instance with no config, which means an unspecified render type, no DOM API and
     * precise exposure on.
     */
    MUSDKInstance(Context context) {
        this(context, null);
    }

    /**
     * Tracks attach and detach of the root view to drive the visible flag sent to native. It
     * returns at once when rootView is still null, which is why bindRenderComponent calls it again
     * once a view exists.
     */
    private void setUpDebugView() {
        if (rootView == null) {
            return;
        }
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewVisible = true;
                triggerVisibleChange();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewVisible = false;
                triggerVisibleChange();
            }
        });
        if (MUSDevtoolAgent.getInstance().isShowDebugHint() || WeexInspector.showDebugHint()) {
            debugShowInstIdTag();
        }
    }

    /**
     * Draws a label over the root view, such as "instanceId: 3, local", with a memory figure
     * appended when the monitor has a "mem_size" count. It needs API 23 or higher, where
     * View.setForeground is available to every view.
     */
    public void debugShowInstIdTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rootView != null) {
            String tag = "instanceId: " + getInstanceId();
            String source = null;
            // A prebuild source takes precedence; "local" is shown only when the template manager
            // reports a local replacement for this monitor info.
            if (monitorInfo.isPreBuild()) {
                source = ", prebuild";
            } else if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
                source = ", local";
            }
            MUSMonitor.Count memSize = (MUSMonitor.Count) getMonitor().getDetailSummary().get("mem_size");
            if (source != null) {
                tag = tag + source;
            }
            if (memSize != null) {
                tag = tag + String.format(Locale.ENGLISH, ", mem: %.2fMB", memSize.last() / 1.048576E06);
            }
            rootView.setForeground(new TagDrawable(tag, -13261794, 25));
        }
    }

    /**
     * Clears the foreground label set by debugShowInstIdTag; it does nothing below API 23 or
     * before a root view exists.
     */
    public void debugHideInstIdTag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (rootView != null) {
                rootView.setForeground(null);
            }
        }
    }

    /**
     * Per-instance APM record, created only for unicorn instances when MUSDKManager supplies a
     * generator; addWeexStats and every APM property write do nothing while it is null.
     */
    private WMInstanceApm mApmForInstance;
    private IApmGenerator apmGenerator;

    MUSDKInstance(Context context, MUSInstanceConfig instanceConfig) {
        this(context, instanceConfig, null);
    }

    /**
     * Construction order matters: native libraries and engine layout params are set up first, env
     * and monitor objects next, then the root view for the render type, then the work handler, and
     * the native binding last, since bindInstance receives this object with its fields filled.
     */
    MUSDKInstance(Context context, MUSInstanceConfig instanceConfig, WeexInstanceGroup group) {
        mInstanceCreateStart = System.currentTimeMillis();
        // Precondition: the engine must have an application and finished initialising, otherwise
        // construction throws IllegalStateException before any state is created.
        if (MUSEnvironment.sApp == null || !MUSEngine.isInitDone()) {
            throw new IllegalStateException("Muise Init not done when create MUSInstance");
        }
        MUSCommonNativeBridge.loadSo();
        MUSEngine.updateLayoutParams(context);
        MUSEngine.updateDelayedNativeRegister();

        // Env, tags, extEnv and bridge context and env maps are concurrent because both handlers
        // touch them; the state and observer maps are plain because only the main thread may use
        // them.
        this.instanceEnv = new ConcurrentHashMap<String, String>();
        this.extraObject = new ConcurrentHashMap<>();
        this.extEnv = new ConcurrentHashMap<>();
        this.nativeState = new HashMap<>();
        this.jsBridges = new HashMap<>();
        this.jsBridgesContextFactory = new ConcurrentHashMap<>();
        this.jsBridgesEnv = new ConcurrentHashMap<>();

        this.nativeStateObservers = new HashMap<>();
        this.nativeEventObservers = new HashMap<>();
        this.invokeHelper = new NativeInvokeHelper(this);
        monitorInfo = new MUSMonitorInfo();

        this.context = new MUSContext(context);

        performance = new MUSPerformance();

        // Seeds the env with "rtl" or "ltr" from the global layout direction and with the numeric
        // instance id as a string.
        addInstanceEnv("layoutDirection",
                MUSEnvironment.isLayoutDirectionRTL() ? "rtl" : "ltr");

        addInstanceEnv("instanceId", String.valueOf(getInstanceId()));

        monitor = new MUSMonitor(this);

        mExceptionAdapter = MUSDKManager.getInstance().getExceptionAdapter();

        MUSRenderType renderType;
        boolean useDomAPI;
        // With no config the instance renders as unspecified, without the DOM API, with precise
        // exposure on.
        if (instanceConfig == null) {
            incremental = false;
            preciseExpose = true;
            renderType = MUSRenderType.MUSRenderTypeUnspecific;
            useDomAPI = false;
        } else {
            // Incremental mounting is false on both branches, so setRootNode always passes false
            // to the render manager.
            incremental = false;
            preciseExpose = instanceConfig.isPreciseExpose();
            // A config ratio, when present, overrides the default rpxPerRem of 1.0 before the
            // native binding is made.
            if (instanceConfig.getRpxPerFrame() != null) {
                setRpxPerRem(instanceConfig.getRpxPerFrame());
            }
            renderType = instanceConfig.getMusRenderType();
            useDomAPI = instanceConfig.useDomAPI();
            onCreateViewListener = instanceConfig.getOnCreateViewListener();
            mWidgetOrangeConfig = instanceConfig.getWidgetOrangeConfig();
        }
        mUseDomAPI = useDomAPI;

        monitor.setMusRenderType(renderType);
        monitorInfo.setRenderType(renderType);
        monitorInfo.setInstanceId(getInstanceId());

        this.instanceConfig = instanceConfig;
        setWeexInstanceGroup(group);
        mRootViewLayoutChangeListener = new RootViewLayoutChangeListener();
        // Unicorn instances leave rootView null here; the view comes later from
        // bindRenderComponent. A config object is created if none was passed, so the unicorn flags
        // have somewhere to live, which also makes every later unicorn check see a config.
        if (renderType == MUSRenderType.MUSRenderTypeUnicorn) {
            //初始化创建ABTest的配置
            if (this.instanceConfig == null) {
                this.instanceConfig = new MUSInstanceConfig();
            }
            for (String config : UNICORN_CONFIGS) {
                this.instanceConfig.addUnicornConfig(UNICORN_CONFIG_PREFIX + config + "=" +
                        MUSConfigUtil.getInstance()
                                .getConfig(UNICORN_CONFIG_GROUP,
                                        config, "true"));
            }
            // Pre-render defaults to enabled because the lookup default is "true"; any other
            // string turns it off.
            enabledPreRender = "true".equals(MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP,
                    UNICORN_PRE_RENDER_CONFIG, "true"));
            String srcLoadEvent = MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP,
                    "enable-load-event", "true");
            mIsABTestForWindowEvent = "true".equals(srcLoadEvent);
            mGestureConsumptionTouchListener = new GestureConsumptionTouchListener();
        } else if (renderType == MUSRenderType.MUSRenderTypePlatform) {
            rootView = MUSViewManager.getInstance().createMUSView(this);
            if (rootView == null) {
                rootView = new View(getUIContext());
            }
            rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
            if (onCreateViewListener != null) {
                onCreateViewListener.onCreateView(rootView);
            }
        } else if (renderType == MUSRenderType.MUSRenderTypeUnspecific) {
            rootView = MUSViewManager.getInstance().createMUSView(this);
            if (rootView != null) {
                rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
                if (onCreateViewListener != null) {
                    onCreateViewListener.onCreateView(rootView);
                }
            }
        }

        // setLayoutDirection exists from API 17, so the RTL direction is applied only from there
        // on, and only to a view that exists.
        if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (rootView != null) {
                rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        // Recycle-on-detach is passed through only when the root view is an IMUSView and a config
        // exists.
        if (instanceConfig != null && rootView instanceof IMUSView) {
            ((IMUSView) rootView).setRecycleWhenDetach(instanceConfig.isRecycledWhenDetached());
        }
        // create workhandler, reusing the widget app's handler when one is configured
        MUSInstanceConfig.WidgetConfig.AppContext widgetAppContext = instanceConfig == null ? null : instanceConfig.getWidgetAppConfig();
        // A work handler from the widget app config is shared instead of creating a new
        // AsyncHandler; destroy checks the same condition to decide whether to release it.
        if (widgetAppContext != null && widgetAppContext.workHandler != null) {
            workHandler = widgetAppContext.workHandler;
        } else {
            workHandler = new AsyncHandler();
        }

        // Opaque defaults to true with no config; it is sent to native together with the debug
        // flag and the AB setting map built from the widget config.
        boolean isOpaque = instanceConfig == null ? true : instanceConfig.isOpaque();
        boolean isDebug = MUSEnvironment.isDebuggable();

        // The two bindInstance calls differ only in the identity string: the config's debug
        // identity when it is non-empty, otherwise "". A null render type is sent as 0.
        if (instanceConfig != null && !TextUtils.isEmpty(instanceConfig.getDebugIdentity())) {
            nativePtr = MUSInstanceNativeBridge.bindInstance(
                    this, getInstanceId(),
                    instanceConfig.getDebugIdentity(), renderType == null ? 0 : renderType.value(),
                    useDomAPI, isOpaque, isDebug, MUSConfigUtil.getABSettingMapConfig(mWidgetOrangeConfig));
        } else {
            nativePtr = MUSInstanceNativeBridge.bindInstance(
                    this, getInstanceId(),
                    "", renderType == null ? 0 : renderType.value(),
                    useDomAPI, isOpaque, isDebug, MUSConfigUtil.getABSettingMapConfig(mWidgetOrangeConfig));
        }
        // APM is set up only for unicorn instances with an APM generator; the record start uses
        // the construction start time, and container-ready uses the current time.
        if (renderType == MUSRenderType.MUSRenderTypeUnicorn
                && MUSDKManager.getInstance().getWeex2ApmGenerator() != null) {
            apmGenerator = MUSDKManager.getInstance().getWeex2ApmGenerator();
            mApmForInstance = new WMInstanceApm(String.valueOf(getInstanceId()), getApmGenerator());
            addWeexStats("wxRecordStart", mInstanceCreateStart);
            addWeexStats("wxContainerReady", System.currentTimeMillis());
        }
        // A failed binding still registers the instance below, but all three flags make later API
        // calls return early.
        if (nativePtr == 0) {
            MUSLog.e(this, "Invalid Instance native ptr 0");
            isDestroyed = true;
            isNativeDestroyed = true;
            invalid = true;
        }
        MUSDKManager.getInstance().registerInstance(this);
        MUSLog.i(this, "Instance created");

        // For platform and unspecified types this attaches visibility tracking to the root view at
        // once; for unicorn it returns early because rootView is still null.
        setUpDebugView();
    }

    /**
     * Attaches a unicorn render component and takes its view as the root: onAttach,
     * onActivityCreated, an optional onPreRendering and onCreateView run in that order. With a
     * null component a plain View is used. Listeners and modes saved earlier are then applied to
     * the new component.
     */
    @Override
    public void bindRenderComponent(IRenderComponent renderComponent) {
        if (renderComponent != null) {
            unicornComponent = renderComponent;
            unicornComponent.onAttach(this.getUIContext());
            unicornComponent.onActivityCreated();
            if (isPreRendering && viewportSize != null) {
                // viewportSize can still be null here when offScreenRendering set isPreRendering
                // before onPreRendering filled the array.
                unicornComponent.onPreRendering(viewportSize[0], viewportSize[1]);
            }
            rootView = unicornComponent.onCreateView();
            unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_RENDER_TYPE, TRACE_RENDER_TYPE_DOM, useDomAPI() ? "true" : "false");
            // Overscroll and gesture settings may be made before the component exists; they are
            // stored in fields and replayed here so their order with bindRenderComponent does not
            // matter.
            if (mOverscrollListener != null) {
                renderComponent.setOnOverscrollListener(mOverscrollListener);
            }
            if (mGestureStateListener != null) {
                renderComponent.setEventConsumptionMode(true,
                        mGestureConsumptionTouchListener);
            }
            // A consumption view set earlier through setGestureConsumptionView also routes the
            // root view's touches to the shared gesture listener.
            if (mConsumedView != null && rootView != null) {
                renderComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
                rootView.setOnTouchListener(mGestureConsumptionTouchListener);
            }
        }
        if (rootView == null) {
            rootView = new View(getUIContext());
        }

        // Every root view gets the layout listener, so the container size enters instanceEnv on
        // each layout pass.
        rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
        if (onCreateViewListener != null) {
            onCreateViewListener.onCreateView(rootView);
        }

        if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Records how many milliseconds passed from construction to the end of binding; like all
        // trace calls it only has effect for unicorn instances.
        unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_CREATE_INSTANCE, TRACE_CREATE_INSTANCE_CREATE_TIME, String.valueOf(System.currentTimeMillis() - mInstanceCreateStart));
        setUpDebugView();
    }

    @Override
    public IRenderComponent getRenderComponent() {
        return unicornComponent;
    }

    /**
     * Always false, since both constructor branches set it so.
     */
    public boolean isIncremental() {
        return incremental;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    /**
     * Takes effect only for a later prepare, which then adds "quickjs" = "true" to the options
     * sent to native.
     */
    public void setForceQuickJS(boolean forceQuickJS) {
        mForceQuickJS = forceQuickJS;
    }

    /**
     * Hands template bytes to native on the work handler. It returns early when destroyed or when
     * the bytes are null, marks the instance prepared, starts the phase-0 monitor timer, merges
     * options and opens an inspector session once. Completion arrives through prepareSuccess.
     */
    @Override
    public void prepare(final byte[] bytes, Map<String, Object> options) {
        if (isDestroyed()) {
            return;
        }
        if (bytes == null) {
            MUSLog.e(this, "prepare of null bytes");
            return;
        }
        // Keeps the raw bytes as the "fileBytes" tag so other code can read them back through
        // getTag.
        setTag("fileBytes", bytes);
        if (WeexInspector.showDebugHint()) {
            debugShowInstIdTag();
        }
        // Bytes and options are kept only while an inspector is connected, because reload is the
        // only reader and it requires a connection.
        if (Inspector.connected()) {
            mLastBytes = bytes;
            mLastOptions = options;
        }
        if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
            monitorInfo.setLocalReplace(true);
        }
        // Set before anything is posted, so execute and register calls made after this point go
        // straight to the work handler instead of being queued.
        prepared = true;
        monitor.start(0, "main_time_all");
        String scriptUrl = getMonitorInfo().getScriptUrl();

        unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_PAGE_INFO, TRACE_PAGE_INFO_BUNDLE_URL, getMonitorInfo().getBundleUrl());
        unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_PAGE_INFO, TRACE_PAGE_INFO_SCRIPT_URL, scriptUrl);

        // A missing script URL is logged and replaced by "<default>" so the option lookup and the
        // native call still get a non-empty name.
        if (TextUtils.isEmpty(scriptUrl)) {
            MUSLog.e(this, "No scriptUrl, please fill info to instance.getMonitorInfo() right after create.");
            scriptUrl = "<default>";
        }
        final String finalScriptUrl = scriptUrl;
        // Merge order decides precedence: options matched for the script URL first, then the
        // caller's options, then forced quickjs. A key present in both the matched and caller
        // options takes the caller's value.
        Map<String, Object> muiseOptions = MUSConfigUtil.matchPrepareOptions(finalScriptUrl);
        final Map<String, Object> finalOptions = new HashMap<>();
        if (muiseOptions != null) {
            finalOptions.putAll(muiseOptions);
        }
        if (options != null) {
            finalOptions.putAll(options);
        }
        if (mForceQuickJS) {
            finalOptions.put("quickjs", "true");
        }

        addWeexStats("wxStartLoadBundle", System.currentTimeMillis());
        // A fresh async id pairs this JSPreparePost begin with the end that runs when the task
        // starts on the work handler.
        final long asyncId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, asyncId);
        if (instanceConfig != null && options != null) {
            if (instanceConfig.getWidgetMainConfig() != null) {
                options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().envOptions);
            } else if (instanceConfig.getWidgetAppConfig() != null) {
                options.put("widgetAppConfig", instanceConfig.getWidgetAppConfig().toMap());
            }
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, asyncId);
                unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_PREPARE);
                addToExtEnv(finalOptions);
                long time = System.currentTimeMillis();
                // finalOptions is never null here, so it is always serialized;
                // DisableCircularReferenceDetect writes repeated object references in full instead
                // of as references.
                MUSInstanceNativeBridge.prepare(MUSDKInstance.this, bytes, finalScriptUrl,
                        finalOptions == null ? "" :
                                JSON.toJSONString(finalOptions, SerializerFeature.DisableCircularReferenceDetect));
                // After the native prepare, the env, the global config, the bytes, the URL and the
                // options are recorded for this instance id.
                WeexWatchUtil.recordInput(instanceId, "environment", instanceEnv, MUSEnvironment.getWXConfig());
                WeexWatchUtil.recordInput(instanceId, "prepare", bytes, finalScriptUrl, finalOptions);
                monitor.commitTime(0, "bg_time_all", System.currentTimeMillis() - time);
                addWeexStats("wxEndLoadBundle", System.currentTimeMillis());
                addWeexStats("wxRenderTimeOrigin", System.currentTimeMillis());
            }
        });

        // At most one inspector session per instance, named "Weex_" plus the id, such as "Weex_3";
        // a session opened earlier by setDebugInfo is kept.
        if (mInspectorSession == null) {
            String sessionId = "Weex_" + getInstanceId();
            String bundleUrl = getInstanceEnv("bundleUrl");
            mInspectorSession = new InspectorSession(sessionId, bundleUrl, "weex v2");
            Set<String> channels = new HashSet<>();
            channels.add("Weex");
            Inspector.openSession(mInspectorSession, channels);
        }
    }

    /**
     * Same as the three-argument form with an empty env string.
     */
    public void executeScript(byte[] bytes, String fileName) {
        executeScript(bytes, fileName, "");
    }

    /**
     * Runs extra script bytes on the work handler; null or empty bytes are ignored, and an empty
     * file name is sent as "DefaultFileName".
     */
    public void executeScript(final byte[] bytes, final String fileName, final String env) {
        if (isDestroyed()) {
            return;
        }
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.executeScript(MUSDKInstance.this, bytes,
                        TextUtils.isEmpty(fileName) ? "DefaultFileName" : fileName, env);
            }
        });
    }

    /**
     * Sends init options as JSON on the work handler, or "" when options is null, after adding
     * widget config entries to the caller's map. It also merges the options into extEnv and then
     * applies any debug keys on the calling thread.
     */
    public void init(final Map<String, Object> options) {
        if (isDestroyed()) {
            return;
        }
        // The main-widget config wins over the app-widget config; only one of the two entries is
        // ever added to the options.
        if (instanceConfig != null && options != null) {
            if (instanceConfig.getWidgetMainConfig() != null) {
                options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().envOptions);
            } else if (instanceConfig.getWidgetAppConfig() != null) {
                options.put("widgetAppConfig", instanceConfig.getWidgetAppConfig().toMap());
            }
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                addToExtEnv(options);
                MUSInstanceNativeBridge.init(MUSDKInstance.this,
                        options == null ? "" :
                                JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
            }
        });
        setDebugInfo(options);
    }

    /**
     * Reads two optional keys: "debugServerUrl" opens remote logging through inspect, and
     * "debugUrl" replaces the bundleUrl env and opens an inspector session if none is open yet.
     */
    private void setDebugInfo(Map<String, Object> options) {
        if (options == null) {
            return;
        }
        Object debugUrl = options.get("debugUrl");
        Object debugServerUrl = options.get("debugServerUrl");
        if (debugServerUrl != null) {
            inspect(String.valueOf(debugServerUrl));
        }
        if (debugUrl != null) {
            addInstanceEnv(KEY_BUNDLE_URL, String.valueOf(debugUrl));
            if (mInspectorSession == null) {
                String sessionId = "Weex_" + getInstanceId();
                mInspectorSession = new InspectorSession(sessionId, String.valueOf(debugUrl), "weex v2");
                Set<String> channels = new HashSet<>();
                channels.add("Weex");
                Inspector.openSession(mInspectorSession, channels);
            }
        }
    }

    /**
     * Unlike most entry points it does not check for destroy; the plugin path and name go straight
     * to a posted native call.
     */
    public void registerJSPlugin(final String libPath, final String libName) {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.registerJSPlugin(MUSDKInstance.this, libPath, libName);
            }
        });
    }

    /**
     * Runs the script with the given arguments, or with an empty array when they are null. Before
     * prepare the task is queued in executeTasks; after prepare it is posted at once.
     */
    @Override
    public void execute(final MUSValue[] arguments) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        // Takes the CSS registrations stored before prepare and clears the field, so each stored
        // rule is sent to native once, ahead of the execute call in the same task.
        final Map<String, String> registerMap = this.registerMap;
        if (registerMap != null) {
            this.registerMap = null;
        }
        RunnableEx task = new RunnableEx() {
            @Override
            public void safeRun() {
                MUSValue[] initData = arguments != null ? arguments : new MUSValue[0];
                if (registerMap != null) {
                    for (Map.Entry<String, String> entry : registerMap.entrySet()) {
                        MUSInstanceNativeBridge.register(MUSDKInstance.this, entry.getValue(), entry.getKey());
                    }
                }
                MUSInstanceNativeBridge.execute(MUSDKInstance.this, initData);
            }
        };
        // Example: execute called while an initWithURL download is running is queued, then posted
        // by the download's success callback right after prepare.
        if (prepared) {
            workHandler.post(task);
        } else {
            if (executeTasks == null) {
                executeTasks = new ArrayList<>();
            }
            executeTasks.add(task);
        }
    }

    /**
     * Starts the render phase: it sets flags and timers on the calling thread, then builds a task
     * that serializes data and options and calls native render on the work handler. The task is
     * posted at once unless initWithURL asked to hold it until prepareSuccess.
     */
    @Override
    public void render(final JSONObject initData, final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        // A prebuild template is reported as a downgrade each time render is called.
        if (getMonitorInfo().isPreBuild()) {
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        // Set before the task is built so that the refresh replay below passes its own
        // renderCalled check instead of stashing itself again.
        renderCalled = true;
        monitor.start(1, "thread_delay_time_before");
        monitor.start(1, "main_time_all");
        addWeexStats("wxCreateInstanceStart", System.currentTimeMillis());
        mCurrentPhase = 1;
        isRenderedCalled = true;
        final long asyncId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, asyncId);
        // The task starts by clearing rendered, so getCurrentHandler goes back to the work handler
        // until renderSuccess sets it again.
        RunnableEx task = new RunnableEx() {
            @Override
            public void safeRun() {
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, asyncId);
                unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_EXECUTE);
                monitor.end(1, "thread_delay_time_before");
                rendered = false;
                addToExtEnv(options);
                long time = System.currentTimeMillis();
                // Null data is sent as "{}" and null options as "", so native always receives
                // strings.
                String data = initData == null ? "{}" : JSON.toJSONString(initData,
                        SerializerFeature.DisableCircularReferenceDetect);
                String dataOption = options == null ? "" : JSON.toJSONString(options,
                        SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.render(MUSDKInstance.this, data,
                        dataOption);
                WeexWatchUtil.recordInput(instanceId, "render", data, options);
                monitor.commitTime(1, "bg_time_all", System.currentTimeMillis() - time);
                addWeexStats("wxEndExecuteBundle", System.currentTimeMillis());
                addWeexStats("wxCreateInstanceEnd", System.currentTimeMillis());
                unicornTraceEnd(TRACE_JS_EXECUTE);
            }
        };
        // Posted at once when already prepared or when nothing asked to hold it; e.g. renderByUrl
        // calls prepare first, so its render always posts here. After initWithURL with the
        // template still downloading, the task waits in renderTask.
        if (prepared || !shouldSaveRenderTask) {
            workHandler.post(task);
            // A refresh made before render is replayed now; since it is posted after the render
            // task, it reaches native after the render.
            if (refreshData != null || refreshOptions != null) {
                refresh(refreshData, refreshOptions);
                refreshData = null;
                refreshOptions = null;
            }
        } else {
            renderTask = task;
        }
    }

    /**
     * Downloads or loads from cache the template at tplUrl, then on the main thread prepares and
     * renders it with the merged options. An empty tplUrl or a missing HTTP adapter stops it
     * early, the latter after the env is already written.
     */
    @Override
    public void renderByUrl(final String tplUrl, final String bundleUrl, final JSONObject data, final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(tplUrl)) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] url is empty!");
            }
            return;
        }

        WeexLog.i(instanceId, "init",
                "url:" + (bundleUrl == null ? "" : bundleUrl));

        // The bundle URL goes into the env and the exception adapter's crash URL, and both URLs
        // are stored as instanceInfo JSON before the adapter check, so they are set even when the
        // method returns there.
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
        if (mExceptionAdapter != null) {
            mExceptionAdapter.setCrashUrl(bundleUrl);
        }
        final JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", tplUrl);
        instanceInfo.put("bundleUrl", bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }
        monitorInfo.setScriptUrl(tplUrl);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();
        if (instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            monitor.start(1, "mus_unicorn_render");
        }
        // The flag is set when the bundle path starts with /muise_scan_dev, /muise_dev or
        // /muise_scan, or when the query has weex_cache_disabled=true, and it is passed to
        // downloadOrLoadCache. A parse failure is logged and leaves it false.
        boolean systemDowngrade = false;
        final HashMap<String, Object> final_options = new HashMap<>();
        try {
            Uri uri = Uri.parse(bundleUrl);
            String path = uri.getPath();
            if (path != null && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                systemDowngrade = true;
            }
            if ("true".equals(uri.getQueryParameter("weex_cache_disabled"))) {
                systemDowngrade = true;
            }
            // Options from the URL's _wx_option go in first and the caller's options are put over
            // them; URL option a:1 with caller a=2 gives a="2".
            HashMap<String, Object> options1 = extractWxOption(uri);
            if (options1 != null) {
                final_options.putAll(options1);
            }
        } catch (Throwable throwable) {
            MUSLog.e("parse bundleUrl error", throwable);
        }

        if (options != null) {
            final_options.putAll(options);
        }
        addWeexStats("wxStartDownLoadBundle", startTime);
        final long async_id = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, async_id);
        MUSTemplateManager.getInstance().downloadOrLoadCache(tplUrl, null, null, systemDowngrade, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateFile file) {
                // Download time is recorded only for a network fetch; the cache dimension is
                // recorded either way as "true" or "false".
                if (!file.isCache()) {
                    setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                    WeexLog.v(instanceId, "download", String.valueOf(System.currentTimeMillis() - startTime));
                }
                setMonitorDetailDims("page_download_cache", String.valueOf(file.isCache()));
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, async_id);
                // prepare runs before render in one main-thread task, so render sees prepared set
                // and posts its task right away.
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        prepare(file.getBinary(), final_options);
                        render(data, final_options);
                        addPerformance(1, System.currentTimeMillis() - startTime);

                    }
                });
                if (mApmForInstance != null) {
                    addWeexStats("wxEndDownLoadBundle", System.currentTimeMillis());
                    mApmForInstance.setPageName(bundleUrl);
                    mApmForInstance.addProperty("wxInstanceType", "page");
                    mApmForInstance.addProperty("wxBundleUrl", bundleUrl);
                    mApmForInstance.addProperty("wxContainerName", context.getUIContext() instanceof Activity ? context.getUIContext().getClass().getSimpleName() : "unKnowContainer");
                    mApmForInstance.addProperty("wxRenderType", "weexv2");
                    mApmForInstance.addProperty("wxRequestType", file.getRequestType());
                    // A caller-supplied wxNavigationStart in the data becomes an APM stage, but
                    // only when the APM record exists.
                    if (data != null && null != data.get("wxNavigationStart")) {
                        addWeexStats("wxNavigationStart", data.getLong("wxNavigationStart"));
                    }
                }
            }

            @Override
            public void onFailed(final String errorMsg) {

                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        WeexLog.e(instanceId, "prepare", "error Msg:" + errorMsg);
                        mCurrentPhase = 0;
                        MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                        if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this, 2, errorMsg, true);
                        }
                        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
                            mExceptionAdapter.onJSException(MUSDKInstance.this, 2, "not download");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initWithData(byte[] bytes, Uri uri) {
        if (bytes != null) {
            // In template-debug mode the original bytes are kept under the breakpoint key, and
            // when a debug template URL is mapped for that key the instance loads that template by
            // URL instead.
            if (XSDebugger.getInstance().isDefTemplateDebug()) {
                String querString = uri.getQueryParameter("inspect_breakpt_key");
                String defUrl = XSDebugger.getInstance().getDefTemplateMap().get(querString);
                XSDebugger.getInstance().setDxOriginalMap(querString, bytes);
                if (!TextUtils.isEmpty(defUrl)) {
                    initWithUrl(uri.buildUpon().appendQueryParameter("_mus_tpl", defUrl).build());
                    return;
                }
            }

            // A null uri gives empty strings here, so both URLs and the env entry become "".
            String bundleUrl = uri == null ? "" : uri.toString();
            String tplUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
            if (TextUtils.isEmpty(tplUrl)) {
                tplUrl = bundleUrl;
            }

            addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
            getMonitorInfo().setBundleUrl(bundleUrl);
            getMonitorInfo().setScriptUrl(tplUrl);

            Map<String, Object> options = new HashMap<>();
            // The options map is empty rather than null, so the merge in prepare still runs.
            prepare(bytes, options);

            final JSONObject instanceInfo = new JSONObject();
            instanceInfo.put("url", tplUrl);
            instanceInfo.put("bundleUrl", bundleUrl);
            addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        }
    }

    @Override
    @Deprecated
    public void initWithUrl(final Uri uri) {
        if (uri == null) {
            return;
        }
        String bundleUrl = uri == null ? "" : uri.toString();
        final String wlmUrl = uri == null ? "" : uri.getQueryParameter("_mus_tpl");
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
        getMonitorInfo().setBundleUrl(bundleUrl);
        getMonitorInfo().setScriptUrl(wlmUrl);
        final JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", wlmUrl);
        instanceInfo.put("bundleUrl", bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[renderByUrl] httpAdapter is null");
            }
            return;
        }
        // Without a _mus_tpl parameter nothing is downloaded and mLastWlmUrl stays unset.
        if (wlmUrl == null) {
            return;
        }
        // Remembered so reload can fetch the same template again.
        mLastWlmUrl = wlmUrl;
        final long startTime = System.currentTimeMillis();
        MUSTemplateManager.getInstance().
                downloadOrLoadCache(wlmUrl, null, null,
                        MUSEnvironment.isDebuggable(),
                        monitorInfo,
                        new IMUSTemplateManager.DownloadCallback() {
                            @Override
                            public void onSuccess(final IMUSTemplateManager.TemplateFile file) {
                                if (!file.isCache()) {
                                    setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                                }
                                setMonitorDetailDims("page_download_cache", String.valueOf(file.isCache()));
                                mainHandler.post(new RunnableEx() {
                                    @Override
                                    public void safeRun() throws Exception {
                                        prepare(file.getBinary(), null);
                                        if (executeTasks != null && executeTasks.size() > 0) {
                                            for (RunnableEx runnableEx : executeTasks) {
                                                workHandler.post(runnableEx);
                                            }
                                            executeTasks = null;
                                        }
                                        addPerformance(1, System.currentTimeMillis() - startTime);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(final String errorMsg) {
                                if (XSDebugger.getInstance().isDefTemplateDebug()) {
                                    for (Map.Entry<String, String> entry : XSDebugger.getInstance().getDefTemplateMap().entrySet()) {
                                        if (entry.getValue().equals(wlmUrl)) {
                                            XSDebugger.getInstance().getDefTemplateMap().remove(entry.getKey());
                                            final String finalKeyStr = entry.getKey();
                                            try {
                                                mainHandler.post(new RunnableEx() {
                                                    @Override
                                                    public void safeRun() throws Exception {
                                                        if (XSDebugger.getInstance().getDxOriginalMap() != null && XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr) != null) {
                                                            prepare(XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr), null);
                                                            if (executeTasks != null && executeTasks.size() > 0) {
                                                                for (RunnableEx runnableEx : executeTasks) {
                                                                    workHandler.post(runnableEx);
                                                                }
                                                                executeTasks = null;
                                                            }
                                                            addPerformance(1, System.currentTimeMillis() - startTime);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                MUSLog.e(e.toString());
                                            }
                                            break;
                                        }
                                    }
                                }

                                mainHandler.post(new RunnableEx() {
                                    @Override
                                    public void safeRun() throws Exception {
                                        mCurrentPhase = 0;
                                        MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                                        if (renderListener != null) {
                                            renderListener.onFatalException(MUSDKInstance.this, 12, errorMsg);
                                        }
                                    }
                                });
                            }
                        });
    }

    @Override
    public void initWithURL(final Uri uri) {
        // step 1. decide download url && weex_option

        if (uri == null) {
            return;
        }
        shouldSaveRenderTask = true;
        final String bundleUrl = uri.toString();
        // getQueryParameter throws for opaque URIs, so the checks only run on hierarchical ones.
        String _mus_tpl = uri.isHierarchical() ? uri.getQueryParameter("_mus_tpl") : "";
        if (TextUtils.isEmpty(_mus_tpl)) {
            _mus_tpl = uri.isHierarchical() ? uri.getQueryParameter("_wx_tpl") : "";
        }
        // Options from _wx_option, or null when absent; prepare accepts the null.
        final HashMap<String, Object> final_options = extractWxOption(uri);
        String finalUrl = TextUtils.isEmpty(_mus_tpl) ? bundleUrl : _mus_tpl;
        // step 2. set env
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);
        if (mExceptionAdapter != null) {
            mExceptionAdapter.setCrashUrl(bundleUrl);
        }
        final JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", finalUrl);
        instanceInfo.put("bundleUrl", bundleUrl);
        addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        if (MUSDKManager.getInstance().getHttpAdapter() == null) {
            if (MUSLog.isOpen()) {
                MUSLog.e("[initWithURL] httpAdapter is null");
            }
            return;
        }
        monitorInfo.setScriptUrl(finalUrl);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();
        if (instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            monitor.start(1, "mus_unicorn_render");
        }
        boolean systemDowngrade = false;
        try {
            Uri _downloadUri = Uri.parse(bundleUrl);
            String path = _downloadUri.getPath();
            if (path != null && (path.startsWith("/muise_scan_dev") || path.startsWith("/muise_dev") || path.startsWith("/muise_scan"))) {
                systemDowngrade = true;
            }
            if ("true".equals(_downloadUri.getQueryParameter("weex_cache_disabled"))) {
                systemDowngrade = true;
            }
        } catch (Throwable throwable) {
            MUSLog.e("parse bundleUrl error", throwable);
        }
        addWeexStats("wxStartDownLoadBundle", startTime);
        final long async_id = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, async_id);
        // Saved for reload even when no inspector is connected.
        mLastOptions = final_options;
        MUSTemplateManager.getInstance().downloadOrLoadCache(finalUrl, null, null,
                systemDowngrade, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                    @Override
                    public void onSuccess(final IMUSTemplateManager.TemplateFile file) {
                        if (!file.isCache()) {
                            setMonitorDetailTime("page_wlm_download", System.currentTimeMillis() - startTime);
                        }
                        setMonitorDetailDims("page_download_cache", String.valueOf(file.isCache()));
                        unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, async_id);
                        mainHandler.post(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                // The URL options go to prepare, and queued execute tasks are
                                // posted right after it, so they reach the work handler behind the
                                // prepare task.
                                prepare(file.getBinary(), final_options);
                                if (executeTasks != null && executeTasks.size() > 0) {
                                    for (RunnableEx runnableEx : executeTasks) {
                                        workHandler.post(runnableEx);
                                    }
                                    executeTasks = null;
                                }
                                addPerformance(1, System.currentTimeMillis() - startTime);
                            }
                        });
                        if (mApmForInstance != null) {
                            addWeexStats("wxEndDownLoadBundle", System.currentTimeMillis());
                            mApmForInstance.setPageName(bundleUrl);
                            mApmForInstance.addProperty("wxInstanceType", "page");
                            mApmForInstance.addProperty("wxBundleUrl", bundleUrl);
                            mApmForInstance.addProperty("wxContainerName", context.getUIContext() instanceof Activity ? context.getUIContext().getClass().getSimpleName() : "unKnowContainer");
                            mApmForInstance.addProperty("wxRenderType", "weexv2");
                            mApmForInstance.addProperty("wxRequestType", file.getRequestType());
                        }
                    }

                    @Override
                    public void onFailed(final String errorMsg) {

                        mainHandler.post(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                mCurrentPhase = 0;
                                MUSAppMonitor.reportAvailableTemplateError(monitorInfo, "not download");
                                if (renderListener != null) {
                                    renderListener.onRenderFailed(MUSDKInstance.this, 2, errorMsg, true);
                                }
                                if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
                                    mExceptionAdapter.onJSException(MUSDKInstance.this, 2, "not download");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 解析URL中的设定的配置
     */
    private HashMap<String, Object> extractWxOption(Uri uri) {
        String _mus_options = uri.isHierarchical() ? uri.getQueryParameter("_wx_option") : "";
        HashMap<String, Object> options = null;
        if (!TextUtils.isEmpty(_mus_options)) {
            options = new HashMap<>();
            String[] keyValuePair = _mus_options.split(",");
            for (int i = 0; i < keyValuePair.length; i++) {
                if (!TextUtils.isEmpty(keyValuePair[i])) {
                    String[] strings = keyValuePair[i].split(":");
                    if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                        options.put(strings[0], strings[1]);
                    }
                }
            }
        }
        return options;
    }

    @Override
    public void updateContainerSize(final float width, final float height,
                                    final boolean isLayoutRTL) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.updateSize(MUSDKInstance.this, width, height, isLayoutRTL);
            }
        });
    }

    @Override
    public void updateContainerSize(float width, float height) {
        // Uses the global layout direction for the RTL flag.
        updateContainerSize(width, height, MUSEnvironment.isLayoutDirectionRTL());
    }

    @Override
    public void updateBaseFontSize(final float baseFontRpx) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                setRpxPerRem(baseFontRpx);
                MUSInstanceNativeBridge.updateBaseFontSize(MUSDKInstance.this, getRpxPerRem());
            }
        });
    }

    private void setRpxPerRem(float baseFontRpx) {
        this.rpxPerRem = baseFontRpx;
    }

    public float getRpxPerRem() {
        return rpxPerRem;
    }

    @Override
    public void refresh(final JSONObject data, final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (!renderCalled) {
            refreshData = data;
            refreshOptions = options;
            return;
        }
        if (getMonitorInfo().isPreBuild()) {
            MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
        }
        monitor.start(2, "main_time_all");
        monitor.start(2, "thread_delay_time_before");
        mCurrentPhase = 2;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_before");
                addToExtEnv(options);
                long time = System.currentTimeMillis();
                String sData = data == null ? "{}" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                String optString = options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect);
                MUSInstanceNativeBridge.refresh(MUSDKInstance.this,
                        sData,
                        optString);
                monitor.commitTime(2, "bg_time_all", System.currentTimeMillis() - time);
            }
        });
    }

    @Override
    public void invokeCallback(final int callbackId, final MUSValue[] args,
                               final boolean isKeepAlive) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, args, isKeepAlive);
            }
        });
    }

    @Override
    public void invokeCallbackSync(final int callbackId, final MUSValue[] args,
                                   final boolean isKeepAlive) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        MUSInstanceNativeBridge.invokeCallback(this, callbackId, args, isKeepAlive);
    }

    @Override
    public void addInstanceEnv(String key, String value) {
        instanceEnv.put(key, value);
    }

    @Override
    public void setTag(String tag, Object value) {
        extraObject.put(tag, value);
    }

    @Override
    public Object getTag(String tag) {
        return extraObject.get(tag);
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isNativeDestroyed() {
        return isNativeDestroyed;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Reports the rendered flag, which switchToBackground and the start of each render task clear.
     */
    @Override
    public boolean isUIReady() {
        return rendered;
    }

    /**
     * Reports isRenderedCalled, which render sets together with renderCalled.
     */
    @Override
    public boolean isRenderCalled() {
        return isRenderedCalled;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public void switchToBackground() {
        if (isDestroyed()) {
            return;
        }
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                rendered = false;
            }
        });
        if (rootView instanceof IMUSView) {
            ((IMUSView) rootView).release(true);
        }
    }

    @Override
    public boolean switchToForeground() {
        return true;
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }

    @Override
    public View getRenderRoot() {
        return rootView;
    }

    /**
     * Fires viewappear to node 2 at most once until the matching disappear; the flag stops resume
     * from sending it twice in a row.
     */
    private void onViewAppearEvent() {
        if (viewAppear) {
            return;
        }
        fireEvent(2, "viewappear", null);
        viewAppear = true;
    }

    private void onViewDisappearEvent() {
        if (!viewAppear) {
            return;
        }
        fireEvent(2, "viewdisappear", null);
        viewAppear = false;
    }

    @Override
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        if (mIsABTestForWindowEvent && useDomAPI()) {
            fireEvent(0, "unload", new JSONObject());
        }
        MUSDKManager.getInstance().unregisterInstance(instanceId);
        if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
            MUSDKManager.getInstance().getWeexWatchAdapter().clearInstance(instanceId);
        }
        if (rootView instanceof IMUSView) {
            ((IMUSView) rootView).release(true);
        }
        // Set before anything is posted, so guarded entry points called during teardown do
        // nothing.
        isDestroyed = true;
        executeTasks = null;
        if (globalEventMap != null) {
            globalEventMap.clear();
            globalEventMap = null;
        }
        // Removes every task that postTask tagged with the token, on both handlers; the teardown
        // tasks posted afterwards are not affected.
        workHandler.removeCallbacksAndMessages(token);
        mainHandler.removeCallbacksAndMessages(token);
        if (rootView != null) {
            rootView.removeOnLayoutChangeListener(mRootViewLayoutChangeListener);
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                HashMap<String, Double> unicornMeasures = null;
                if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                        MUSRenderType.MUSRenderTypeUnicorn) {
                    // Unicorn measures must be read before destroyInstance, while the native
                    // object still exists.
                    unicornMeasures = MUSInstanceNativeBridge.nativeUnicornGetPerformanceMeasures(nativePtr);
                }

                final HashMap<String, Double> unicornMeasuresF = unicornMeasures;
                // The modules are copied before clearing so the main-thread loop destroys the same
                // set even though the map is emptied here on the work thread.
                final Map<String, MUSModule> tempModules = new HashMap<String, MUSModule>(modules);
                modules.clear();
                MUSInstanceNativeBridge.destroyInstance(nativePtr);
                isNativeDestroyed = true;
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        for (MUSModule module : tempModules.values()) {
                            module.destroy();
                        }
                        reportScreenInfo(unicornMeasuresF);
                        monitor.report();
                        if (renderListener != null) {
                            renderListener.onDestroyed(MUSDKInstance.this);
                        }
                        addWeexStats("wxDestroy", System.currentTimeMillis());
                        if (null != mApmForInstance) {
                            String bytecodeVersion = monitor.getDim("bytecode");
                            if (!TextUtils.isEmpty(bytecodeVersion)) {
                                mApmForInstance.addProperty("wxBytecodeVersion", bytecodeVersion);
                            }
                            mApmForInstance.onEnd();
                        }
                        if (unicornComponent != null) {
                            unicornComponent.onDestroyView();
                            unicornComponent.onDetach();
                        }
                    }
                });
            }
        });

        // The work handler is released only when this instance created it; one taken from the
        // widget app config is left to its owner.
        MUSInstanceConfig config = getInstanceConfig();
        if (config == null || config.getWidgetAppConfig() == null
                || config.getWidgetAppConfig().workHandler != workHandler) {
            workHandler.release();
        }
        if (mInspectorSession != null) {
            mInspectorSession.close();
            mInspectorSession = null;
        }

        // Closes the remote logging opened by inspect; the inspector session was closed just
        // above.
        if (needCloseInspect) {
            RVLLog.closeRemote();
        }
    }

    /**
     * For unicorn instances with a component, turns the component's first-screen info into monitor
     * ends, APM stages and log lines, then hands coverage and interaction to the report listener.
     * Each numeric string that is missing, does not parse, or is not positive is skipped, since -1
     * is the starting value.
     */
    private void reportScreenInfo(HashMap<String, Double> unicornMeasures) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn && unicornComponent != null) {
            HashMap<String, String> screenInfo = unicornComponent.getFirstScreenInfo(getInstanceId());
            String endTimeStampStr = screenInfo.get("end_time_stamp");
            if (!TextUtils.isEmpty(endTimeStampStr)) {
                long endTimeStamp = -1;
                try {
                    endTimeStamp = Long.valueOf(endTimeStampStr);
                } catch (NumberFormatException ignore) {
                }
                if (endTimeStamp > 0) {
                    // Ends the phase-1 "mus_unicorn_render" timer started by renderByUrl or
                    // initWithURL at the component's timestamp instead of the current time.
                    monitor.endWithTimestamp(1, "mus_unicorn_render", endTimeStamp);
                    addWeexStats("wxInteraction", endTimeStamp);
                    WeexLog.v(instanceId, "interaction", String.valueOf(endTimeStamp));
                }
            }
            String endTimeStampStrExp = screenInfo.get("end_time_stamp_opt");
            if (!TextUtils.isEmpty(endTimeStampStrExp)) {
                long endTimeStamp = -1;
                try {
                    endTimeStamp = Long.parseLong(endTimeStampStrExp);
                } catch (NumberFormatException ignore) {
                }
                if (endTimeStamp > 0) {
                    monitor.endWithTimestamp(1, "mus_unicorn_render_opt", endTimeStamp);
                    addWeexStats("wxInteractionOpt", endTimeStamp);
                    WeexLog.v(instanceId, "interactionOpt", endTimeStampStrExp);
                }
            }
            String rasterEndTimeStampStrExp = screenInfo.get("raster_end_time_stamp_opt");
            if (!TextUtils.isEmpty(rasterEndTimeStampStrExp)) {
                long rasterEndTimeStamp = -1L;
                try {
                    rasterEndTimeStamp = Long.parseLong(rasterEndTimeStampStrExp);
                } catch (NumberFormatException ignore) {
                }
                if (rasterEndTimeStamp > 0) {
                    monitor.endWithTimestamp(1, "mus_unicorn_render_raster_opt", rasterEndTimeStamp);
                    addWeexStats("wxInteractionRasterOpt", rasterEndTimeStamp);
                    WeexLog.v(instanceId, "interactionRasterOpt", rasterEndTimeStampStrExp);
                }
            }

            //区域覆盖率
            String areaCoverageStr = screenInfo.get("area_coverage");
            if (!TextUtils.isEmpty(areaCoverageStr)) {
                long coverage = -1;
                try {
                    coverage = Long.valueOf(areaCoverageStr);
                } catch (NumberFormatException ignore) {
                }
                // Coverage from 0 to 10 inclusive is reported to the exception adapter as code 17,
                // so "8" is reported and "11" is not. An unparsable value stays -1, is not
                // reported, but is still written to APM and stats as -1.
                if (null != mExceptionAdapter && coverage >= 0 && coverage <= 10) {
                    mExceptionAdapter.onJSException(this, 17, "white screen area coverage:" + coverage);
                }
                if (mApmForInstance != null) {
                    mApmForInstance.addProperty("wxUnicornAreaCoverage", String.valueOf(coverage));
                    WeexLog.v(instanceId, "area", String.valueOf(coverage));
                }
                addWeexStats("wxUnicornAreaCoverage", coverage);
            }
            String rasterEndTimeStampStr = screenInfo.get("raster_end_time_stamp");
            if (!TextUtils.isEmpty(rasterEndTimeStampStr)) {
                long endTimeStamp = -1;
                try {
                    endTimeStamp = Long.valueOf(rasterEndTimeStampStr);
                } catch (NumberFormatException ignore) {
                }
                if (endTimeStamp > 0) {
                    addWeexStats("wxInteractionRaster", endTimeStamp);
                }
            }
            String timeline = screenInfo.get("timeline");
            if (!TextUtils.isEmpty(timeline)) {
                try {
                    // Each timeline entry whose value is an object with a BigDecimal "timestamp"
                    // becomes stage "wxUni" plus the key, so key "paint" becomes "wxUnipaint";
                    // timestamps parsed as any other type are skipped, and a parse error is only
                    // printed.
                    JSONObject jsonObject = JSON.parseObject(timeline);
                    if (null != jsonObject) {
                        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                            if (entry.getValue() instanceof JSONObject) {
                                JSONObject timeObj = (JSONObject) entry.getValue();
                                Object timestamp = timeObj.get("timestamp");
                                if (timestamp instanceof BigDecimal) {
                                    addWeexStats("wxUni" + entry.getKey(), ((BigDecimal) timestamp).longValue());
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Native measures are cut to long, so 12.9 becomes 12.
            if (null != unicornMeasures && !unicornMeasures.isEmpty()) {
                for (Map.Entry<String, Double> measureEntry : unicornMeasures.entrySet()) {
                    addWeexStats(measureEntry.getKey(), measureEntry.getValue().longValue());
                }
            }
            // The listener gets the raw strings for coverage and interaction, which may be null
            // when the component did not provide them.
            if (null != weexReportInfoListener) {
                reportInfo.put("wxUnicornAreaCoverage", areaCoverageStr);
                reportInfo.put("wxInteraction", endTimeStampStr);
                weexReportInfoListener.reportInfo(reportInfo);
            }
        }

    }

    @Override
    public void inspect(String host) {
        final String currentSessionId = "Weex_" + instanceId;
        RVLRemoteInfo remoteInfo = new RVLRemoteInfo(host, new RVLRemoteInfo.CommandFilter() {
            @Override
            public boolean filter(String command, String session) {
                return currentSessionId.equals(session);
            }
        });
        RVLLog.openRemote(remoteInfo, null);
        needCloseInspect = true;
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * Opens a batch; calling it again while a batch is open keeps the same list, so batches do not
     * nest.
     */
    public void beginUpdate() {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks == null) {
            batchTasks = new ArrayList<Runnable>();
        }
    }

    /**
     * Closes the batch and runs its tasks in order as one unit on the current handler, at once
     * when already on that handler's looper, otherwise posted with the token. When the unit runs
     * on the main looper, the root view is asked for layout once after all tasks.
     */
    public void endUpdate() {
        if (isDestroyed()) {
            return;
        }
        final List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            batchTasks = null;
            IMUSHandler handler = getCurrentHandler();
            Runnable wrapped = new RunnableEx() {
                @Override
                public void safeRun() {
                    // Checked again when the unit runs, because a post may be delayed past
                    // destroy.
                    if (isDestroyed()) {
                        return;
                    }
                    for (Runnable task : tasks) {
                        task.run();
                    }
                    if (Looper.myLooper() == Looper.getMainLooper() && rootView != null) {
                        rootView.requestLayout();
                    }
                }
            };
            if (handler.getLooper() == Looper.myLooper()) {
                wrapped.run();
            } else {
                postTask(handler, wrapped, token);
            }
        }
    }

    /**
     * Runs a task on the current handler, which is main after render success and work otherwise,
     * at once when already on that looper. During a batch it is only appended to the list.
     */
    public void enqueueTask(Runnable task) {
        if (isDestroyed()) {
            return;
        }
        List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            tasks.add(task);
        } else {
            IMUSHandler handler = getCurrentHandler();
            if (handler.getLooper() == Looper.myLooper()) {
                task.run();
            } else {
                postTask(handler, task, token);
            }
        }
    }

    /**
     * Like enqueueTask but aimed at the work handler; during a batch the task still joins the
     * shared list, so it runs with the batch on whichever handler endUpdate picks.
     */
    public void enqueueTaskToJS(Runnable task) {
        if (isDestroyed()) {
            return;
        }
        List<Runnable> tasks = batchTasks;
        if (tasks != null) {
            tasks.add(task);
        } else {
            IMUSHandler handler = workHandler;
            if (handler.getLooper() == Looper.myLooper()) {
                task.run();
            } else {
                postTask(handler, task, token);
            }
        }
    }

    public IMUSHandler getWorkHandler() {
        return workHandler;
    }

    public IMUSImageAdapter getImageAdapter() {
        return MUSDKManager.getInstance().getImgLoadAdapter();
    }

    public IMUSActivityNav getActivityNav() {
        return MUSDKManager.getInstance().getActivityNav();
    }

    @Override
    public MUSContext getContext() {
        return context;
    }

    @Override
    public Context getUIContext() {
        return context.getUIContext();
    }

    /**
     * A single listener slot: registering replaces the previous listener, and removeRenderListener
     * clears it.
     */
    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void registerExecuteListener(IMUSExecuteListener listener) {
        executeListener = listener;
    }

    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void removeRenderListener() {
        this.renderListener = null;
    }

    /**
     * Invokes the callback registered for the name with the given arguments and keeps it alive for
     * later calls; it does nothing after destroy or for an empty name.
     */
    public void fireGlobalEvent(String eventName, Object... args) {
        if (globalEventMap != null && !TextUtils.isEmpty(eventName)) {
            MUSCallback callback = globalEventMap.get(eventName);
            if (callback != null) {
                callback.invokeAndKeepAlive(args);
            }
        }
    }

    @Override
    public void fireEvent(final int nodeId, final String type, final JSONObject data) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            MUSLog.e(this, "fireEvent of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.fireEvent(MUSDKInstance.this, nodeId, MUSValue.ofString(
                        type), MUSValue.ofJSON(data));
            }
        });
    }

    @Override
    public void fireEventOnNode(final int nodeId, final String type, final JSONObject data) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            MUSLog.e(this, "fireEventOnNode of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.fireEventOnNode(MUSDKInstance.this, nodeId, MUSValue.ofString(
                        type), MUSValue.ofJSON(data));
            }
        });
    }

    @Override
    public void sendInstanceMessage(final String target, final String type, final JSONObject data) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            MUSLog.e(this, "sendWindowMessage of emtpy eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.sendInstanceMessage(MUSDKInstance.this, target, type, MUSValue.ofJSON(data));
            }
        });
    }

    @Override
    public void sendInstanceMessage(String type, JSONObject data) {
        sendInstanceMessage("window", type, data);
    }

    @Override
    public void onActivityResume() {
        if (isDestroyed()) {
            return;
        }
        if (mExceptionAdapter != null) {
            String bundleUrl = getMonitorInfo().getBundleUrl();
            mExceptionAdapter.setCrashUrl(bundleUrl);
        }
        windowVisible = true;
        triggerVisibleChange();
        if (isUIReady() && renderManager != null) {
            renderManager.activityResume();
        }
        if (renderCalled) {
            sendVisibilityChange(false);
        }

        // do/while(false) acts as a block that break can leave early when the map or the callback
        // is missing.
        do {
            if (globalEventMap == null) {
                break;
            }

            MUSCallback callback = globalEventMap.get("WXApplicationDidBecomeActiveEvent");
            if (callback == null) {
                break;
            }

            callback.invokeAndKeepAlive();
        } while (false);
        if (renderSuccessed) {
            onViewAppearEvent();
        }
        if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
            MUSDKManager.getInstance().getWeexWatchAdapter().onInstanceResume(instanceId);
        }
    }

    @Override
    public void onActivityPause() {
        if (isDestroyed()) {
            return;
        }
        if (mExceptionAdapter != null) {
            mExceptionAdapter.setCrashUrl("");
        }
        windowVisible = false;
        triggerVisibleChange();
        if (isUIReady() && renderManager != null) {
            renderManager.activityPause();
        }
        if (renderCalled) {
            sendVisibilityChange(true);
        }
        do {
            if (globalEventMap == null) {
                break;
            }

            MUSCallback callback = globalEventMap.get("WXApplicationWillResignActiveEvent");
            if (callback == null) {
                break;
            }
            callback.invokeAndKeepAlive();
        } while (false);
        onViewDisappearEvent();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() {
                if (isDestroyed()) {
                    return;
                }
                for (final MUSModule m : modules.values()) {
                    postTaskToMain(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            if (isDestroyed()) {
                                return;
                            }
                            m.onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends two signals: a document "visibilitychange" message with hidden true or false, and a
     * visibilitychange event to node 1 with visibilityState "hidden" or "visible".
     */
    private void sendVisibilityChange(boolean isHidden) {
        JSONObject data = new JSONObject();
        data.put("hidden", isHidden);
        sendInstanceMessage("document", "visibilitychange", data);
        JSONObject eventData = new JSONObject();
        if (isHidden) {
            eventData.put("visibilityState", "hidden");
        } else {
            eventData.put("visibilityState", "visible");
        }
        fireEvent(1, "visibilitychange", eventData);
    }

    /**
     * Volatile because it is set from outside and read on both threads; render success, resume and
     * pause skip it while it is null.
     */
    private volatile IMUSRenderManager renderManager;

    @Override
    public void setRenderManager(IMUSRenderManager renderManager) {
        this.renderManager = renderManager;

    }

    public IMUSRenderManager getRenderManager() {
        return this.renderManager;
    }

    /**
     * The incremental and precise-expose settings fixed at construction are applied each time a
     * new root node is set.
     */
    public void setRootNode(INode root) {
        if (renderManager != null) {
            renderManager.setRootNode(root);
            renderManager.setIncrementalMountEnabled(incremental);
            renderManager.setPreciseExposeEnabled(preciseExpose);
        }
    }

    /**
     * Called when native finishes a render: rendered is set at once on the calling thread, and the
     * listener, events and monitor work is posted to the main thread.
     */
    public void renderSuccess() {
        rendered = true;
        if (renderManager != null) {
            renderManager.preAllocate(getUIContext());
        }
        if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
            MUSDKManager.getInstance().getWeexWatchAdapter().setInstance(this);
        }
        monitor.start(1, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {

                renderSuccessed = true;
                // The window load event goes only to DOM-API instances with the load-event flag,
                // matching the unload event in destroy.
                if (mIsABTestForWindowEvent && useDomAPI()) {
                    fireEvent(0, "load", new JSONObject());
                }
                onViewAppearEvent();
                monitor.end(1, "thread_delay_time_after");
                // A missing render manager is normal for DOM-API instances and logged for others.
                if (renderManager == null) {
                    if (!useDomAPI()) {
                        MUSLog.e("render not called correctly after renderSuccess");
                    }
                } else {
                    renderManager.onRenderSuccess(MUSDKInstance.this);
                }
                mCurrentPhase = 0;
                monitor.end(1, "main_time_all");
                // The average of the phase-1 main-thread time becomes page_render_time; after one
                // render of 120 ms the average is 120.
                MUSMonitor.Count count = (MUSMonitor.Count) monitor.getRenderSummary().get("main_time_all");
                double val = count.avg();
                setMonitorDetailTime("page_render_time", (long) val);
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Clears viewAppear before calling onViewAppearEvent so viewappear fires again after a reload
     * even if it already fired.
     */
    public void reloadSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                viewAppear = false;
                onViewAppearEvent();
            }
        });
    }

    /**
     * The success report is posted to the work handler.
     */
    private void reportSuccess() {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportAvailableSuccess(monitorInfo);
            }
        });
    }

    /**
     * Called when native prepare completes: it ends the prepare trace and monitor, notifies the
     * listener on the main thread and runs a render held since initWithURL. The held task runs on
     * the calling thread, not through a handler, and a stored refresh is then replayed on the main
     * thread.
     */
    public void prepareSuccess() {
        unicornTraceEnd(TRACE_JS_PREPARE);
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(0, "main_time_all");
                if (renderListener != null) {
                    renderListener.onPrepareSuccess(MUSDKInstance.this);
                }
            }
        });
        if (renderTask != null) {
            renderTask.run();
            renderTask = null;
            mainHandler.post(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    if (refreshData != null || refreshOptions != null) {
                        refresh(refreshData, refreshOptions);
                        refreshData = null;
                        refreshOptions = null;
                    }
                }
            });
        }
    }

    public void refreshSuccess() {
        rendered = true;
        monitor.start(2, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.end(2, "thread_delay_time_after");
                if (renderManager != null) {
                    renderManager.onRenderSuccess(MUSDKInstance.this);
                }
                mCurrentPhase = 0;
                monitor.end(2, "main_time_all");
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRefreshSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    public void executeSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                if (executeListener != null) {
                    executeListener.onExecuteSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Fatal codes, as MUSError decides, mark the instance invalid before the listener hears of it,
     * so later calls are dropped. The exception adapter is told only for unicorn instances.
     */
    public void executeFail(final int errorCode, final String errorInfo) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            mExceptionAdapter.onJSException(this, errorCode, errorInfo);
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (executeListener != null) {
                    executeListener.onExecuteFailed(MUSDKInstance.this, errorCode, errorInfo, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    /**
     * Same handling as executeFail, plus a render error report, the APM error code, and closing
     * the inspector session with the error text.
     */
    public void renderFail(final int errorCode, final String errorInfo) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            mExceptionAdapter.onJSException(this, errorCode, errorInfo);
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRenderError(monitorInfo, String.valueOf(errorCode), errorInfo);
                if (null != mApmForInstance) {
                    mApmForInstance.addProperty("wxErrorCode", String.valueOf(errorCode));
                }
                if (renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, errorCode, errorInfo, MUSError.isFatal(errorCode));
                }
                if (mInspectorSession != null) {
                    mInspectorSession.close(errorInfo);
                    mInspectorSession = null;
                }
            }
        });
    }

    /**
     * Same handling as executeFail, with a refresh error report and onRefreshFailed.
     */
    public void refreshFail(final int errorCode, final String errorInfo) {
        if (MUSError.isFatal(errorCode)) {
            invalid = true;
        }
        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            mExceptionAdapter.onJSException(this, errorCode, errorInfo);
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.reportRefreshError(monitorInfo, String.valueOf(errorCode), errorInfo);
                if (renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, errorCode, errorInfo, MUSError.isFatal(errorCode));
                }
            }
        });
    }

    /**
     * Reports a JS exception without changing invalid, so the instance keeps accepting calls.
     */
    public void reportJsException(final int errorCode, final String errorInfo) {
        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            mExceptionAdapter.onJSException(this, errorCode, errorInfo);
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportJSError(monitorInfo, String.valueOf(errorCode), errorInfo);
                if (renderListener != null) {
                    renderListener.onJSException(MUSDKInstance.this, errorCode, errorInfo);
                }
            }
        });
    }

    /**
     * Posted to the work handler so the new context is set in order with JS work already queued;
     * getExecuteContext reads the plain field directly.
     */
    @Override
    public void setExecuteContext(final Object ctx) {
        postTaskToJs(new Runnable() {
            @Override
            public void run() {
                setExecuteContextInternal(ctx);
            }
        });
    }

    public void setExecuteContextInternal(Object ctx) {
        executeContext = ctx;
    }

    @Override
    public Object getExecuteContext() {
        return executeContext;
    }

    /**
     * Always marks the instance invalid, whatever the code, then reports through the adapter
     * (unicorn only), the app monitor and onFatalException.
     */
    public void reportFatalError(final int errorCode, final String errorInfo) {
        invalid = true;
        if (mExceptionAdapter != null && instanceConfig != null && instanceConfig.getMusRenderType() == MUSRenderType.MUSRenderTypeUnicorn) {
            mExceptionAdapter.onJSException(this, errorCode, errorInfo);
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.reportFatalError(monitorInfo, String.valueOf(errorCode), errorInfo);
                if (renderListener != null) {
                    renderListener.onFatalException(MUSDKInstance.this, errorCode, errorInfo);
                }
            }
        });
    }

    @Override
    public void dispatchEvent(final String eventName, final MUSValue eventValue) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            MUSLog.e(this, "dispatchEvent of empty eventName");
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this, eventName, eventValue);
            }
        });
    }

    /**
     * Returns the live tag map, not a copy, so changes by the caller are visible to setTag and
     * getTag.
     */
    @Override
    public Map<String, Object> getInstanceTags() {
        return extraObject;
    }

    @Override
    public void addEventListener(String event, MUSCallback callback) {
        do {
            if (globalEventMap == null) {
                break;
            }

            globalEventMap.put(event, callback);
        } while (false);
    }

    @Override
    public void removeEventListener(String event) {
        do {
            if (globalEventMap == null) {
                break;
            }

            globalEventMap.remove(event);
        } while (false);
    }

    @Override
    public void callNativeUINode(int nodeId, String method, MUSValue[] args) {
        MUSInstanceNativeBridge.callNativeNode(MUSDKInstance.this, nodeId, method, args);
    }

    /**
     * Routes a bridge call from script to a native bridge: it finds or creates the bridge by name,
     * builds an optional call context, wraps the success, fail and complete callbacks, and calls
     * callAsync. Each failure along the way is logged and ends the call without reporting back to
     * script.
     */
    public void callJSBridge(MUSDKInstance instance,
                             final MUSValue bridgeNameValue,
                             final MUSValue apiNameValue,
                             final MUSValue options,
                             final MUSValue paramsValue,
                             final MUSValue successCallbackValue,
                             final MUSValue failCallbackValue,
                             final MUSValue completeCallbackValue) {
        if (MUSValue.isNill(bridgeNameValue) || !bridgeNameValue.isString()) {
            MUSLog.w(this, "[MUSDKInstance] callJSBridge bridge name is empty or not string");
            return;
        }

        final String bridgeName = bridgeNameValue.getStringValue();
        // The first call for a name creates the bridge through the registry factory with that
        // name's env and caches it; a missing factory or a null bridge ends the call, and a later
        // call will try again.
        IWeexJSBridge bridge = jsBridges.get(bridgeName);
        if (bridge == null) {
            try {
                final IWeexJSBridgeFactory jsBridgeFactory = WeexJSBridgeRegistry.get(bridgeName);
                if (jsBridgeFactory == null) {
                    MUSLog.e(this, "[MUSDKInstance] callJSBridge no factory for: " + bridgeName);
                    return;
                }
                bridge = jsBridgeFactory.create(jsBridgesEnv.get(bridgeName), this);
                if (bridge == null) {
                    MUSLog.e(this, "[MUSDKInstance] callJSBridge factory make null bridge: " + bridgeName);
                    return;
                }
                jsBridges.put(bridgeName, bridge);
            } catch (Exception e) {
                MUSLog.e(this, "[MUSDKInstance] callJSBridge make bridge exception", e);
                return;
            }
        }

        // A context factory is optional; without one the bridge receives a null context.
        IWeexJSBridgeInvokeContextFactory contextFactory = jsBridgesContextFactory.get(bridgeName);

        final String apiName = apiNameValue == null ? null : apiNameValue.convertToString();
        final String optionsJSON = options == null ? null : options.convertToString();

        final Object context;
        try {
            context = contextFactory == null ? null : contextFactory.create(apiName,
                    optionsJSON);
        } catch (Exception e) {
            MUSLog.e(this, "[MUSDKInstance] callJSBridge make call context exception", e);
            return;
        }

        // A callback is wrapped only when its value is a function; anything else is passed as
        // null, so the bridge must handle missing callbacks.
        final MUSCallback successCallback;
        if (successCallbackValue == null || !successCallbackValue
                .isFunction()) {
            successCallback = null;
        } else {
            successCallback = new SimpleMUSCallback(this, successCallbackValue.getFunctionId(),
                    getExecuteContext());
        }

        final MUSCallback failCallback;
        if (failCallbackValue == null || !failCallbackValue.isFunction()) {
            failCallback = null;
        } else {
            failCallback = new SimpleMUSCallback(this, failCallbackValue.getFunctionId(),
                    getExecuteContext());
        }
        final MUSCallback completeCallback;
        if (completeCallbackValue == null || !completeCallbackValue
                .isFunction()) {
            completeCallback = null;
        } else {
            completeCallback = new SimpleMUSCallback(this,
                    completeCallbackValue.getFunctionId(), getExecuteContext());
        }
        // Any throwable from the bridge is caught and logged, so a bridge error does not reach the
        // native caller.
        try {
            bridge.callAsync(
                    bridgeName, apiName, optionsJSON, context,
                    paramsValue, successCallback, failCallback,
                    completeCallback);
        } catch (Throwable e) {
            MUSLog.e(this, "[MUSDKInstance] callJSBridge call error", e);
        }
    }

    /**
     * Calls a module method from script: an empty method name returns null, an intercepted call
     * returns WeexWatchUtil's result, and otherwise the module manager's result is converted to
     * MUSValue, with null passed through as null.
     */
    public MUSValue callModuleMethod(
            MUSValue nameValue,
            MUSValue methodValue,
            MUSValue[] data) {
        if (methodValue == null || TextUtils.isEmpty(methodValue.getStringValue())) {
            MUSLog.w(this, "[MUSDKInstance] callModuleMethod methodName is empty");
            return null;
        }
        // Interception is checked before recording, so an intercepted call is neither recorded nor
        // reported.
        boolean shouldIntercept = WeexWatchUtil.isInterceptModuleMethod(nameValue, methodValue, data);
        if (shouldIntercept) {
            return WeexWatchUtil.exportInvoke(data);
        }
        WeexWatchUtil.recordInput(instanceId, "callModuleMethod", nameValue, methodValue, data);
        Object result = MUSModuleManager.callModuleMethod(this,
                nameValue.getStringValue(), methodValue.getStringValue(), data, this.invokeHelper);
        // report the module invocation
        MUSMonitor.reportModuleInvoke(nameValue.getStringValue(), methodValue.getStringValue(), getInstanceEnv(KEY_BUNDLE_URL));
        if (result == null) {
            return null;
        }
        return MUSUtils.castToMUSValue(result);
    }

    /**
     * Sends the widget app config as JSON, or an empty map when there is none, on the work
     * handler. It reads getInstanceConfig() without a null check, so the instance must have a
     * config.
     */
    public void createAppContext() {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceConfig.WidgetConfig.AppContext appContext = getInstanceConfig().getWidgetAppConfig();
                Map<String, Object> appConfig = null;
                if (appContext != null) {
                    appConfig = appContext.toMap();
                } else {
                    appConfig = new HashMap<>();
                }
                MUSInstanceNativeBridge.createAppContext(MUSDKInstance.this,
                        appConfig == null ? "" :
                                JSON.toJSONString(appConfig, SerializerFeature.DisableCircularReferenceDetect));
            }
        });
    }

    /**
     * Reloads for a connected inspector only: it detaches the unicorn component, then fetches
     * mLastWlmUrl again and reloads native with the new bytes, falling back to the saved bytes if
     * the fetch fails. Without a saved URL it reloads the saved bytes directly.
     */
    public void reload() {
        if (!Inspector.connected()) {
            return;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (unicornComponent != null) {
                    unicornComponent.onDestroyView();
                    unicornComponent.onDetach();
                }
            }
        });
        if (mLastWlmUrl != null) {
            boolean inspect = false;
            try {
                // The cache flag is true only when the saved template URL has
                // weex_cache_disabled=true.
                Uri _downloadUri = Uri.parse(mLastWlmUrl);
                inspect = "true".equals(_downloadUri.getQueryParameter("weex_cache_disabled"));
            } catch (Throwable throwable) {
                MUSLog.e("parse bundleUrl error", throwable);
            }
            MUSTemplateManager.getInstance().downloadOrLoadCache(mLastWlmUrl, null, null,
                    inspect, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                        @Override
                        public void onSuccess(final IMUSTemplateManager.TemplateFile file) {
                            workHandler.post(new RunnableEx() {
                                @Override
                                public void safeRun() throws Exception {
                                    MUSInstanceNativeBridge.reload(MUSDKInstance.this,
                                            file.getBinary(),
                                            getMonitorInfo().getScriptUrl(),
                                            mLastData,
                                            mLastOptions == null ? "" : JSON.toJSONString(mLastOptions,
                                                    SerializerFeature.DisableCircularReferenceDetect));
                                }
                            });
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            workHandler.post(new RunnableEx() {
                                @Override
                                public void safeRun() throws Exception {
                                    MUSInstanceNativeBridge.reload(MUSDKInstance.this,
                                            mLastBytes,
                                            getMonitorInfo().getScriptUrl(),
                                            mLastData,
                                            mLastOptions == null ? "" : JSON.toJSONString(mLastOptions,
                                                    SerializerFeature.DisableCircularReferenceDetect));
                                }
                            });
                        }
                    });
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSInstanceNativeBridge.reload(MUSDKInstance.this,
                        mLastBytes,
                        getMonitorInfo().getScriptUrl(),
                        mLastData,
                        mLastOptions == null ? "" : JSON.toJSONString(mLastOptions,
                                SerializerFeature.DisableCircularReferenceDetect));
            }
        });
    }

    /**
     * Returns 0 once the native object is destroyed, so callers never receive a freed handle.
     */
    public long getNativePtr() {
        if (isNativeDestroyed()) {
            return 0;
        }
        return nativePtr;
    }

    @Override
    public int getRootHeight() {
        return rootHeight;
    }

    @Override
    public int getRootWidth() {
        return rootWidth;
    }

    /**
     * Returns "" for a missing key; otherwise the value is cast to String.
     */
    public String getExtConfig(String key) {
        String extConfig = extEnv.get(key) == null ? "" : (String) extEnv.get(key);
        return extConfig;
    }

    public Set<String> getExtConfigs() {
        return extEnv.keySet();
    }

    public Set<String> getInstanceEnvs() {
        return instanceEnv.keySet();
    }

    public String getInstanceEnv(String key) {
        String result = instanceEnv.get(key);
        return result == null ? "" : result;
    }

    public Map<String, String> getInstanceEnv() {
        return instanceEnv;
    }

    public Map<String, Object> getExtEnv() {
        return extEnv;
    }

    /**
     * Main handler once the UI is rendered, the work handler before that and again after a new
     * render starts or the instance goes to the background.
     */
    private IMUSHandler getCurrentHandler() {
        return rendered ? mainHandler : workHandler;
    }

    public void postTaskToJs(Runnable run) {
        workHandler.post(run);
    }

    public void postTaskToMain(Runnable run) {
        mainHandler.post(run);
    }

    public void postTaskToMainDelay(Runnable run, long timeDelay) {
        mainHandler.postDelayed(run, timeDelay);
    }

    /**
     * Null or empty options leave extEnv unchanged; otherwise the entries are merged over existing
     * keys.
     */
    private void addToExtEnv(Map<String, Object> options) {
        if (options != null && !options.isEmpty()) {
            extEnv.putAll(options);
        }
    }

    /**
     * Posts at the current uptime with the instance token attached, so the task runs like a plain
     * post but can be removed by token in destroy.
     */
    private static void postTask(IMUSHandler handler, Runnable runnable, Object token) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    public MUSModule getModule(String moduleName) {
        return modules.get(moduleName);
    }

    public int getCurrentPhase() {
        return mCurrentPhase;
    }

    public MUSMonitor getMonitor() {
        return monitor;
    }

    public void addModule(String name, MUSModule module) {
        modules.put(name, module);
    }

    /**
     * Each trace wrapper is a no-op unless the render type is unicorn and the config returns
     * exactly nine entries; each wrapper passes a different index, 0 through 8, of that array to
     * its native call.
     */
    @Override
    public void unicornTraceEvent0(String tag, String name) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent0(tag, name, traceMethods[0]);
            }
        }
    }

    @Override
    public void unicornTraceEvent1(String tag, String name, String k1, String v1) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent1(tag, name, k1, v1, traceMethods[1]);
            }
        }
    }

    @Override
    public void unicornTraceEvent2(String tag, String name, String k1, String v1, String k2,
                                   String v2) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent2(tag, name, k1, v1, k2, v2, traceMethods[2]);
            }
        }
    }

    @Override
    public void unicornTraceEnd(String tag) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEnd(tag, traceMethods[3]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncBegin0(String tag, String name, long id) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncBegin0(tag, name, id, traceMethods[4]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncEnd0(String tag, String name, long id) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncEnd0(tag, name, id, traceMethods[5]);
            }
        }
    }


    @Override
    public void unicornTraceEventAsyncBegin1(String tag, String name, long id, String k, String v) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncBegin1(tag, name, id, k, v, traceMethods[6]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncEnd1(String tag, String name, long id, String k, String v) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncEnd1(tag, name, id, k, v, traceMethods[7]);
            }
        }
    }

    @Override
    public void unicornTraceEventInstant1(String tag, String name, String k1, String v1) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            final long[] traceMethods = getUnicornTraceMethods();
            if (traceMethods.length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventInstant1(tag, name, k1, v1, traceMethods[8]);
            }
        }
    }

    /**
     * Only unicorn instances send CSS rules; the native call runs on the caller's thread.
     */
    @Override
    public void registerCSSRule(String cssRule, JSONObject content) {
        if (instanceConfig != null && instanceConfig.getMusRenderType() ==
                MUSRenderType.MUSRenderTypeUnicorn) {
            MUSInstanceNativeBridge.nativeRegisterCSSRule(this, MUSValue.ofString(
                    cssRule), MUSValue.ofJSON(content));
        }
    }

    /**
     * Without a config this returns an empty array, which fails the length-9 check in every trace
     * wrapper.
     */
    private long[] getUnicornTraceMethods() {
        if (instanceConfig != null) {
            return instanceConfig.getUnicornTraceMethods();
        }
        return new long[0];
    }

    public MUSInstanceConfig getInstanceConfig() {
        return instanceConfig;
    }

    @Override
    public void updateNativeState(String key, String value) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please update native state in main thread");
        }
        nativeState.put(key, value);
        notifyNativeStateChange(key, value);
    }

    @Override
    public String getNativeState(String key) {
        return nativeState.get(key);
    }

    private void notifyNativeStateChange(String key, String value) {
        Set<OnNativeStateChangeListener> obs = nativeStateObservers.get(key);
        if (obs == null || obs.isEmpty()) {
            return;
        }
        for (OnNativeStateChangeListener listener : obs) {
            listener.onNativeStateChange(key, value);
        }
    }

    @Override
    public void registerNativeStateListener(String key, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> obs = nativeStateObservers.get(key);
        if (obs == null) {
            obs = new HashSet<OnNativeStateChangeListener>();
            nativeStateObservers.put(key, obs);
        }
        obs.add(listener);
    }

    @Override
    public void unregisterNativeStateListener(String key, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> obs = nativeStateObservers.get(key);
        if (obs == null || obs.isEmpty()) {
            return;
        }
        obs.remove(listener);
    }

    @Override
    public void registerNativeEventCallback(String eventName, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<NativeEventCallback> obs = nativeEventObservers.get(eventName);
        if (obs == null) {
            obs = new HashSet<NativeEventCallback>();
            nativeEventObservers.put(eventName, obs);
        }
        obs.add(callback);
    }

    @Override
    public void removeNativeEventCallback(String eventName, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<NativeEventCallback> obs = nativeEventObservers.get(eventName);
        if (obs == null || obs.isEmpty()) {
            return;
        }
        obs.remove(callback);
    }

    @Override
    public void fireNativeEvent(String eventName, String data) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please fireNativeEvent on mainThread");
        }
        Set<NativeEventCallback> obs = nativeEventObservers.get(eventName);
        if (obs == null || obs.isEmpty()) {
            return;
        }
        for (NativeEventCallback listener : obs) {
            listener.onNativeEvent(eventName, data);
        }
    }

    /**
     * Records the delay for a phase in the performance table; the download paths pass phase 1 with
     * the elapsed time from the start of the download to prepare.
     */
    void addPerformance(int phase, double delay) {
        performance.addPerformance(phase, delay);
    }

    @Override
    public double getPerformance(int PHASE) {
        return performance.getPerformance(PHASE);
    }

    @Override
    public MUSMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override
    public void setMonitorDetailTime(String detailName, long value) {
        monitor.setDetailTime(detailName, value);
    }

    @Override
    public void setMonitorDetailDims(String key, String value) {
        monitor.setDetailDims(key, value);
    }

    @Override
    public void register(final JSONArray cssregs, final String importPath) {
        if (!isPrepared()) {
            if (registerMap == null) {
                registerMap = new HashMap<String, String>();
            }
            registerMap.put(importPath, cssregs == null ? "[]" : JSON.toJSONString(cssregs, SerializerFeature.DisableCircularReferenceDetect));
            return;
        }
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.register(MUSDKInstance.this, cssregs == null ? "[]" : JSON.toJSONString(cssregs, SerializerFeature.DisableCircularReferenceDetect), importPath);
            }
        });
    }

    /**
     * The flag is captured on the calling thread and then posted, so native receives the values
     * from the moment of the change, in order of changes.
     */
    private void triggerVisibleChange() {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final boolean visible = windowVisible && viewVisible;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
            }
        });
    }

    public boolean useDomAPI() {
        return mUseDomAPI;
    }

    private Map<String, String> registerMap;
    /**
     * Volatile because it is set on the calling thread of destroy and checked in tasks on both
     * handlers.
     */
    private volatile boolean isDestroyed;
    private String tempTagName;

    public INode findNodeById(int nodeId) {
        if (renderManager == null) {
            return null;
        }
        return renderManager.findNodeById(nodeId);
    }

    public void setRootHeight(int height) {
        rootHeight = height;
    }

    public void setRootWidth(int width) {
        rootWidth = width;
    }

    /**
     * Stores the last created tag name for getJustCreateTagName to return; nothing here clears it.
     */
    public void setJustCreateTagName(String tagName) {
        tempTagName = tagName;
    }

    public String getJustCreateTagName() {
        return tempTagName;
    }

    public void removeTaskFromMain(Runnable run) {
        mainHandler.removeCallbacks(run);
    }

    public IApmGenerator getApmGenerator() {
        return apmGenerator;
    }

    /**
     * A no-op unless the APM record exists, which needs a unicorn instance and an APM generator.
     */
    public void addWeexStats(String phase, long time) {
        if (mApmForInstance != null) {
            mApmForInstance.addStage(phase, time);
        }
    }

    /**
     * Created in the constructor and reused for every root view, so destroy can remove the same
     * listener object.
     */
    private RootViewLayoutChangeListener mRootViewLayoutChangeListener;
    private volatile IMUSOnCreateViewListener onCreateViewListener;
    // 防止内存泄漏
    private WeakReference<View> mConsumedView;
    /**
     * Per-instance AB switches from the widget config, sent to native at bind time through
     * MUSConfigUtil.getABSettingMapConfig.
     */
    private Map<String, Boolean> mWidgetOrangeConfig;

    @Override
    public void setOnOverscrollListener(IRenderComponent.OverscrollListener listener) {
        mOverscrollListener = listener;
        if (unicornComponent != null) {
            unicornComponent.setOnOverscrollListener(listener);
        }
    }

    @Override
    public void setGestureStateListener(GestureStateListener listener) {
        mGestureStateListener = listener;
        if (mGestureConsumptionTouchListener != null) {
            mGestureConsumptionTouchListener.setGestureStateListener(listener);
            if (unicornComponent != null) {
                unicornComponent.setEventConsumptionMode(true,
                        mGestureConsumptionTouchListener);
            }
        }
    }

    public boolean enabledPreRender() {
        return enabledPreRender;
    }

    @Override
    public void onPreRendering(final int width, final int height) {
        if (!enabledPreRender) {
            return;
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Illegal width or height");
        }
        isPreRendering = true;
        if (viewportSize == null) {
            viewportSize = new int[2];
        }
        viewportSize[0] = width;
        viewportSize[1] = height;
    }

    @Override
    public void onScreenRendering() {
        if (!enabledPreRender) {
            return;
        }
        if (!isPreRendering) {
            return;
        }
        isPreRendering = false;
        if (unicornComponent != null) {
            unicornComponent.onScreenRendering();
        }
    }

    @Override
    public void offScreenRendering() {
        if (!enabledPreRender) {
            return;
        }
        if (isPreRendering) {
            return;
        }
        isPreRendering = true;
        if (unicornComponent != null) {
            unicornComponent.offScreenRendering();
        }
    }

    @Override
    public void registerReportInfoListener(IWeexReportInfoListener listener) {
        weexReportInfoListener = listener;
    }

    @Override
    public void setGestureConsumptionView(View view) {
        if (view == null) {
            return;
        }
        mConsumedView = new WeakReference<>(view);
        mGestureConsumptionTouchListener.setGestureConsumptionView(
                mConsumedView);
        if (unicornComponent != null && rootView != null) {
            unicornComponent.setEventConsumptionMode(true,
                    mGestureConsumptionTouchListener);
            rootView.setOnTouchListener(mGestureConsumptionTouchListener);
        }
    }

    @Override
    public void setJSBridgeInvokeContextFactory(String bridgeName,
                                                IWeexJSBridgeInvokeContextFactory factory) {
        if (factory == null) {
            jsBridgesContextFactory.remove(bridgeName);
        } else {
            jsBridgesContextFactory.put(bridgeName, factory);
        }
    }

    @Override
    public void setJSBridgeEnv(String bridgeName, Map<String, Object> env) {
        if (env == null) {
            jsBridgesEnv.remove(bridgeName);
        } else {
            jsBridgesEnv.put(bridgeName, env);
        }
    }

    @Override
    public Map<String, Object> getJSBridgeEnv(String bridgeName) {
        return jsBridgesEnv.get(bridgeName);
    }

    /**
     * Ignores a null group and one that is already referenced; otherwise it replaces the weak
     * reference.
     */
    private void setWeexInstanceGroup(WeexInstanceGroup instanceGroup) {
        if (instanceGroup == null) {
            return;
        }
        if (mWeexInstanceGroup != null) {
            if (mWeexInstanceGroup.get() == instanceGroup) {
                return;
            }
        }
        mWeexInstanceGroup = new WeakReference<>(instanceGroup);
    }

    public void dumpEngine() {
        MUSInstanceNativeBridge.dumpEngine(this);
    }

    public String getOriginURLString() {
        String bundleUrl = instanceEnv.get(KEY_BUNDLE_URL);
        if (TextUtils.isEmpty(bundleUrl)) {
            return "";
        }
        Uri uri = Uri.parse(bundleUrl);
        StringBuilder sb = new StringBuilder();
        if (uri.isHierarchical()) {
            sb.append(uri.getScheme()).append("://").append(uri.getAuthority());
        }
        return sb.toString();
    }

    /**
     * Returns null when no group was set or the group has been collected.
     */
    public WeexInstanceGroup getWeexInstanceGroup() {
        if (mWeexInstanceGroup != null) {
            return mWeexInstanceGroup.get();
        }
        return null;
    }
}
