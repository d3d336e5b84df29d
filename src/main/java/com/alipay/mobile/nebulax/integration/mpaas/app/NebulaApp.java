/*
 * Runs a mini-app as an app node that also serves as the H5 session that H5 pages and plugins talk
 * to. The constructor creates an inner H5SessionImpl and registers this node with the shared H5
 * service, and almost every H5Session and H5CoreNode method is forwarded to that inner session.
 * init() attaches packages and resources, copies the session id from the start params into the
 * session and sets up referrer logging. The lifecycle hooks (start, restart, resume, pause,
 * pushChild, destroy) send session and page events or notify providers. onExit() closes the inner
 * session and removes it from the service, balancing the registration done in the constructor.
 */
package com.alipay.mobile.nebulax.integration.mpaas.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppMsgReceiver;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.AppRestartResult;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.model.WorkerStore;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.log.linkmonitor.H5LinkMonitor;
import com.alipay.mobile.nebula.provider.H5MapProvider;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ContentProviderLegacy;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.NebulaAppMsgReceiver;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;
import com.alipay.mobile.tinyappcommon.api.TinyAppStartupInterceptor;

import java.util.Stack;

/**
 * app node for nebulaX
 * in nebulaX,AppNode is equivalent with H5Session
 */
public class NebulaApp extends AppNode  implements INebulaApp {

    /**
     * Inner session that receives the forwarded H5 calls; it also holds this node's id, page
     * stack, listeners and plugin manager.
     */
    private H5SessionImpl session;

    /**
     * Appx version reported by the render side; it is kept only on this node and is not passed to
     * the session.
     */
    private String appxVersion;

    /**
     * Ensures "h5SessionStart" is sent once, to the first NebulaPage pushed, while "h5PageStart"
     * goes to every NebulaPage.
     */
    private boolean sessionStarted;

    /**
     * Whether an app has already been initialized in this lite process.
     */
    private static boolean liteInitDone;

    /**
     * initServicePlugin() runs before the session is built from the same service. The node itself,
     * not the inner session, is added to the service; onExit later removes it by the session's id.
     */
    public NebulaApp(AppManager appManager){
        super(appManager);
        synchronized (this) {
            H5Service service = Nebula.getService();
            service.initServicePlugin();
            session = new H5SessionImpl(service);
            Nebula.getService().addSession(this);
        }
    }

    @Override
    public boolean isNebulaX() {
        return true;
    }

    @Override
    public boolean isTinyApp() {
        // The type comes from AppType.parse of the app's type string, so every tiny check in this
        // class uses the same parsing.
        String appType = getAppType();
        AppType type = AppType.parse(appType);
        return type.isTiny();
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle extra) {
        // The base init runs first, so getAppType() and getStartParams() below read values it has
        // set.
        super.init(appId, startParams, extra);

        // Records the init scenario only in a lite process: 2 when H5Flag.ucReady is false,
        // otherwise 3 for the first app in the process and 4 for later ones. For example, two apps
        // started in turn with ucReady true record 3 and then 4.
        if (LiteProcessApi.isLiteProcess()) {
            long used = System.currentTimeMillis();
            if (!H5Flag.ucReady) {
                H5PageData.setInitScenario(used, 2);
            } else {
                if (!liteInitDone) {
                    H5PageData.setInitScenario(used, 3);
                } else {
                    H5PageData.setInitScenario(used, 4);
                }
            }
            // The flag is static, so it is shared by every instance in the process, and it is set
            // whichever scenario was recorded.
            liteInitDone = true;
        }
        final AppType appType = AppType.parse(getAppType());
        // Tiny apps started without the "MINI-PROGRAM-WEB-VIEW-TAG" start param get the map
        // provider callback and a resource attach.
        if (appType.isTiny() && TextUtils.isEmpty(BundleUtils.getString(getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG"))) {
            // The map provider is called on the IO executor, so init does not wait for it, and
            // nothing happens if no provider is registered.
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    H5MapProvider h5MapProvider = (H5MapProvider) H5Utils.getProvider(H5MapProvider.class.getName());
                    if (h5MapProvider != null) {
                        h5MapProvider.onH5ApplicationCreated(LauncherApplicationAgent.getInstance().getApplicationContext(), appId);
                    }
                }
            });

            // Non-cube tiny apps attach the global appx resource picked from the start params.
            // NATIVE_CUBE apps attach a different resource, and only when the pool does not
            // already hold that package id. TaskControlManager start/end brackets each synchronous
            // attach.
            if (!AppType.NATIVE_CUBE.equals(appType)) {
                TaskControlManager.getInstance().start();
                NebulaXResource.tryAttachAppxGlobalResource(getStartParams());
                TaskControlManager.getInstance().end();
            } else if (AppType.NATIVE_CUBE.equals(appType)) {
                if (!GlobalPackagePool.getInstance().contains("68687209")) {
                    TaskControlManager.getInstance().start();
                    NebulaXResource.attachAppxNgResource();
                    TaskControlManager.getInstance().end();
                }
            }
        }

