/*
 * Ties a running app to its resource context: it binds resource packages to that context, marks
 * page entry, and announces the first page of each instance with a local broadcast. setNode must
 * run first, since it looks up the context by app id, and the page, package and header methods all
 * use that context. Packages reach the context in two ways: on request through
 * setupResourcePackage, and from the package-id response header. In the tiny process or Inside,
 * app start also caches the app info passed in the scene params.
 */
package com.alipay.mobile.nebulax.resource.biz.runtime;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * NebulaX App Resource Extension
 */
public class AppResourceExtension implements AppStartPoint, PageEnterPoint, NodeAware<App>, ReceivedHeaderPoint {

    private ResourceContext resourceContext;
    /**
     * Kept per instance, so each extension object sends the tiny-app-create broadcast at most
     * once.
     */
    private boolean broadcastSent = false;

    @Override
    public void setNode(WeakReference<App> ref) {
        resourceContext = ResourceContextManager.getInstance().get(ref.get().getAppId());
    }

    @Override
    public void onFinalized() {
        //do nothing
    }

    @Override
    public void onInitialized() {
        //do nothing
    }

    @Override
    public void onAppStart(App app) {
        //在tiny进程或Inside环境下，用启动参数中的appInfo更新缓存
        if (ProcessUtils.isTinyProcess() || InsideUtils.isInside()) {
            Bundle startParams = app.getSceneParams();
            AppModel appInfo = (AppModel) BundleUtils.getParcelable(startParams, "appInfo");
            // An absent or null appInfo leaves the cache unchanged.
            if (null != appInfo) {
                AppInfoStorage.getInstance().putCache(appInfo);
            }
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onPageEnter(Page page) {
        // Set on every page entry, before the one-time broadcast check.
        resourceContext.hasPageEntered = true;
        if (broadcastSent) {
            return;
        }
        broadcastSent = true;
        // 发送一条广播出去，仅当小程序创建时发送（一次性的）
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(NXResourceUtils.getAppContext());
        Intent intent = new Intent();
        intent.setAction("com.alipay.mobile.nebula.tinyAppCreate");
        intent.putExtra("appId", resourceContext.getAppId());
        intent.putExtra("appVersion", resourceContext.getAppVersion());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * A package already in the global pool wins and is returned without binding. Otherwise the id
     * is added to this context's list and attached once, and the result comes from the per-app
     * pool. Synchronized so that concurrent calls on one instance cannot add and attach the same
     * id twice.
     */
    synchronized ResourcePackage setupResourcePackage(String packageId) {
        // 是否提前命中了全局资源包？
        if (GlobalPackagePool.getInstance().contains(packageId)) {
            RVLogger.d("NebulaX.AriverRes:AppResourceExtension", "setupResourcePackage " + packageId + " already contains in global package pool");
            return GlobalPackagePool.getInstance().getPackage(packageId);
        }
        // 尚未绑定的资源包才需要绑定
        if (!resourceContext.getResourcePackages().contains(packageId)) {
            resourceContext.getResourcePackages().add(packageId);
            ResourcePackagePool.getInstance().attach(packageId, resourceContext);
        }
        return ResourcePackagePool.getInstance().getPackage(packageId);
    }

    @Override
    public void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }
        if (headers.containsKey("x-ap-pkg-id")) {
            List<String> pkgIds = headers.get("x-ap-pkg-id");
            if (pkgIds != null && pkgIds.size() != 0) {
                if (!TextUtils.isEmpty(pkgIds.get(0))) {
                    RVLogger.d("NebulaX.AriverRes:AppResourceExtension", "onReceivedResponseHeader got " + "x-ap-pkg-id" + ": " + pkgIds.get(0));
                    // Only the first header value is used, read as a comma-separated list; e.g. "
                    // a, ,b" attaches a and b and skips the blank entry. Unlike
                    // setupResourcePackage, these ids are not added to the context's package list.
                    String[] pkgArr = pkgIds.get(0).split(",");
                    for (String pkgId : pkgArr) {
                        String trimmedPkgId = pkgId.trim();
                        if (!TextUtils.isEmpty(trimmedPkgId)) {
                            ResourcePackagePool.getInstance().attach(trimmedPkgId, resourceContext);
                        }
                    }
                }
            }
        }
    }
}
