/*
 * Serves an app's main package through CCDN, on top of the local storage that BaseStoragePackage
 * provides. The constructor takes the app model from the ResourceContext and derives three values
 * from it: an anchor URL (subPackages "whole", or else the package URL), the CDN host (from the
 * vhost) and a CCDN prefix (the anchor plus "@"). In a tiny process it also reports app start to
 * the CCDN package service, and teardown reports app exit. get first tries local storage; for URLs
 * under the CDN host it then swaps the host for the prefix and tries CCDN content, then an online
 * fetch. After parsing, a one-time notification rewrites the template id in api_permission and
 * fires PackageParsedPoint.
 */
package com.alipay.mobile.nebulax.resource.content;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.NetworkStream;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.OnlineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.PackageParsedPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.content.BaseStoragePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.network.ccdn.api.CCDN;
import com.alipay.mobile.network.ccdn.api.CCDNContext;
import com.alipay.mobile.network.ccdn.api.PackageService;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装ccdn的package，方便统一处理
 *
 */
public final class CcdnMainPackage extends BaseStoragePackage {


    /**
     * Vhost with trailing slashes removed; get only handles URLs that start with this value.
     */
    private String cdnHost = null;
    /**
     * Anchor URL without trailing slashes plus "@"; in get it takes the place of cdnHost to build
     * the CCDN URL.
     */
    private String cdnPrefix = null;
    /**
     * Set only in a tiny process by the constructor, and used by teardown to report app exit.
     */
    private PackageService packageService = null;

    /**
     * Entry URL passed to TinyAppInfo on both app start and app exit, so both calls describe the
     * same app.
     */
    private String anchorUrl;

    /**
     * Assigned only when an AppModel was found; afterParsePackage throws if it is still null.
     */
    ResourceContext resourceContext;

    private AppModel appModel;

    /**
     * Makes notifyResourceParsed run its body once, however many times afterParsePackage is
     * called.
     */
    private AtomicBoolean notifiedFlag = new AtomicBoolean(false);

    /**
     * Counts trailing '/' characters from the end and cuts them off, so "host//" gives "host" and
     * "host" stays "host".
     */
    private static String stripTrailingSlashes(String str) {
        int i = 0;
        while (str.charAt(str.length()-1 -i) == '/') {
            i++;
        }
        return str.substring(0, str.length()-i);
    }

    public CcdnMainPackage(ResourceContext resourceContext) {
        if (resourceContext != null) {
            appModel = resourceContext.getMainPackageInfo();
        }

        if (appModel != null) {
            //assign anchorUrl,host,prefix
            JSONObject subPackages  = appModel.getAppInfoModel().getSubPackages();
            if(subPackages != null){
                anchorUrl = JSONUtils.getString(subPackages, "whole", null);
            }
            // An empty or missing "whole" entry falls back to the package URL from the app info.
            if (TextUtils.isEmpty(anchorUrl)) {
                RVLogger.d("CCDNMainPackage", "use final packageUrl as anchor");
                anchorUrl = appModel.getAppInfoModel().getPackageUrl();
            } else {
                RVLogger.d("CCDNMainPackage", "use subPackage.whole as anchor");
            }
            cdnHost = stripTrailingSlashes(appModel.getAppInfoModel().getVhost());

            // For example, an anchor "pkg/" gives the prefix "pkg@".
            cdnPrefix = stripTrailingSlashes(anchorUrl) + "@";

            this.resourceContext = resourceContext;
        }

        // CCDN start registration happens only inside the tiny-app process; elsewhere
        // packageService stays null and teardown does nothing.
        if (ProcessUtils.isTinyProcess()) {
            try {
                CCDNContext ccdnContext = CCDN.createContext();
                TinyAppInfo tinyAppInfo = new TinyAppInfo(appModel.getAppId(), appModel.getAppVersion());
                tinyAppInfo.setEntryUrl(anchorUrl);
                packageService = ccdnContext.getPackageService(true);
                packageService.onAppStart(tinyAppInfo);
            } catch (Throwable t) {
                RVLogger.e("CCDNMainPackage", "ccdn onAppStart exception!", t);
            }
        }

        // follow normal resource package, count down the lock when initialized, or else would block.
        getParseLock().countDown();
        // With both locks already released and waitForSetup/waitForParse overridden as no-ops,
        // callers never wait on this package.
        getSetupLock().countDown();
    }