        TaskControlManager.getInstance().start();
        // Each package id is added on the URGENT executor only if it is absent. The check runs
        // here but the add runs later, so two inits close together can both schedule an add.
        if(!GlobalPackagePool.getInstance().contains("20000196")){
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    GlobalPackagePool.getInstance().add("20000196");
                }
            });
        }

        if(!GlobalPackagePool.getInstance().contains("20000202")){
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                @Override
                public void run() {
                    GlobalPackagePool.getInstance().add("20000202");
                }
            });
        }
        TaskControlManager.getInstance().end();
        // override AppNode's getId()
        String sessionId = startParams.getString("sessionId");
        // setId writes into the session, so getId() returns this value from here on; the session
        // also gets the start params and is registered with the service as the listener for this
        // id.
        setId(sessionId);
        session.setParams(startParams);
        Nebula.getService().setSessionListener(sessionId, session);
        try {
            // When config "h5_pass_logging_with_string" equals "yes" in any case, the referrer
            // info is parsed from a string param, and that param is removed after use. Otherwise
            // TinyAppLoggerUtils reads it from startParams and extra. Any exception is only
            // logged, so init still completes.
            String hSpmShouldPass = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_pass_logging_with_string", "");
            if ("yes".equalsIgnoreCase(hSpmShouldPass)) {
                String spmString = startParams.getString("logging_info_of_refer_tiny_app", "");
                if (!TextUtils.isEmpty(spmString)) {
                    SpmInfo spmInfo = new SpmInfo(spmString);
                    LoggerFactory.getLogContext().setCurrentLoggingInfo(spmInfo);
                    startParams.remove("logging_info_of_refer_tiny_app");
                }
            } else {
                TinyAppLoggerUtils.setCurrentLoggingInfo(startParams, extra);
            }
        } catch (Exception e) {
            // ignore
            RVLogger.w("NebulaX.AriverInt:NebulaApp", " init adding refer logger occurs error " + e);
        }
    }

    @Override
    protected void preProcessStartParams() {
        super.preProcessStartParams();
        // Either form counts as a request. For example, a boolean true, or the string "Yes" or
        // "true", gives requestPreAuth true, and an absent key gives false.
        boolean preAuth = BundleUtils.getBoolean(getStartParams(), "preAuth", false);
        String preAuthStr = BundleUtils.getString(getStartParams(), "preAuth");
        preAuth = preAuth || "YES".equalsIgnoreCase(preAuthStr) || "TRUE".equalsIgnoreCase(preAuthStr);
        getStartParams().putBoolean("requestPreAuth", preAuth);
    }

    @Override
    protected AppMsgReceiver createAppMsgReceiver() {
        // Messages for this app are handled by a NebulaAppMsgReceiver bound to this node.
        return new NebulaAppMsgReceiver(this);
    }

    @Override
    protected void onStart() {
        H5Utils.handleTinyAppKeyEvent(new String[]{"main","package_prepare"}, "H5Activity.onPageParamReady()");
        // The start params are preprocessed before super.onStart(), so "requestPreAuth" is already
        // in the bundle when the base start runs.
        preProcessStartParams();
        super.onStart();
        // The start is recorded last, with the activity's start intent taken from the app context.
        LiteNebulaXCompat.recordAppStart(appId, getStartParams(), mAppContext.getActivityStartIntent());
    }

    @Override
    protected void onRestart(AppRestartResult rrr, Bundle params, Bundle extra) {
        TinyAppStartupInterceptor tinyAppStartupInterceptor = (TinyAppStartupInterceptor) H5Utils
                .getProvider(TinyAppStartupInterceptor.class.getName());
        // The interceptor gets the active page cast to H5Page, so the active page is expected to
        // be an H5Page.
        if (tinyAppStartupInterceptor != null) {
            tinyAppStartupInterceptor.handlerAppResume((H5Page) getActivePage(), params);
        }

        // need set logging info
        if (LiteProcessApi.isLiteProcess()) {
            try {
                String hSpmShouldPass = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_pass_logging_with_string", "");
                if ("yes".equalsIgnoreCase(hSpmShouldPass)) {
                    String spmString = params.getString("logging_info_of_refer_tiny_app", "");
                    if (!TextUtils.isEmpty(spmString)) {
                        SpmInfo spmInfo = new SpmInfo(spmString);
                        LoggerFactory.getLogContext().setCurrentLoggingInfo(spmInfo);
                        params.remove("logging_info_of_refer_tiny_app");
                    }
                } else {
                    Parcelable spmInfo = params.getParcelable("current_logging_info");
                    RVLogger.d("NebulaX.AriverInt:NebulaApp", "onRestart setCurrentLoggingInfo " + spmInfo);
                    LoggerFactory.getLogContext().setCurrentLoggingInfo(spmInfo);
                    params.remove("current_logging_info");
                }
            } catch (Exception e) {
                // ignore
                RVLogger.w("NebulaX.AriverInt:NebulaApp", " onRestart adding refer logger occurs error " + e);
            }
        } else {
            RVLogger.d("NebulaX.AriverInt:NebulaApp", "onRestart setCurrentLoggingInfo main process not set. ");
        }
        // The base restart runs last, so it receives params with the logging keys already removed.
        super.onRestart(rrr, params, extra);
    }

    @Override
    protected void onDestroy() {
        // Tiny-app cleanup, the map provider callback and the config release, happens before
        // super.onDestroy().
        if (isTinyApp()) {
            H5MapProvider h5MapProvider = (H5MapProvider) H5Utils.getProvider(H5MapProvider.class.getName());
            if (h5MapProvider != null) {
                h5MapProvider.onH5ApplicationDestroyed(LauncherApplicationAgent.getInstance().getApplicationContext(), appId);
            }
            releaseAppConfig(getAppId());
        }
        super.onDestroy();
    }

    private void releaseAppConfig(final String tinyAppId) {
        // Returns at once when dynamic tiny-app config is off, and does nothing when no
        // TaConfigProvider is registered; the release itself runs on the IO executor.
        boolean enableTinyAppDynamicConfig = H5AppUtil.enableTinyAppDynamicConfig();
        if (!enableTinyAppDynamicConfig) {
            return;
        }
        final TaConfigProvider configProvider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
        if (configProvider != null) {
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    configProvider.releaseTinyAppConfig(tinyAppId);
                }
            });
        }
    }

    @Override
    public void resume() {
        // The event goes to the top page of the session's stack after the base resume, and is
        // skipped when no page is present.
        super.resume();
        H5Page h5Page = getTopPage();
        if (h5Page != null) {
            h5Page.sendEvent("h5SessionResume", null);
        }
    }

    @Override
    public void pause() {
        // Mirrors resume(): after the base pause, "h5SessionPause" is sent to the top page if
        // there is one.
        super.pause();
        H5Page h5Page = getTopPage();
        if (h5Page != null) {
            h5Page.sendEvent("h5SessionPause", null);
        }
    }

    @Override
    public String getId() {
        // The id lives in the session, not in AppNode, so the base class's id calls read and write
        // the session's value.
        return session.getId();
    }

    @Override
    public void setId(String id) {
        session.setId(id);
    }

    @Override
    public void pushChild(Node child) {
        // When no children exist yet, the legacy content provider is bound to the session before
        // the first page arrives. The count is checked before super.pushChild adds the child.
        if (getChildCount() == 0) {
            bindLegacyContentProvider();
        }
        if (child instanceof NebulaPage) {
            NebulaPage nebulaPage = (NebulaPage) child;
            if (!sessionStarted) {
                nebulaPage.sendEvent("h5SessionStart", null);
                sessionStarted= true;
            }
            // Events are sent before the child is added to the base node.
            nebulaPage.sendEvent("h5PageStart", null);
        }
        super.pushChild(child);
    }

    private void bindLegacyContentProvider() {
        session.bindContentProvider(new H5ContentProviderLegacy(this));
    }

    /**
     * Always returns true. Without an app context it does nothing; if the context moves to the
     * background the app stays alive; only otherwise is the context destroyed.
     */
    @Override
    public boolean exitSession() {
        AppContext appContext = getAppContext();
        if (appContext == null) {
            return true;
        }
        if (appContext.moveToBackground()) {
            return true;
        }
        appContext.destroy();
        return true;
    }

    @Override
    protected void onExit() {
        // The base exit runs first. Then, under the same lock used in the constructor, the session
        // is closed and unregistered by its own id.
        super.onExit();

        synchronized (this) {
            session.exitSession();
            Nebula.getService().removeSession(session.getId());
        }
    }

    @Override
    public boolean addPage(H5Page page) {
        return session.addPage(page);
    }

    @Override
    public boolean removePage(H5Page page) {
        return session.removePage(page);
    }

    @Override
    public H5Page getTopPage() {
        return session.getTopPage();
    }

    @Override
    public Stack<H5Page> getPages() {
        return session.getPages();
    }

    @Override
    public H5Scenario getScenario() {
        return session.getScenario();
    }

    @Override
    public void setScenario(H5Scenario scenario) {
        session.setScenario(scenario);
    }

    @Override
    public Bundle getParams() {
        // Returns the AppNode's start params, which include keys added by preProcessStartParams
        // such as "requestPreAuth".
        return getStartParams();
    }

    @Override
    public void addListener(H5Listener listener) {
        session.addListener(listener);
    }

    @Override
    public void removeListener(H5Listener listener) {
        session.removeListener(listener);
    }

    @Override
    public void removeAllListener() {
        session.removeAllListener();
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return session.getWebProvider();
    }

    @Override
    public String getServiceWorkerID() {
        // The id is read from the active page's WorkerStore; this returns null when there is no
        // active page or no store.
        Page activePage = getActivePage();
        if (activePage == null) {
            return null;
        }
        WorkerStore workerStore = activePage.getData(WorkerStore.class);
        return workerStore == null ? null : workerStore.workerId;
    }

    /**
     * The id is always derived from the active page in getServiceWorkerID, so there is nothing to
     * store here.
     */
    @Override
    public void setServiceWorkerID(String serviceWorkerID) {
        //do nothing
    }

    @Override
    public void setH5LinkMonitor(H5LinkMonitor h5LinkMonitor) {
        session.setH5LinkMonitor(h5LinkMonitor);
    }

    @Override
    public H5LinkMonitor getH5LinkMonitor() {
        return session.getH5LinkMonitor();
    }

    @Override
    public int getFirstPageViewId() {
        return session.getFirstPageViewId();
    }

    @Override
    public void setAppxVersionInRender(String version) {
        // Plain field store, read back by getAppxVersionInRender.
        this.appxVersion = version;
    }

    @Override
    public String getAppxVersionInRender() {
        return appxVersion;
    }

    @Override
    public H5CoreNode getParent() {
        // The node's H5 tree position (parent and children) is held by the inner session.
        return session.getParent();
    }

    @Override
    public void setParent(H5CoreNode parent) {
        session.setParent(parent);
    }

    @Override
    public boolean addChild(H5CoreNode child) {
        return session.addChild(child);
    }

    @Override
    public boolean removeChild(H5CoreNode child) {
        return session.removeChild(child);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return session.getPluginManager();
    }


    @Override
    public void sendEvent(String s, JSONObject jsonObject) {
        // H5 events sent to this node go to the session, not to the AppNode's own messaging.
        session.sendEvent(s, jsonObject);
    }

    @Override
    public H5Data getData() {
        return session.getData();
    }

    @Override
    public void setData(H5Data data) {
        session.setData(data);
    }

    @Override
    public void onInitialize(H5CoreNode parent) {
        // The H5 lifecycle calls onInitialize, onPrepare and onRelease are passed straight to the
        // session.
        session.onInitialize(parent);
    }

    @Override
    public void onPrepare(H5EventFilter h5previousEvents) {
        session.onPrepare(h5previousEvents);
    }

    @Override
    public void onRelease() {
        session.onRelease();
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Event interception and handling are decided entirely by the session and its plugins.
        return session.interceptEvent(h5Event, h5BridgeContext);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return session.handleEvent(h5Event, h5BridgeContext);
    }

    /**
     * get the inner h5Session
     */
    public final H5Session getSession() {
        // Returns the concrete inner session typed as H5Session.
        return session;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * requested size.
     */
    public static final Parcelable.Creator<NebulaApp> CREATOR =  new Parcelable.Creator<NebulaApp>() {

        public NebulaApp createFromParcel(Parcel source) {
            return new NebulaApp(source);
        }

        public NebulaApp[] newArray(int size) {
            return new NebulaApp[size];
        }

    };

    public NebulaApp(Parcel source) {
        // Only the AppNode state is restored. Unlike the main constructor, this constructor does
        // not create a session or register with the H5 service.
        super(source);
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only AppNode state is written; session, appxVersion and sessionStarted are not part of
        // the parcel.
        super.writeToParcel(dest, flags);
    }

}
