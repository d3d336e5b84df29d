/*
 * Loads a single-page Cube view from script URLs in the start params. load records the target URL,
 * and for a CKSingleView it calls loadSpaCube, which fetches and joins the scripts on a background
 * executor through loadScripts. The combined JS is then handed to the view together with an
 * options Bundle. A failure at any stage becomes a page load error posted to the main thread: no
 * resource URLs, empty script text, or an error the view client reports. Error codes -1 and -2
 * also fire the SPA error extension point. targetUrl, ckView and the page are read by both the
 * caller and the background task.
 */
package com.alipay.mobile.nebulax.engine.cube.spa;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeResourceLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeSpaErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.NXBaseViewCubeView;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKBaseView;
import com.antfin.cube.cubecore.api.CKClient;
import com.antfin.cube.cubecore.api.CKSingleView;
import com.antfin.cube.cubecore.api.CKView;

public class SpaCubeView extends NXBaseViewCubeView {
    private final String logTag = NXUtils.LOG_TAG + ":NXSpaCubeView";

    public SpaCubeView(CubeEngineProxy cubeEngineProxy, Activity activity, Node node, CKApp CKApp, CreateParams createParams) {
        super(cubeEngineProxy, activity, node, CKApp, createParams);
    }

    private void notifyPageLoadError(final String targetUrl, final int errorCode, final String errorMessage,
                                     final String errorStack) {
        // Posting to the main thread matters because this is also called from the background load
        // task.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ExtensionPoint.as(PageLoadErrorPoint.class).node(getPage()).create()
                        .onPageLoadError(targetUrl, errorCode, errorMessage, errorStack);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        RVLogger.d(logTag, "nx cube view load url=" + loadParams.url);
        // This is stored first because the background task and the client error callbacks read
        // targetUrl later.
        targetUrl = loadParams.url;
        // Only a single view gets the script load and the page-start notice; any other view type
        // goes straight to the scroll listener and the status update.
        if (ckView instanceof CKSingleView) {
            loadSpaCube();
            if (mH5Page.getPageData() != null) {
                // The page-start URL is taken from the start params' "url", not from
                // loadParams.url.
                String url = BundleUtils.getString(mCreateParams.startParams, "url");
                mH5Page.getPageData().onPageStarted(url);
            }
        }
        // Only offsetX and offsetY reach the callback; oldScrollY and scrollY are dropped.
        if (null != scrollChangedCallback) {
            ckView.setScrollListener(new CKView.CKScrollListener() {
                public void onScroll(int offsetX, int offsetY, int oldScrollY, int scrollY) {
                    scrollChangedCallback.onScroll(offsetX, offsetY);
                }
            });
        }

        RVLogger.d(logTag, "ckview create result="+ckView);
        // The page is marked finished as soon as the load is dispatched, while the scripts may
        // still be loading in the background.
        getBackPerform().updatePageStatus(CommonBackPerform.FINISHED);
    }


