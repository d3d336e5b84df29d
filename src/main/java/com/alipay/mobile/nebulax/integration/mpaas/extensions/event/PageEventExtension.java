/*
 * Handles page-level events: closing the page (plain and tab variants), reporting engine errors,
 * and loading a URL. It also dispatches a stopLoading action, which stops the current WebView
 * load. Every action is looked up against the current page at call time and quietly does nothing
 * when the page is gone. executeSendEvent returns false for every action, including unknown ones.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions.event;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.base.extensions.BaseEventExtension;

import java.util.Set;

public class PageEventExtension extends BaseEventExtension {

    private static String logTag = "NebulaX.AriverInt:PageEventExtension";

    public static final String H5_PAGE_CLOSE = "h5PageClose";

    public static final String H5_PAGE_DO_LOAD_URL = "h5PageDoLoadUrl";

    @Override
    public void onPrepare(Set<String> SUPPORTED_EVENTS) {
        SUPPORTED_EVENTS.add(H5_PAGE_CLOSE);
        // The tab close variant is handled exactly like the plain close below.
        SUPPORTED_EVENTS.add("h5PageClose_tab");
        SUPPORTED_EVENTS.add("h5PageAbnormal");
        SUPPORTED_EVENTS.add(H5_PAGE_DO_LOAD_URL);
    }

    @Override
    public boolean executeSendEvent(String action, JSONObject params) {
        RVLogger.d(logTag, "page  event process ,action=" + action + "  params=" + params);
        if (TextUtils.equals(H5_PAGE_CLOSE, action) || TextUtils.equals("h5PageClose_tab", action)) {
            closePage();
        } else if (TextUtils.equals("stopLoading", action)){
            stopLoading2();
        } else if (TextUtils.equals("h5PageAbnormal", action)) {
            pageAbnormal(params);
        } else if (TextUtils.equals(H5_PAGE_DO_LOAD_URL, action)) {
            doLoadUrl(params);
        }
        return false;
    }

    /**
     * errorType and errorCode stay null when params is null. The message attribute is
     * String.valueOf(params), so a null params is reported as the text "null".
     */
    void pageAbnormal(JSONObject params) {
        String abnormalType = null;
        String code = null;
        if (params != null) {
            abnormalType = params.getString("errorType");
            code = params.getString("errorCode");
        }
        RVProxy.get(EventTracker.class).error(getPage(), "WebEngineError", abnormalType)
                .putAttr(EventAttr.Key_abnormalCode, code).putAttr(EventAttr.Key_abnormalMsg, String.valueOf(params));
    }

    /**
     * called by customized stopLoading event
     */
    private void stopLoading2() {
        if(getPage() == null){
            return;
        }
        // Assumes the page's render is a BaseNebulaRender; any other render type would fail this
        // cast.
        BaseNebulaRender render = (BaseNebulaRender) getPage().getRender();
        if (render != null && render.getH5WebView() != null) {
            render.getH5WebView().stopLoading();
        }
    }

    private void closePage() {
        Page page = getPage();
        if (page == null) {
            return;
        }
        // When stock-trade logging is on, the closing page's URI is stored in the static refer
        // field before the exit. This keeps it readable after the page is gone.
        if(H5Logger.enableStockTradeLog()) {
            H5Refer.referUrl = page.getPageURI();
        }
        if(Nebula.DEBUG) RVLogger.d(logTag, "page  close, setRefer : "+ H5Refer.referUrl);
        page.exit(true);
    }

    private void doLoadUrl(final JSONObject params) {
        RVLogger.d(logTag, "doLoadUrl: " + params);
        // The work is posted to the main thread, so the page may exit before it runs; that is why
        // the check inside repeats the exit test.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getPage() == null || getPage().isExited()) {
                    RVLogger.d(logTag, "doLoadUrl return because getPage exited!" + String.valueOf(getPage()));
                    return;
                }
                String url = H5Utils.getString(params, "url");
                boolean forceLoad = H5Utils.getBoolean(params, "force", false);
                H5Page h5Page = getH5Page();
                // The option menu is shown again only when the URL does not allow hiding it, the
                // page is not a tiny app, and a title bar exists.
                if(!H5Utils.canHideOptionMenu(url) && h5Page != null && !BundleUtils.getBoolean(h5Page.getParams(), "isTinyApp", false)
                        && h5Page.getH5TitleBar() != null){
                    RVLogger.d(logTag, "load url canHideOptionMenu showOptionMenu");
                    h5Page.getH5TitleBar().showOptionMenu(true);
                }
                // Without "force" set to true, only the option-menu step runs and no load is
                // started.
                if (forceLoad) {
                    LoadParams loadParams = new LoadParams();
                    loadParams.url = url;
                    loadParams.forceLoad = true;
                    getPage().getRender().load(loadParams);
                }
            }
        });
    }

    //================ lifecyle =====================

    @Override
    public void onInitialized() {

    }

    /**
     * Nothing to release when the extension is finalized.
     */
    @Override
    public void onFinalized() {

    }
}