    @Override
    public final String appId() {
        return appModel != null ? appModel.getAppId() : "";
    }

    @Override
    public final String version() {
        return appModel != null ? appModel.getAppVersion() : "";
    }

    @Override
    public final void reload() {
        // do nothing.
    }

    /**
     * Plugin URLs return null at once. Other URLs go to local storage first, and to CCDN only for
     * URLs on the current CDN host. A null result lets the caller fall back to another source.
     */
    @Override
    public final Resource get(ResourceQuery resourceQuery) {
        if (resourceQuery.pureUrl.contains("__plugins__")) {
            RVLogger.d("CCDNMainPackage", "skip plugin load for ccdn!");
            return null; // skip plugin load for ccdn
        }
        // Rewrites the caller's query in place, so the host-prefixed URL is what super.get and the
        // host check below see.
        boolean autoComplete = resourceQuery.isNeedAutoCompleteHost() && !TextUtils.isEmpty(cdnHost);
        if (autoComplete) {
            resourceQuery.pureUrl = FileUtils.combinePath(cdnHost, resourceQuery.pureUrl);
        }
        Resource res = super.get(resourceQuery);
        if (res != null) {
            return res;
        }
        // Results are stored under this host-based URL, not under the CCDN URL that is actually
        // fetched.
        String queryUrl = resourceQuery.pureUrl;
        if (cdnHost != null && resourceQuery.pureUrl.startsWith(cdnHost)) {
            //only deal with request of current host, reject other request
            String ccdnUrl = resourceQuery.pureUrl.replace(cdnHost, cdnPrefix);
            RVLogger.d("CCDNMainPackage", "get ccdn url: " + ccdnUrl);

            // The service is fetched again on each call, separately from the field that the
            // constructor set.
            PackageService packageService = CCDN.createContext().getPackageService(true);
            if (packageService != null && packageService.isSyncPackageResourceAPIAvailable()) {
                byte[] content = packageService.getResourceContent(ccdnUrl, appId());
                if (content != null && content.length > 0) {
                    RVLogger.d("CCDNMainPackage", "get ccdn getResourceContent for url: " + resourceQuery.pureUrl);
                    Resource resource =      new OfflineResource(queryUrl, content);
                    return resource;
                } else {
                    // The cache-only switch is on by default ("yes"). When it is on, an empty
                    // synchronous result for a URL ending in one of the known cache resources
                    // returns null instead of going online.
                    String enableCCDNCacheOnly = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableCCDNCacheOnly", "yes");
                    if ("yes".equalsIgnoreCase(enableCCDNCacheOnly)) {
                        boolean isCache = false;
                        for (String cache : NXResourceUtils.getCacheResources()) {
                            if (ccdnUrl.endsWith(cache)) {
                                isCache = true;
                                break;
                            }
                        }
                        if (isCache) {
                            RVLogger.d("CCDNMainPackage", "get ccdn getResourceContent return null for url: " + resourceQuery.pureUrl);
                            return null;
                        }
                    }
                }
            }
            // Marked as a package request and tagged with the app id header, so the CCDN URL is
            // fetched over the network.
            OnlineResource onlineResource = new OnlineResource(ccdnUrl, null);
            onlineResource.setPackageRequest(true);
            onlineResource.addRequestHeader("x-mass-tappid", appId());
            InputStream inputStream = onlineResource.getStream();
            if (inputStream instanceof NetworkStream) {
                InputStream realStream = ((NetworkStream) inputStream).getRealStream();
                // No underlying stream means the network request did not yield content, so null is
                // returned and the package fallback takes over.
                if (realStream == null) {
                    //make package fallback
                    RVLogger.d("CCDNMainPackage", "get ccdn not available for url: " + resourceQuery.pureUrl);
                    return null;
                } else {
                    // need to make OfflineResource
                    byte[] content = onlineResource.getBytes();
                    // Reads the bytes now and wraps them as an offline resource under the
                    // host-based URL.
                    return new OfflineResource(queryUrl, content);
                }
            } else {
                // a stream that is not a network stream is used as is
                return onlineResource;
            }
        }
        return null;
    }