    public void loadSpaCube() {
        // The scripts are joined in the order of this array.
        final String[] resourceUrls = mCreateParams.startParams.getStringArray("cube_resources");
        if (null != resourceUrls && resourceUrls.length > 0) {
            if (RVKernelUtils.isDebug()) {
                RVLogger.d(logTag, "loadSPA,resourecUrls is \t " + TextUtils.join(";", resourceUrls));
            }
            // start and end surround only the submission; the task itself runs later on the
            // URGENT_DISPLAY executor.
            TaskControlManager.getInstance().start();
            ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(logTag, "begin load cube \t " + targetUrl);
                    final String appJs = loadScripts(resourceUrls, true);
                    RVLogger.d(logTag, "end load cube \t " + targetUrl);
                    final CKSingleView singleView = (CKSingleView) ckView;
                    // The page can be destroyed while the scripts load, and in that case the load
                    // is abandoned without reporting an error.
                    if (null == ckView || getPage() == null) {
                        RVLogger.d(logTag, "page has destroy");
                    } else if (!TextUtils.isEmpty(appJs)) {
                        singleView.setClient(new CKClient() {
                            public void onViewLoadSucceed(CKBaseView ckBaseView) {
                                RVLogger.d(logTag, "onViewLoadSuccess \t " + targetUrl);
                            }

                            public void onViewLoadError(CKBaseView ckBaseView, int errorCode, String message) {
                                // Codes -1 and -2 also fire CubeSpaErrorPoint, -3 only reports,
                                // and any other code reports with a null message.
                                String errorMsg = null;
                                if (errorCode == -1) {
                                    errorMsg = "系统未知错误";
                                    ExtensionPoint.as(CubeSpaErrorPoint.class).node(getPage()).create().onSpaError(mAriverPage);
                                } else if (errorCode == -3) {
                                    errorMsg = "网络错误";
                                } else if (errorCode == -2) {
                                    errorMsg = "页面解析错误";
                                    ExtensionPoint.as(CubeSpaErrorPoint.class).node(getPage()).create().onSpaError(mAriverPage);
                                }
                                notifyPageLoadError(targetUrl, errorCode, errorMsg, "请退出重试");
                                RVLogger.d(logTag, "load cube spa error in client\t " + message);
                            }
                        });
                        RVProxy.get(EventTracker.class).stub(getPage(), "ck_spa_load_appjs");
                        RVLogger.d(logTag, "beginLoad cubejs "+ targetUrl);
                        Bundle startParams = getStartParams();
                        Bundle options = new Bundle();
                        // The options sent with the JS are protocol 1, a user agent built from the
                        // activity and start params, the start params themselves, and the app id.
                        options.putInt("protocol", 1);
                        String userAgent = UAUtil.getUA(getActivity(), startParams, true);
                        options.putString("userAgent", userAgent);
                        options.putBundle("startupParams", startParams);
                        options.putString("CubeKitTinyAppId", getAppId());
                        // documentUrl is added when enableCubeSPA has any non-empty value or
                        // enableCubeView equals "yes" in any letter case; for example "YES"
                        // qualifies and "no" does not.
                        if (!TextUtils.isEmpty(BundleUtils.getString(startParams, "enableCubeSPA")) ||
                                "yes".equalsIgnoreCase(BundleUtils.getString(startParams, "enableCubeView"))) {
                            options.putString("documentUrl", BundleUtils.getString(startParams, "url"));
                        }
                        singleView.load(appJs, options);
                    } else {
                        RVLogger.d(logTag, "load cube spa failed appcube js is empty\t " + targetUrl);
                        // Empty script text is reported with code -1.
                        notifyPageLoadError(targetUrl, -1, "网络错误", "请退出重试");
                    }
                }
            });
            TaskControlManager.getInstance().end();
        } else {
            // With no resource URLs the tracking stub still fires on the page, and then code -1 is
            // reported without starting any background work.
            RVProxy.get(EventTracker.class).stub(mH5Page, "ck_spa_load_appjs");
            RVLogger.d(logTag, "page load error\t " + targetUrl + " mCreateParams.resourceUrls is empty");
            notifyPageLoadError(targetUrl, -1, "系统内部错误", "请退出重试");
        }
    }

    /**
     * Returns null only for a null or empty array. Otherwise it returns the text of each script
     * that loaded, with a newline after each; if nothing loaded, the result is an empty string.
     */
    protected String loadScripts(String[] scripts, boolean isMainDoc) {
        if (scripts == null || scripts.length <= 0) {
            return null;
        }

        StringBuilder appJsBuilder = new StringBuilder();
        for (String script : scripts) {
            // Each script is loaded inside its own try block, so a failure is logged and drops
            // only that script while the later ones still load.
            try {
                // For this one app id the scripts come from CubeResourceLoadPoint, which is
                // created as nullable; with no implementation, the script is skipped.
                if ("20000067".equalsIgnoreCase(getAppId())) {
                    CubeResourceLoadPoint loadPoint =
                            ExtensionPoint.as(CubeResourceLoadPoint.class).node(mAriverPage).nullable().create();
                    if (null != loadPoint) {
                        appJsBuilder.append(loadPoint.load(script));
                        appJsBuilder.append("\n");
                    }
                } else {
                    ResourceLoadPoint loadPoint =
                            ExtensionPoint.as(ResourceLoadPoint.class).node(mAriverPage).create();
                    // The script string is parsed as the URI and also kept as the origin URL, and
                    // the page is given as the source node.
                    Resource resource = loadPoint.load(ResourceLoadContext.newBuilder()
                            .uri(Uri.parse(script))
                            .isMainDoc(isMainDoc)
                            .originUrl(script)
                            .sourceNode(mAriverPage)
                            .build());
                    if (resource != null) {
                        // The bytes are decoded with the platform default charset, and a null
                        // resource skips the script.
                        appJsBuilder.append(new String(resource.getBytes()));
                        appJsBuilder.append("\n");
                    }
                }
            } catch (Exception e) {
                RVLogger.e(logTag, "load script string exception ", e);
            }
        }
        return appJsBuilder.toString();
    }
}
