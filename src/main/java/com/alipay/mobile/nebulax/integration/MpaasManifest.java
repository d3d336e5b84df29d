/*
 * Registers the mPaaS integration's pieces with the Ariver container: service proxies, JS bridge
 * extensions, extension-point implementations, service beans, a remote controller and app updater
 * rules. Each list getter starts from what BaseManifest returns and adds its own entries, so the
 * base registrations stay in the result. Almost every implementation is named either by a
 * LazyGetter that constructs it inside get() or by bundle and class-name strings. Building the
 * lists therefore creates only two service objects, the logger and class-loader proxies. The
 * instance holds two pieces of state: a RemoteController created on first request and one
 * IAppUpdater shared by app ids that have no prefetched updater.
 */
package com.alipay.mobile.nebulax.integration;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.permission.MagicOptionsControlProxy;
import com.alibaba.ariver.app.api.service.RVTinyAppKeepAliveProxy;
import com.alibaba.ariver.app.api.ui.DialogService;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.app.proxy.RVSinglePageAppProxy;
import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.commonability.bluetooth.proxy.RVBluetoothProxy;
import com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.commonability.file.proxy.FolderPickProxy;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.engine.common.track.JSAPIEventTrackerProxy;
import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy;
import com.alibaba.ariver.kernel.api.classloader.RVClassLoaderFactory;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvokerFactory;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.log.AppLogConfigProxy;
import com.alibaba.ariver.kernel.common.log.AppLoggerProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.GlobalInfoRecorder;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVPhaseRecorder;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.api.proxy.DomainConfigProxy;
import com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy;
import com.alibaba.ariver.permission.api.proxy.H5OpenAuthProxy;
import com.alibaba.ariver.permission.api.proxy.JsapiInterceptorProxy;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.ariver.remoterpc.IRpcCaller;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.rpc.biz.proxy.MobilegwInvokeServiceImpl;
import com.alibaba.ariver.rpc.biz.proxy.Oauth2AuthCodeServiceImpl;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.ariver.websocket.proxy.RVWebSocketProxy;
import com.alipay.android.phone.wallet.aompnetwork.rpc.NXRpcImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.nebula.config.NebulaExternalConfig;
import com.alipay.mobile.nebulaappproxy.remotedebug.NBRemoteDebugUtils;
import com.alipay.mobile.nebulaappproxy.remotedebug.NXDebugConsoleProxyImpl;
import com.alipay.mobile.nebulaengine.facade.EngineExtensionList;
import com.alipay.mobile.nebulaengine.facade.NXEngineFactory;
import com.alipay.mobile.nebulaengine.facade.NXWorkerFactory;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXRnService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.alipay.mobile.nebulax.engine.api.proxy.TinyAppLoadUrlProxy;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerFactory;
import com.alipay.mobile.nebulax.integration.api.AppPermissionProxy;
import com.alipay.mobile.nebulax.integration.base.NXClassLoaderFactory;
import com.alipay.mobile.nebulax.integration.base.log.AppLogConfigProxyImpl;
import com.alipay.mobile.nebulax.integration.base.log.AppLoggerProxyImpl;
import com.alipay.mobile.nebulax.integration.base.proxy.DialogServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXConfigServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXCubeServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXExecutorServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXRnServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NXSinglePageAppProxyImpl;
import com.alipay.mobile.nebulax.integration.base.proxy.NXTinyAppKeepAliveProxyImpl;
import com.alipay.mobile.nebulax.integration.base.proxy.NXUcServiceProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.NebulaBridgeInterceptProxyImpl;
import com.alipay.mobile.nebulax.integration.base.proxy.RVLoggerProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.RVPhaseRecorderProxy;
import com.alipay.mobile.nebulax.integration.base.proxy.invoker.NXExtensionInvokerFactory;
import com.alipay.mobile.nebulax.integration.internal.Constant;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.NebulaAppFactory;
import com.alipay.mobile.nebulax.integration.mpaas.NebulaPageFactory;
import com.alipay.mobile.nebulax.integration.mpaas.NebulaRemoteController;
import com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewFactory;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaExtensionList;
import com.alipay.mobile.nebulax.integration.mpaas.mtop.NebulaMtopProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.AppPermissionConfigProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.EmbedWebViewJsApiPermissionProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.H5OpenAuthProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.JsapiInterceptorProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXGlobalInfoRecorderProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXMonitorImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXV8ProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaAuthDialogFactory;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaBluetoothProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaClipboardProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaCommonAbilityProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaDomainConfigProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaFileProxy;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NebulaWebSocketProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.RVRemoteDebugProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.TinyAppLoadUrlProxyImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.TransportServiceImpl;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc.NXRpcExceptionHandler;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc.RpcServiceCaller;
import com.alipay.mobile.nebulax.integration.mpaas.track.NXEventTracker;
import com.alipay.mobile.nebulax.integration.mpaas.track.NXKeyJSAPITracker;
import com.alipay.mobile.nebulax.integration.mpaas.view.NebulaViewFactory;
import com.alipay.mobile.nebulax.resource.api.NXResourcePathProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy;
import com.alipay.mobile.nebulax.resource.api.permission.H5MagicOptionsControlProxyImpl;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;
import com.alipay.mobile.nebulax.resource.biz.appinfo.NebulaAppUpdater;
import com.alipay.mobile.nebulax.resource.biz.appinfo.PluginManagerImpl;
import com.alipay.mobile.nebulax.resource.biz.appinfo.ResourceManagerImpl;
import com.alipay.mobile.nebulax.resource.impl.NebulaTinyProxyImpl;
import com.alipay.mobile.nebulax.resource.impl.ResourcePresetProxyImpl;
import com.alipay.mobile.nebulax.resource.proxy.ResourcePathProxyImpl;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.alibaba.ariver.integration.RVManifest.BridgeExtensionManifest.makeRaw;