    @Override
    public final void setup(boolean preload) {
        // do setup. currently do nothing.
    }

    @Override
    public final boolean isPrepareDone() {
        return true;
    }

    @Override
    public final void waitForSetup() {
        // do nothing.
    }

    @Override
    public final void waitForParse() {
        // do nothing.
    }

    @Override
    public final boolean needWaitForSetup() {
        return false;
    }

    @Override
    public final void teardown() {
        if (ProcessUtils.isTinyProcess()) {
            if (packageService != null) {
                try {
                    // Builds the same app id, version and entry URL that were sent with
                    // onAppStart.
                    TinyAppInfo tinyAppInfo = new TinyAppInfo(appModel.getAppId(), appModel.getAppVersion());
                    tinyAppInfo.setEntryUrl(anchorUrl);
                    packageService.onAppExit(tinyAppInfo);
                } catch (Throwable t) {
                    RVLogger.e("CCDNMainPackage", "ccdn onAppExit exception!", t);
                }
            }
        }
    }

    /**
     * Parsing requires a resource context; otherwise it fails before the base class parses
     * anything.
     */
    @Override
    protected final void afterParsePackage(ParseContext parseContext) {
        if (resourceContext == null) {
            throw new IllegalStateException("MainResource parse need resource context");
        }
        super.afterParsePackage(parseContext);
        notifyResourceParsed();
    }

    private void notifyResourceParsed() {
        // getAndSet makes the check and the update one atomic step, so concurrent callers cannot
        // both pass.
        if (notifiedFlag.getAndSet(true)) {
            return; // ignore
        }
        // The template id is replaced before extensions are notified, so listeners see the
        // rewritten api_permission.
        replaceTemplateId();

        PackageParsedPoint point = ExtensionPoint.as(PackageParsedPoint.class).node(resourceContext.getApp()).create();
        point.onResourceParsed(resourceContext.getMainPackageInfo(), this);
    }

    /**
     * 替换应用从模版应用上下载的 api_permission 文件中的模版 appId
     */
    private void replaceTemplateId() {
        if (resourceContext == null) {
            return;
        }
        AppModel appModel = resourceContext.getMainPackageInfo();
        if (appModel == null) {
            return;
        }
        TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
        if (templateConfigModel != null && templateConfigModel.isTemplateValid()) {
            // Loads api_permission through this package's own get with host completion, so it
            // resolves against the CDN host like any other app file.
            Resource apiResource = get(ResourceQuery.asUrl("api_permission").setNeedAutoCompleteHost());
            if (apiResource != null) {
                //change template
                try {
                    String config = new String(apiResource.getBytes(), "UTF-8");
                    // Replaces every occurrence of the template app id in the decoded text with
                    // this app's id, then stores the result back into the same resource.
                    config = config.replace(templateConfigModel.getTemplateId(), appId());
                    apiResource.setBytes(config.getBytes());
                } catch (UnsupportedEncodingException e) {
                    RVLogger.e("CCDNMainPackage", "change api_permission error!", e);
                }
            }
            RVLogger.d("CCDNMainPackage", "change api_permission to template: " + templateConfigModel.getTemplateId());
        }
    }

    @Override
    protected final String getLogTag() {
        return "CCDNMainPackage@" + appId();
    }
}
