/*
 * Extends the base mini-app manifest so that each registry list it returns holds the superclass
 * entries plus this SDK's own: four lazily built proxies, two fixed bridge extensions, an app
 * life-cycle extension, and any bridge extensions, extensions and embed views declared by host
 * manifest classes. Those host classes are found through the application meta-data. Each key in
 * miniManifest is looked up, and a non-empty value is loaded by reflection as a CNViewManifest and
 * asked for its entries. The three reflective methods repeat the same lookup on their own, so each
 * call creates fresh manifest instances.
 */
package com.milavan.minisdk.extension;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.AriverManifest;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.point.PageBackInterceptPoint;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.proxy.CustomResourceNetworkProxyImpl;
import com.milavan.minisdk.proxy.MiniRVBridgeInterceptProxy;
import com.milavan.minisdk.proxy.RVNativePermissionRequestProxyImpl;
import com.milavan.minisdk.proxy.TinyAppInnerProxyImpl;
import com.milavan.minisdk.temp.CNViewManifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniAppManifest extends AriverManifest {

    /**
     * Bundle name given to every ExtensionMetaInfo that getExtensions adds, both the fixed
     * life-cycle entry and the entries driven by meta-data.
     */
    private static final String BUNDLE_INTEGRATION = "mobile-cn-integration";

    /**
     * Meta-data keys that all three reflective methods scan in list order. The order sets the
     * order of appended entries and, for embed views, which class wins when two manifests declare
     * the same type.
     */
    static List<String> miniManifest = new ArrayList<>();

    static {
        // Each key is read as a string meta-data entry; a key absent from the host application
        // yields null and is skipped.
        miniManifest.add("sto_mini_manifest");
        miniManifest.add("dp_mini_manifest");
        miniManifest.add("he_mini_manifest");
        miniManifest.add("cn_mini_manifest");
        miniManifest.add("he_scanner_mini_manifest");
        miniManifest.add("hybridx_mini_manifest");
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // The superclass list is appended to directly, so the base proxies stay registered and
        // these four follow them.
        List<RVManifest.IProxyManifest> ret = super.getProxies();
        //自定义小程序 的 TinyAppInnerProxy
        ret.add(new RVManifest.LazyProxyManifest(TinyAppInnerProxy.class, new RVProxy.LazyGetter<TinyAppInnerProxy>() {
            // Construction is deferred to get(), which builds a new implementation on each call,
            // so nothing is instantiated while the list itself is being assembled.
            @Override
            public TinyAppInnerProxy get() {
                return new TinyAppInnerProxyImpl();
            }
        }));
        ret.add(new RVManifest.LazyProxyManifest(RVBridgeInterceptProxy.class, new RVProxy.LazyGetter<RVBridgeInterceptProxy>() {
            @Override
            public RVBridgeInterceptProxy get() {
                return new MiniRVBridgeInterceptProxy();
            }
        }));
        ret.add(new RVManifest.LazyProxyManifest(RVNativePermissionRequestProxy.class, new RVProxy.LazyGetter<RVNativePermissionRequestProxy>() {
            @Override
            public RVNativePermissionRequestProxy get() {
                return new RVNativePermissionRequestProxyImpl();
            }
        }));
        ret.add(new RVManifest.LazyProxyManifest(NXResourceNetworkProxy.class, new RVProxy.LazyGetter<NXResourceNetworkProxy>() {
            @Override
            public NXResourceNetworkProxy get() {
                return new CustomResourceNetworkProxyImpl();
            }
        }));
        return ret;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        System.out.println("=====================MiniAppManifest:getBridgeExtensions");
        List<BridgeExtensionManifest> ret = super.getBridgeExtensions();
        // The sendLink action is served by LinkBridgeExtension at page scope and is appended
        // before any entries driven by meta-data.
        ret.add(BridgeExtensionManifest.makeRaw("mobile-nebulainside",
                LinkBridgeExtension.class.getName(),
                Arrays.asList("sendLink"),
                Page.class));
        // An outer failure, such as the package lookup throwing NameNotFoundException, skips every
        // meta-data entry but still reaches the dp registration below, so the fixed extensions are
        // still returned.
        try {
            PackageManager packageManager = MiniConfig.getInstance().getApplication().getPackageManager();
            ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(MiniConfig.getInstance().getApplication()
                                    .getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; getString then throws
            // inside the per-key try, which logs the error and moves to the next key.
            Bundle bundle = appInfo.metaData;
            for (String key: miniManifest) {
                try {
                    // Each key has its own try, so a missing class, a class that is not a
                    // CNViewManifest or a failing constructor drops only that key's entries.
                    String className = bundle.getString(key);
                    if (!TextUtils.isEmpty(className)) {
                        // Class.forName plus newInstance needs a public no-argument constructor,
                        // and a new instance is made on every call of this method.
                        CNViewManifest view = (CNViewManifest) Class.forName(className).newInstance();
                        List<CNViewManifest.BridgeExtensionModel> extensions = view.getBridgeExtensions();
                        if (extensions != null) {
                            for(CNViewManifest.BridgeExtensionModel bridgeExtensionModel : extensions) {
                                // Each model's className and filter become one page-scoped bridge
                                // extension; for example, a model with filter ["scan"] routes the
                                // action scan to its class.
                                ret.add(BridgeExtensionManifest.makeRaw("mobile-nebulainside",
                                        bridgeExtensionModel.className,
                                        bridgeExtensionModel.filter,
                                        Page.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dp is registered last, after all meta-data entries, and routes to TempBridgeExtension,
        // which hands it to plugins.
        ret.add(BridgeExtensionManifest.makeRaw("mobile-nebulainside",
                TempBridgeExtension.class.getName(),
                Arrays.asList("dp"),
                Page.class));
        return ret;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        System.out.println("==============================getExtensions");
        List<ExtensionMetaInfo> ret = super.getExtensions();

        // CNInsidePageLifeCycleExtension is bound at app scope to two extension points: activity
        // results and page back interception.
        ret.add(new ExtensionMetaInfo(BUNDLE_INTEGRATION,
                CNInsidePageLifeCycleExtension.class.getName(),
                Arrays.asList(ActivityResultPoint.class.getName(), PageBackInterceptPoint.class.getName()),
                App.class));


        try {
            PackageManager packageManager = MiniConfig.getInstance().getApplication().getPackageManager();
            ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(MiniConfig.getInstance().getApplication()
                                    .getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            for (String key: miniManifest) {
                try {
                    String className = bundle.getString(key);
                    if (!TextUtils.isEmpty(className)) {
                        CNViewManifest view = (CNViewManifest) Class.forName(className).newInstance();
                        // Same meta-data scan as getBridgeExtensions, but it reads getExtensions
                        // from each manifest. The model's filter is passed as the list of
                        // extension point names, and entries bind to App instead of Page.
                        List<CNViewManifest.BridgeExtensionModel> extensions = view.getExtensions();
                        if (extensions != null) {
                            for(CNViewManifest.BridgeExtensionModel bridgeExtensionModel : extensions) {
                                ret.add(new ExtensionMetaInfo(BUNDLE_INTEGRATION,
                                        bridgeExtensionModel.className,
                                        bridgeExtensionModel.filter,
                                        App.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        System.out.println("=====================MiniAppManifest:getEmbedViews");
        // The superclass may return null here, so an empty map is substituted before manifest
        // entries are merged.
        Map<String, EmbedViewMetaInfo> ret = super.getEmbedViews();
        if (ret == null) {
            ret = new HashMap<>();
        }
        try {
            PackageManager packageManager = MiniConfig.getInstance().getApplication().getPackageManager();
            ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(MiniConfig.getInstance().getApplication()
                                    .getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            for (String key: miniManifest) {
                try {
                    String className = bundle.getString(key);
                    if (!TextUtils.isEmpty(className)) {
                        CNViewManifest manifest = (CNViewManifest) Class.forName(className).newInstance();
                        Map<String, String> embedViews = manifest.getEmbedViews();
                        if (embedViews != null) {
                            for(Map.Entry<String, String> item : embedViews.entrySet()) {
                                String type = item.getKey();
                                String name = item.getValue();
                                // Keys are embed view types and values are class names. put
                                // overwrites, so when two manifests declare one type, the one
                                // whose key comes later in miniManifest wins, and a superclass
                                // entry of that type is replaced too.
                                ret.put(type, new EmbedViewMetaInfo("", name));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