/**
 * this manifest add manifest for mpaas bundle
 */
public class MpaasManifest extends BaseManifest {
    private static final String TAG = "NebulaX.AriverInt:MpaasManifest";

    /**
     * Cached controller returned by getRemoteController; it stays null until the first call and is
     * then reused for the life of this manifest.
     */
    private RemoteController mRemoteController;

    /**
     * Fallback updater shared by every app id that has neither a Taobao instance type nor a
     * prefetched updater. It is created on first need inside the rule from getAppUpdaterRules.
     */
    private IAppUpdater mAppUpdater;
    /**
     * Bundle that most bridge-extension and extension entries below are loaded from. Entries that
     * live elsewhere spell out a different bundle string instead.
     */
    public static final String NEBULAINTEGRATION_BUNDLE_NAME = "mobile-nebulaintegration";

    /**
     * Builds the proxy list in three segments: 34 integration entries, then whatever the base
     * manifest supplied, then 23 more integration entries, including the FolderPickProxy entry
     * given by class name. For example, if the base returns 5 proxies, the result holds 62
     * entries, with the base ones at indices 34 to 38.
     */
    @Override
    public List<RVManifest.IProxyManifest> getProxies() {

        // The base list is fetched before anything is built, so its entries can be spliced into
        // the middle of the new list further down.
        List<RVManifest.IProxyManifest> superProxies = super.getProxies();
        List<RVManifest.IProxyManifest> proxyManifests = new ArrayList<RVManifest.IProxyManifest>();

        // RVLogger.Proxy and RVClassLoaderFactory are the only entries whose implementations are
        // constructed while this method runs. Both sit at the head of the list.
        proxyManifests.add(new RVManifest.ProxyManifest(RVLogger.Proxy.class, new RVLoggerProxy()));
        proxyManifests.add(new RVManifest.ProxyManifest(RVClassLoaderFactory.class, new NXClassLoaderFactory()));
        // From here on, each implementation is constructed inside a LazyGetter.get(). This method
        // only allocates the anonymous getters, and each call to get() builds a new service
        // object.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVEnvironmentService.class, new RVProxy.LazyGetter<RVEnvironmentService>() {

            @Override
            public RVEnvironmentService get() {
                return new NXEnvironmentServiceImpl();
            }
        }));
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVAppInfoManager.class, new RVProxy.LazyGetter<RVAppInfoManager>() {

            @Override
            public RVAppInfoManager get() {
                // Unlike its neighbours, this getter does not construct an object; it returns
                // whatever AppInfoStorage.getInstance() yields at the moment get() is called.
                return AppInfoStorage.getInstance();
            }
        }));

        // Resource handling is covered by three neighbouring entries: the resource manager, the
        // preset-resource proxy and the plugin resource manager. Each is backed by its own
        // implementation class.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {

            @Override
            public RVResourceManager get() {
                return new ResourceManagerImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVResourcePresetProxy.class, new RVProxy.LazyGetter<RVResourcePresetProxy>() {

            @Override
            public RVResourcePresetProxy get() {
                return new ResourcePresetProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {

            @Override
            public RVPluginResourceManager get() {
                return new PluginManagerImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {

            @Override
            public RVConfigService get() {
                return new NXConfigServiceProxy();
            }
        }));

        // Supplies the worker factory. The engine factory registered a few entries below comes
        // from the same nebulaengine facade package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(WorkerFactory.class, new RVProxy.LazyGetter<WorkerFactory>() {

            @Override
            public WorkerFactory get() {
                return new NXWorkerFactory();
            }
        }));

        // App and page creation go through the NebulaAppFactory and NebulaPageFactory pair
        // registered in this entry and the next.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVAppFactory.class, new RVProxy.LazyGetter<RVAppFactory>() {

            @Override
            public RVAppFactory get() {
                return new NebulaAppFactory();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVPageFactory.class, new RVProxy.LazyGetter<RVPageFactory>() {

            @Override
            public RVPageFactory get() {
                return new NebulaPageFactory();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVExecutorService.class, new RVProxy.LazyGetter<RVExecutorService>() {

            @Override
            public RVExecutorService get() {
                return new NXExecutorServiceProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(GlobalInfoRecorder.class, new RVProxy.LazyGetter<GlobalInfoRecorder>() {

            @Override
            public GlobalInfoRecorder get() {
                return new NXGlobalInfoRecorderProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(EngineFactory.class, new RVProxy.LazyGetter<EngineFactory>() {

            @Override
            public EngineFactory get() {
                return new NXEngineFactory();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(EmbedViewProvider.class, new RVProxy.LazyGetter<EmbedViewProvider>() {

            @Override
            public EmbedViewProvider get() {
                return new NXEmbedViewFactory();
            }
        }));

        // The RPC proxy implementation comes from the wallet aompnetwork package rather than from
        // this integration package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVRpcProxy.class, new RVProxy.LazyGetter<RVRpcProxy>() {

            @Override
            public RVRpcProxy get() {
                return new NXRpcImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVMonitor.class, new RVProxy.LazyGetter<RVMonitor>() {

            @Override
            public RVMonitor get() {
                return new NXMonitorImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {

            @Override
            public RVTransportService get() {
                return new TransportServiceImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(DialogService.class, new RVProxy.LazyGetter<DialogService>() {

            @Override
            public DialogService get() {
                return new DialogServiceProxy();
            }
        }));

        // The UC, RN and Cube service interfaces are bound here to the proxy classes in the
        // integration base.proxy package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(NXUcService.class, new RVProxy.LazyGetter<NXUcService>() {

            @Override
            public NXUcService get() {
                return new NXUcServiceProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(NXRnService.class, new RVProxy.LazyGetter<NXRnService>() {

            @Override
            public NXRnService get() {
                return new NXRnServiceProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(NXCubeService.class, new RVProxy.LazyGetter<NXCubeService>() {

            @Override
            public NXCubeService get() {
                return new NXCubeServiceProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(NXResourceTinyProxy.class, new RVProxy.LazyGetter<NXResourceTinyProxy>() {

            @Override
            public NXResourceTinyProxy get() {
                return new NebulaTinyProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(MagicOptionsControlProxy.class, new RVProxy.LazyGetter<MagicOptionsControlProxy>() {

            @Override
            public MagicOptionsControlProxy get() {
                return new H5MagicOptionsControlProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(NXResourcePathProxy.class, new RVProxy.LazyGetter<NXResourcePathProxy>() {

            @Override
            public NXResourcePathProxy get() {
                return new ResourcePathProxyImpl();
            }
        }));

        // The extension invoker factory is bound to NXExtensionInvokerFactory from the
        // base.proxy.invoker package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(ExtensionInvokerFactory.class, new RVProxy.LazyGetter<ExtensionInvokerFactory>() {

            @Override
            public ExtensionInvokerFactory get() {
                return new NXExtensionInvokerFactory();
            }
        }));

        // Authentication-related services follow as a group: the OAuth2 auth code service, the
        // default authentication proxy from the permission module, and the mobile gateway invoke
        // service.
        proxyManifests.add(new RVManifest.LazyProxyManifest(Oauth2AuthCodeService.class, new RVProxy.LazyGetter<Oauth2AuthCodeService>() {

            @Override
            public Oauth2AuthCodeService get() {
                return new Oauth2AuthCodeServiceImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(AuthenticationProxy.class, new RVProxy.LazyGetter<AuthenticationProxy>() {

            @Override
            public AuthenticationProxy get() {
                return new DefaultAuthenticationProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(MobilegwInvokeService.class, new RVProxy.LazyGetter<MobilegwInvokeService>() {

            @Override
            public MobilegwInvokeService get() {
                return new MobilegwInvokeServiceImpl();
            }
        }));

        // The app logging proxy and its configuration proxy come in as a pair, both backed by
        // classes in base.log.
        proxyManifests.add(new RVManifest.LazyProxyManifest(AppLoggerProxy.class, new RVProxy.LazyGetter<AppLoggerProxy>() {

            @Override
            public AppLoggerProxy get() {
                return new AppLoggerProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(AppLogConfigProxy.class, new RVProxy.LazyGetter<AppLogConfigProxy>() {

            @Override
            public AppLogConfigProxy get() {
                return new AppLogConfigProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVPhaseRecorder.class, new RVProxy.LazyGetter<RVPhaseRecorder>() {

            @Override
            public RVPhaseRecorder get() {
                return new RVPhaseRecorderProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(V8Proxy.class, new RVProxy.LazyGetter<V8Proxy>() {

            @Override
            public V8Proxy get() {
                return new NXV8ProxyImpl();
            }
        }));

        // This is the last entry of the leading integration segment; the base manifest's proxies
        // are inserted right after it.
        proxyManifests.add(new RVManifest.LazyProxyManifest(EmbedWebViewJsApiPermissionProxy.class, new RVProxy.LazyGetter<EmbedWebViewJsApiPermissionProxy>() {
            @Override
            public EmbedWebViewJsApiPermissionProxy get() {
                return new EmbedWebViewJsApiPermissionProxyImpl();
            }
        }));

        // proxies from the base manifest are placed between the core and the remaining mpaas proxies
        if (superProxies != null) {
            proxyManifests.addAll(superProxies);
        }

        // Start of the trailing integration segment. It covers permission and auth, common device
        // abilities, remote debugging, URL loading, sockets, files, views, tracking, RPC error
        // handling, mtop, keep-alive and clipboard.
        proxyManifests.add(new RVManifest.LazyProxyManifest(AppPermissionProxy.class, new RVProxy.LazyGetter<AppPermissionProxy>() {

            @Override
            public AppPermissionProxy get() {
                return new AppPermissionConfigProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(H5OpenAuthProxy.class, new RVProxy.LazyGetter<H5OpenAuthProxy>() {

            @Override
            public H5OpenAuthProxy get() {
                return new H5OpenAuthProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(DomainConfigProxy.class, new RVProxy.LazyGetter<DomainConfigProxy>() {

            @Override
            public DomainConfigProxy get() {
                return new NebulaDomainConfigProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVCommonAbilityProxy.class, new RVProxy.LazyGetter<RVCommonAbilityProxy>() {

            @Override
            public RVCommonAbilityProxy get() {
                return new NebulaCommonAbilityProxy();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVBluetoothProxy.class, new RVProxy.LazyGetter<RVBluetoothProxy>() {

            @Override
            public RVBluetoothProxy get() {
                return new NebulaBluetoothProxy();
            }
        }));

        // The remote debug proxy is bound to the integration's mpaas implementation. The debug
        // console proxy further down comes from the nebulaappproxy remote-debug package instead.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVRemoteDebugProxy.class, new RVProxy.LazyGetter<RVRemoteDebugProxy>() {

            @Override
            public RVRemoteDebugProxy get() {
                return new RVRemoteDebugProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(TinyAppLoadUrlProxy.class, new RVProxy.LazyGetter<TinyAppLoadUrlProxy>() {

            @Override
            public TinyAppLoadUrlProxy get() {
                return new TinyAppLoadUrlProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVWebSocketProxy.class, new RVProxy.LazyGetter<RVWebSocketProxy>() {

            @Override
            public RVWebSocketProxy get() {
                return new NebulaWebSocketProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(AuthDialogProxy.class, new RVProxy.LazyGetter<AuthDialogProxy>() {

            @Override
            public AuthDialogProxy get() {
                return new NebulaAuthDialogFactory();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {

            @Override
            public RVFileAbilityProxy get() {
                return new NebulaFileProxy();
            }
        }));

        // The view factory for the container UI is bound to NebulaViewFactory from the mpaas.view
        // package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVViewFactory.class, new RVProxy.LazyGetter<RVViewFactory>() {

            @Override
            public RVViewFactory get() {
                return new NebulaViewFactory();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(RVSinglePageAppProxy.class, new RVProxy.LazyGetter<RVSinglePageAppProxy>() {

            @Override
            public RVSinglePageAppProxy get() {
                return new NXSinglePageAppProxyImpl();
            }
        }));

        // implementation is loaded by class name from the given bundle
        proxyManifests.add(new RVManifest.LazyProxyManifest(FolderPickProxy.class, "com-alibaba-ariver-commonability", "com.alipay.mobile.aompfilemanager.impl.FolderPickProxyImpl"));

        // Bridge calls are intercepted through NebulaBridgeInterceptProxyImpl. JS API permission
        // interception is registered separately, through JsapiInterceptorProxy near the end of the
        // list.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVBridgeInterceptProxy.class, new RVProxy.LazyGetter<RVBridgeInterceptProxy>() {

            @Override
            public RVBridgeInterceptProxy get() {
                return new NebulaBridgeInterceptProxyImpl();
            }
        }));
        // Event tracking is split into two proxies: a general EventTracker and a tracker dedicated
        // to key JS API events.
        proxyManifests.add(new RVManifest.LazyProxyManifest(EventTracker.class, new RVProxy.LazyGetter<EventTracker>() {

            @Override
            public EventTracker get() {
                return new NXEventTracker();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(JSAPIEventTrackerProxy.class, new RVProxy.LazyGetter<JSAPIEventTrackerProxy>() {

            @Override
            public JSAPIEventTrackerProxy get() {
                return new NXKeyJSAPITracker();
            }
        }));

        // RPC exceptions are handled by NXRpcExceptionHandler, which comes from the same mpaas rpc
        // package as the RpcServiceCaller used in getServiceBeans.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RpcExceptionHandleProxy.class, new RVProxy.LazyGetter<RpcExceptionHandleProxy>() {

            @Override
            public RpcExceptionHandleProxy get() {
                return new NXRpcExceptionHandler();
            }
        }));
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVSinglePageAppProxy.class, new RVProxy.LazyGetter<RVSinglePageAppProxy>() {

            @Override
            public RVSinglePageAppProxy get() {
                return new NXSinglePageAppProxyImpl();
            }
        }));

        // The debug console proxy is bound to NXDebugConsoleProxyImpl from the nebulaappproxy
        // remote-debug package.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVDebugConsoleProxy.class, new RVProxy.LazyGetter<RVDebugConsoleProxy>() {

            @Override
            public RVDebugConsoleProxy get() {
                return new NXDebugConsoleProxyImpl();
            }
        }));
        
        // Mtop requests go through NebulaMtopProxyImpl.
        proxyManifests.add(new RVManifest.LazyProxyManifest(IMtopProxy.class, new RVProxy.LazyGetter<IMtopProxy>() {
            @Override
            public IMtopProxy get() {
                return new NebulaMtopProxyImpl();
            }
        }));

        proxyManifests.add(new RVManifest.LazyProxyManifest(JsapiInterceptorProxy.class, new RVProxy.LazyGetter<JsapiInterceptorProxy>() {
            @Override
            public JsapiInterceptorProxy get() {
                return new JsapiInterceptorProxyImpl();
            }
        }));
        // The tiny-app keep-alive proxy is served by NXTinyAppKeepAliveProxyImpl. The
        // skipKeepAlive JS action is registered separately in getBridgeExtensions.
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVTinyAppKeepAliveProxy.class, new RVProxy.LazyGetter<RVTinyAppKeepAliveProxy>() {
            @Override
            public RVTinyAppKeepAliveProxy get() {
                return new NXTinyAppKeepAliveProxyImpl();
            }
        }));
        proxyManifests.add(new RVManifest.LazyProxyManifest(RVClipboardProxy.class, new RVProxy.LazyGetter<RVClipboardProxy>() {
            @Override
            public RVClipboardProxy get() {
                return new NebulaClipboardProxy();
            }
        }));
        // The returned list is a new ArrayList owned by the caller. The base list's elements were
        // copied into it, but the base list object itself is not returned.
        return proxyManifests;
    }

    /**
     * Adds this integration's JS API bindings to the list returned by the base. Each makeRaw call
     * names the owning bundle, the bridge extension class as a string and the JS action names it
     * serves. Elements are added directly to the base result, so this method needs that result to
     * be non-null and mutable. Because the classes are given as strings, nothing here loads them,
     * and a misspelled name is not caught at compile time.
     */
    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> manifests = super.getBridgeExtensions();
        // Local alias for the bundle name, used by the entries down to the
        // TinyAppCommonInfoExtension entry. The later entries use the constant directly, which has
        // the same value.
        String bundleName = NEBULAINTEGRATION_BUNDLE_NAME;

        // The first entry passes only bundle, class and action list; later entries sometimes add
        // Page.class or App.class as a fourth argument.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.SnapshotBridgeExtension", Arrays.asList("addScreenshotListener", "snapshot")));

        // Unlike the entry above, this one adds Page.class as a fourth argument to makeRaw. The
        // other Page.class entries are the web-content, trans-content and continuous-location
        // bindings.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBarBridgeExtension",
                Arrays.asList("setTitleSegControl", "setToolbarMenu", "showPopMenu", "setOptionMenu"), Page.class));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.view.webcontent.ContentBridgeExtension",
                Arrays.asList("bounceTopColor", "callPullDown", "closeWebview", "pullRefresh",
                        "restorePullToRefresh", "setPullDownText", "showDomain", "showProgressBar", "showProgressBar_fallback")));

        // This entry adds App.class as a fourth argument, as the session, tiny-app storage and
        // debug panel entries also do.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension",
                Arrays.asList("privateSaveImage", "saveImage"), App.class));

        // One class serves a wide set of system-level actions. It covers app checks, launching
        // other packages, SMS, system settings, text measuring and page reload.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.NebulaSystemBridgeExtension",
                Arrays.asList("checkJSAPI", "goBackground", "openOtherApplication", "isInstalledApp",
                        "sendSMS", "startPackage", "openSystemSetting", "measureText", "h5PageReload")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.ServerTimeBridgeExtension",
                Arrays.asList("getServerTime")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.TitlebarInfoExtension",
                Arrays.asList("getMenuButtonBoundingClientRect")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.FontBarBridgeExtension",
                Arrays.asList("hideFontBar", "showFontBar")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.CookieBridgeExtension",
                Arrays.asList("getCookie", "getMtopToken")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.view.error.ErrorPageBridgeExtension",
                Arrays.asList("startFeedBack")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension",
                Arrays.asList("getSessionData", "preRender", "setSessionData"), App.class));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.ShowNetWorkCheckActivityBridgeExtension",
                Arrays.asList("showNetWorkCheckActivity")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension",
                Arrays.asList("saveBizServiceResult", "startBizService")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.AppBridgeExtension",
                Arrays.asList("exitApp", "startApp")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBridgeExtension",
                Arrays.asList("remoteLog")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.RemoteLogBatchBridgeExtension",
                Arrays.asList("remoteLogBatch")));

        // The tiny-app and plugin storage actions live in the aompfilemanager bundle, so this
        // entry names that bundle instead of the integration bundle. It is scoped with App.class.
        manifests.add(makeRaw("android-phone-wallet-aompfilemanager", "com.alipay.mobile.aompfilemanager.h5plugin.TinyAppStorageBridgeExtension",
                Arrays.asList("setTinyLocalStorage", "getTinyLocalStorage", "removeTinyLocalStorage", "clearTinyLocalStorage",
                        "getTinyLocalStorageInfo", "sendTinyLocalStorageToIDE", "setPluginStorage", "getPluginStorage", "removePluginStorage",
                        "clearPluginStorage", "getPluginStorageInfo"), App.class));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaInternalApiBridgeExtension",
                Arrays.asList("internalAPI")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.view.webcontent.WebContentBridgeExtension",
                Arrays.asList("setCanPullDown", "startPullDownRefresh"), Page.class));

        // This class sits in the integration package name but is registered against the
        // businesscommon commonbiz bundle, and that bundle is where it will be looked up.
        manifests.add(makeRaw("android-phone-businesscommon-commonbiz",
                "com.alipay.mobile.nebulax.integration.base.view.webcontent.TransContentBridgeExtension", Arrays.asList("hideTransBack"), Page.class));

        // The continuous-location extension carries an h5plugin class name but is still registered
        // under the integration bundle.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.h5plugin.H5ContinueLocationExtension",
                Arrays.asList("startNewContinuousLocation", "stopNewContinuousLocation"), Page.class));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.TitleBarVisibleBridgeExtension",
                Arrays.asList("setTitlebarVisible")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.ShowMenuBridgeExtension",
                Arrays.asList("showMenu")));

        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.RemoteCallBridgeExtension",
                Arrays.asList("callJsApi")));

        // Collections.singletonList is used for the single action here; the list is immutable,
        // like the fixed-size lists returned by Arrays.asList.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulaappproxy.plugin.tinyapp.TinyAppTypeExtension",
                Collections.singletonList("getTinyAppType")));
        // These action names contain a dot prefix, NBComponent.render and so on. They must match
        // exactly what the JS side sends for native embedded components.
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.mpaas.embedview.NXEmbedViewBridgeExtension",
                Arrays.asList("NBComponent.render", "NBComponent.sendMessage", "NBComponent.remove")));
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppHistoryInfoBridgeExtension",
                Arrays.asList("removeHistoryInfo")));
        manifests.add(makeRaw(bundleName, "com.alipay.mobile.nebulax.integration.base.jsapi.TinyAppCommonInfoExtension",
                Arrays.asList("setAppxVersion")));

        // The JS-inject debug actions are registered only when Constant.DEBUG is true; otherwise
        // getPhoneStateInfo4Debug and switchWebView have no binding from this manifest.
        if (Constant.DEBUG) {
            manifests.add(makeRaw(NEBULAINTEGRATION_BUNDLE_NAME, "com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension",
                    Arrays.asList("getPhoneStateInfo4Debug", "switchWebView")));
        }

        // From here the bundle constant is used directly; it holds the same value as the
        // bundleName local above.
        manifests.add(makeRaw(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.jsapi.CommonBridgeExtensionForEdge",
                Collections.singletonList("setSourceTracingInfo")));

        manifests.add(makeRaw(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.jsapi.KeepAliveBridgeExtension",
                Collections.singletonList("skipKeepAlive")));

        manifests.add(makeRaw(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.WhiteScreenErrorPageExtension",
                Arrays.asList("showWhiteScreenErrorPage", "whiteScreenPageRepair")));

        manifests.add(makeRaw(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.jsapi.DebugTestBridgeExtension",
                Arrays.asList("enableIntegrationTesting")));

        // The debug panel actions come from the core Ariver console bundle. They are added only
        // when NBRemoteDebugUtils reports that the Ariver debug panel is in use, and the check
        // runs on every call to this method.
        if (NBRemoteDebugUtils.useAriverDebugPanel()) {
            manifests.add(makeRaw("com-alibaba-ariver-ariver",
                    "com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension",
                    Arrays.asList("showToggleButton", "toggleDebugPanel", "shouldShowConsoleBtn"), App.class));
        }

        // The returned list is the base manifest's own list object, now extended in place.
        return manifests;
    }

    /**
     * Builds the extension-point registrations by extending the base list in place. Entries are
     * appended in a fixed order: the static Nebula extension list, the static engine extension
     * list, extensions from NebulaExternalConfig, then the explicit entries below. Each
     * ExtensionMetaInfo gives a bundle, an implementation class name and the point interface names
     * it implements, and some entries also pass App.class.
     */
    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensionMetaInfos = super.getExtensions();
        // The two static lists are copied by addAll. Later changes to those static lists do not
        // reach the list returned here.
        extensionMetaInfos.addAll(NebulaExtensionList.extensionList);
        extensionMetaInfos.addAll(EngineExtensionList.extensionList);
        // Extensions contributed through the external config singleton are merged at this point,
        // so they come after the built-in static lists and before the explicit entries below.
        extensionMetaInfos.addAll(NebulaExternalConfig.getInstance().getExtensions());

        // AppxScmDataExtension hooks app restarts and is registered with App.class as its extra
        // argument.
        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.AppxScmDataExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.app.AppRestartPoint"), App.class));
        extensionMetaInfos.add(new ExtensionMetaInfo(
                NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaPermissionGuideExtension",
                Arrays.asList("com.alibaba.ariver.permission.api.extension.PermissionGuildePoint"), App.class));
        // The schema-intercept extension implements the URL-loading decision point and is
        // registered without a scope class, unlike the App.class entries around it.
        extensionMetaInfos.add(new ExtensionMetaInfo(
                NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaSchemaInterceptExtension",
                Arrays.asList("com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint")));

        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.NebulaToastExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.view.ToastPoint")));


        // The WebSocket connect intercept point is implemented here, next to the RVWebSocketProxy
        // registered in getProxies.
        extensionMetaInfos.add(new ExtensionMetaInfo(
                NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.ConnectSocketInterceptExtension",
                Arrays.asList("com.alibaba.ariver.websocket.proxy.ConnectSocketInterceptPoint")));
        // One tracking class is registered for several app lifecycle and page lifecycle points, so
        // a single implementation receives start, leave-hint, enter, hide and exit events.
        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.TrackExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.app.AppStartPoint",
                        "com.alibaba.ariver.app.api.point.app.AppLeaveHintPoint",
                        "com.alibaba.ariver.app.api.point.page.PageEnterPoint",
                        "com.alibaba.ariver.app.api.point.page.PageHidePoint",
                        "com.alibaba.ariver.app.api.point.page.PageExitPoint",
                        "com.alibaba.ariver.app.api.point.page.PageEnterPoint")));

        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.extensions.PageExitInterceptExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.page.PageExitInterceptPoint")));

        // White-screen checking is registered with App.class, and the white-screen error page
        // actions are bound separately in getBridgeExtensions.
        extensionMetaInfos.add(new ExtensionMetaInfo(
                NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.highavailability.WhiteScreenCheckExtension",
                Arrays.asList("com.alipay.mobile.nebulax.engine.common.highavailability.WhiteScreenCheckPoint"), App.class));

        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulaappproxy.tinymenu.state.TinyAppActionStateExtension",
                Arrays.asList("com.alipay.mobile.nebulaappproxy.tinymenu.state.TinyAppActionStatePoint"), App.class));

        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.extensions.NXCallTimeoutHandlerExtension",
                Collections.singletonList("com.alibaba.ariver.engine.common.bridge.NativeCallTimeoutHandlerPoint")));

        // The tiny-menu state extension implements both the native-call dispatch point and the
        // native-call result point, so it sees a call going out and its result coming back.
        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulaappproxy.tinymenu.state.TinyMenuActionStateExtension",
                Arrays.asList(
                        "com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint",
                        "com.alibaba.ariver.engine.api.point.NativeCallResultPoint")));

        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.LocalAuthPermissionExtension",
                Arrays.asList("com.alibaba.ariver.permission.api.extension.LocalAuthPermissionPoint"), App.class));

        // This entry names the nebulawallet bundle, so its class is looked up there rather than in
        // the integration bundle.
        extensionMetaInfos.add(new ExtensionMetaInfo("mobile-nebulawallet",
                "com.alipay.mobile.nebulax.integration.mpaas.extensions.NativeCallResultExtension",
                Arrays.asList("com.alibaba.ariver.engine.api.point.NativeCallResultPoint"), App.class));

        // The two Inside extensions are added only when AppInsideEnvironments reports horizon
        // mode. The check runs on each call, so the result depends on the mode at that moment.
        if (AppInsideEnvironments.isAppInsideHorizonMode()) {
            extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                    "com.alipay.mobile.inside.extension.AromeRecentAppExtension",
                    Arrays.asList("com.alibaba.ariver.resource.api.extension.AppModelInitPoint",
                            "com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint"), App.class));

            extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                    "com.alipay.mobile.inside.extension.AromeBannerExtension",
                    Arrays.asList("com.alibaba.ariver.resource.api.extension.AppModelInitPoint",
                            "com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint"), App.class));
        }

        // AppInfoGetExtension is appended last. It implements AppModelInitPoint, the same point as
        // the two horizon-mode extensions above.
        extensionMetaInfos.add(new ExtensionMetaInfo(NEBULAINTEGRATION_BUNDLE_NAME,
                "com.alipay.mobile.nebulax.integration.base.extensions.AppInfoGetExtension",
                Collections.singletonList("com.alibaba.ariver.resource.api.extension.AppModelInitPoint")));
        return extensionMetaInfos;
    }

    /**
     * Accepts a null list from the base by substituting an empty ArrayList, then appends the
     * IRpcCaller bean. The result is never null.
     */
    @Override
    public List<RVManifest.ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        List<RVManifest.ServiceBeanManifest> manifests = super.getServiceBeans(extensionManager);
        manifests = manifests == null ? new ArrayList<RVManifest.ServiceBeanManifest>() : manifests;

        manifests.add(new RVManifest.ServiceBeanManifest(IRpcCaller.class, new RVProxy.LazyGetter<IRpcCaller>() {
            @Override
            public IRpcCaller get() {
                // The RpcService is looked up by interface name when get() runs, not when the
                // manifest is built. Each get() call then wraps whatever the lookup returned in a
                // new RpcServiceCaller.
                RpcService rpcService = (RpcService) Utils.findServiceByInterface(RpcService.class.getName());
                return new RpcServiceCaller(rpcService);
            }
        }));

        return manifests;
    }

    /**
     * Synchronized so that concurrent first calls cannot each create a NebulaRemoteController.
     * After the first call, every caller receives the same instance.
     */
    @Override
    public synchronized RemoteController getRemoteController() {
        if (mRemoteController == null) {
            mRemoteController = new NebulaRemoteController();
        }
        return mRemoteController;
    }

    /**
     * Returns a new list holding one rule on each call. Every rule created this way reads and
     * writes the same mAppUpdater field of this manifest.
     */
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        List<AppUpdaterFactory.Rule> appUpdaterRules = new ArrayList<AppUpdaterFactory.Rule>();
        appUpdaterRules.add(new AppUpdaterFactory.Rule() {
            @Override
            public synchronized IAppUpdater findUpdater(String appId, Bundle startParams) {
                // Launches whose start parameters resolve to the Taobao instance type get null
                // from this rule, and both the prefetch lookup and the shared updater are skipped.
                if (MultiInstanceUtils.getInstanceTypeFromParam(startParams) == InstanceType.TAOBAO) {
                    return null;
                }
                // A per-app prefetched updater takes priority. For example, if app "A" has one,
                // that object is returned and a debug trace is logged, and the shared updater is
                // neither created nor touched.
                IAppUpdater updater = NebulaXResource.getPrefetchUpdater(appId);
                if (updater != null) {
                    LoggerFactory.getTraceLogger().debug("NebulaX.AriverRes",
                            "findUpdater hit prefetchUpdater " + appId);
                    return updater;
                }
                // Without a prefetched updater, all app ids share one NebulaAppUpdater. For
                // example, app "B" creates it, and a later call for app "C" returns the same
                // object.
                if (mAppUpdater == null) {
                    mAppUpdater = new NebulaAppUpdater();
                }
                return mAppUpdater;
            }
        });
        return appUpdaterRules;
    }
}
