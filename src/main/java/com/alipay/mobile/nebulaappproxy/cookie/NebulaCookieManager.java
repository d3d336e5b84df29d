/*
 * Implements the cookie manager interface on top of the WebView CookieManager, optionally sending
 * reads and writes to the main process. getCookie and setCookie first ask handleInMainProcess
 * whether the URL belongs there. If it does, they call the H5IpcServer proxy, and on any IPC
 * failure they fall back to the local CookieManager. The routing rule uses a regex list that is
 * read from the RVConfigService key h5_handleInMainProcessUrls and kept in instance fields. The
 * remaining methods call CookieManager directly and guard APIs added in level 21.
 */
package com.alipay.mobile.nebulaappproxy.cookie;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.cookie.IAlipayCookieManager;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebulaappproxy.ipc.handler.H5ProcessUtil;

public class NebulaCookieManager implements IAlipayCookieManager {
    private static final String    TAG                = "AriverInt:CookieManager";
    /**
     * Regex patterns for URLs whose cookies are handled in the main process; this stays null until
     * the first config pull, and may stay null after it.
     */
    private JSONArray mHandleInMainProcessUrls = null;
    /**
     * Set after the first config read, so later calls reuse that result instead of querying again,
     * even when the result was null or empty.
     */
    private boolean mHasPulledSwitch = false;
    @Override
    public void removeAllCookies(ValueCallback<Boolean> valueCallback) {
        // removeAllCookies, flush and setAcceptThirdPartyCookies exist only from API level 21, so
        // on older devices these methods do nothing.
        if (Build.VERSION.SDK_INT >= 21)
            CookieManager.getInstance().removeAllCookies(valueCallback);
    }

    @Override
    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public String getCookie(String url) {

        if(handleInMainProcess(url)){
            try {
                H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(
                    H5IpcServer.class);

                RVLogger.debug(TAG, "getCookie from main, url :" + url);
                return h5IpcServer.getCookie(url);
            }catch (Throwable throwable){
                RVLogger.e(TAG, "getCookie exception : ", throwable);
                // An IPC failure falls back to this process's own cookie store, so the caller
                // still gets a value.
                return CookieManager.getInstance().getCookie(url);
            }
        }else{
            return CookieManager.getInstance().getCookie(url);
        }
    }

    @Override
    public void setCookie(String param, String value) {
        if(handleInMainProcess(param)) {
            try {
                H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(
                    H5IpcServer.class);
                h5IpcServer.setCookie(param, value);
                RVLogger.debug(TAG, "setCookie in main, url :" + param);
                // Returning here skips the local write, so the cookie is set only through the main
                // process.
                return;
            }catch (Throwable throwable){
                // After an IPC failure, control falls through to the local write below.
                RVLogger.e(TAG, "setCookie exception : ", throwable);
            }
        }

        // Cookie acceptance is switched on before every local write.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(param, value);
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void flush() {
        if (Build.VERSION.SDK_INT >= 21)
            CookieManager.getInstance().flush();
    }

    @Override
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        if (Build.VERSION.SDK_INT >= 21)
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }

    @Override
    public void setCookie(String param, String value, ValueCallback<Boolean> cb) {
    }

    /**
     * Returns true only in a non-main process on API 28 or later, for a non-empty URL whose
     * purified form matches a configured regex. Every other case returns false, including a
     * missing or empty config.
     */
    private boolean handleInMainProcess(String url){
        if(ProcessUtils.isMainProcess()){
            return false;
        }

        if(Build.VERSION.SDK_INT < 28){
            return false;
        }
        if(TextUtils.isEmpty(url)) {
            RVLogger.w(TAG, "url is null");
            return false;
        }

        // Patterns are matched against the purified URL, not the raw one, and an empty purified
        // result stops routing.
        String cleanUrl = UrlUtils.purifyUrl(url);
        if (TextUtils.isEmpty(cleanUrl)) {
            RVLogger.w(TAG, "cleanUrl is null");
            return false;
        }

        if(!mHasPulledSwitch){
            mHandleInMainProcessUrls = RVProxy.get(RVConfigService.class).
                    getConfigJSONArray("h5_handleInMainProcessUrls");
            mHasPulledSwitch = true;
        }

        if(mHandleInMainProcessUrls == null || mHandleInMainProcessUrls.isEmpty()) {
            RVLogger.w(TAG, "config is null");
            return false;
        }

        // The first match wins; for example, with two patterns where only the second matches, the
        // loop returns true at i = 1.
        for (int i = 0 ; i < mHandleInMainProcessUrls.size(); i ++) {
            String handleInMainProcessUrl = mHandleInMainProcessUrls.getString(i);
            if (PatternUtils.matchRegex(handleInMainProcessUrl, cleanUrl)) {
                RVLogger.d(TAG, "handleInMainProcess, url : " + url);
                return true;
            }
        }

        return false;
    }
}
