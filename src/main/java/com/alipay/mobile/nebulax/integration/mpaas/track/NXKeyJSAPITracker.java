/*
 * Records calls to a built-in set of bridge APIs, plus any API names added by config, into the
 * page's EventTrackStore. trackKeyJSAPIInvoke creates a record under the bridge call id when a
 * call starts and attaches a few identifying parameters per API. trackKeyJSAPIResult later finds
 * the record by that same id, stamps its end time and adds result details. The API and host lists
 * are static and are filled once at class load, with entries from the "h5_fulllink_config" config
 * appended to the built-in ones. Request URLs are normalized and replaced by shared placeholder
 * ids kept in the store, and a request whose host is ignored has its record removed.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.common.track.JSAPIEventTrackerProxy;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTrackerUtils;
import com.alibaba.ariver.kernel.api.track.JSAPICallRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NXKeyJSAPITracker implements JSAPIEventTrackerProxy {

    private static final String TAG = "NebulaX.AriverInt:NXKeyJSAPITracker";

    /**
     * API names that are always tracked; isKeyApi checks this list before configApiSet.
     */
    private static final List<String> keyApiNames = new ArrayList<>();
    /**
     * Extra API names from the config's "apiList"; filled only by loadConfig during class
     * initialization.
     */
    private static final Set<String> configApiSet = new HashSet<>();
    /**
     * Host substrings whose requests are not tracked; config entries are appended after the
     * built-in entry.
     */
    private static final List<String> ignoreHostList = new ArrayList<>();

    static {
        keyApiNames.add("NBComponent.render");
        keyApiNames.add("getCurrentLocation");
        keyApiNames.add("rpc");
        keyApiNames.add("httpRequest");
        keyApiNames.add("request");
        keyApiNames.add("showLoading");
        keyApiNames.add("hideLoading");
        keyApiNames.add("getAuthCode");
        keyApiNames.add("toast");
        keyApiNames.add("alert");
        keyApiNames.add("mtop");
        keyApiNames.add("sendMtop");
        keyApiNames.add("confirm");
        keyApiNames.add("registerWorker");
        keyApiNames.add("startApp");
        keyApiNames.add("pushWindow");
        keyApiNames.add("exitApp");

        ignoreHostList.add("mmstat.com");

        // Runs after the built-in lists are filled, so config can only add names and hosts; it
        // runs once per class load.
        loadConfig();
    }

    @Override
    public void trackKeyJSAPIInvoke(NativeCallContext nativeCallContext) {
        if (nativeCallContext == null || nativeCallContext.getNode() == null) {
            return;
        }
        String action = nativeCallContext.getName();
        if (!isKeyApi(action)) {
            return;
        }
        // Tracking is per page, so the Page above the calling node is looked up; without one the
        // call is dropped.
        Page page = nativeCallContext.getNode().bubbleFindNode(Page.class);
        if (page == null) {
            RVLogger.d(TAG, "trackKeyJSAPIInvoke cannot find page.");
            return;
        }

        EventTrackStore trackStore = page.getData(EventTrackStore.class, true);
        // Once apiCallIsFull reports true, further key calls on this page go unrecorded, and their
        // results find no record later.
        if (trackStore.apiCallIsFull()) {
            return;
        }
        // The record is keyed by the bridge call id, the same id trackKeyJSAPIResult passes to
        // getRecord to close it.
        JSAPICallRecord record = trackStore.jsapiCallDict.newRecord(nativeCallContext.getId(), action, true);
        JSONObject param = nativeCallContext.getParams();
        // Each case adds only the parameters that identify that API; config-added names and
        // built-ins without a case, such as showLoading or getAuthCode, keep the bare record.
        switch (action) {
            case "rpc":
                putOperationType(record, param);
                break;
            case "NBComponent.render":
                putElementInfo(record, param);
                break;
            case "startApp":
                putAppInfo(record, param);
                break;
            case "pushWindow":
                putUrlInfo(record, param);
                break;
            case "toast":
                putContentType(record, param);
                break;
            case "confirm":
            case "alert":
                putMessageInfo(record, param);
                break;
            case "request":
            case "httpRequest":
                // May remove the record that was just created if the request host is ignored.
                recordRequestUrl(record, param, trackStore);
                break;
            case "mtop":
                putApiName(record, param);
                break;
            case "sendMtop":
                putApiNameOrFallback(record, param);
                break;
            default:
                break;
        }
        if (RVKernelUtils.isDebug()) {
            RVLogger.d(TAG, "trackKeyJSAPIInvoke action: " + action + " obj: " + record);
        }
    }

    @Override
    public void trackKeyJSAPIResult(NativeCallContext nativeCallContext, JSONObject jsonObject) {
        if (nativeCallContext == null || nativeCallContext.getNode() == null || jsonObject == null) {
            return;
        }
        String action = nativeCallContext.getName();
        if (!isKeyApi(action)) {
            return;
        }
        String id = nativeCallContext.getId();

        Page page = nativeCallContext.getNode().bubbleFindNode(Page.class);
        if (page == null) {
            RVLogger.d(TAG, "trackKeyJSAPIInvoke cannot find page.");
            return;
        }

        EventTrackStore store = page.getData(EventTrackStore.class, true);
        JSAPICallRecord record = store.jsapiCallDict.getRecord(id);
        if (record != null) {
            RVLogger.e(TAG, "trackKeyJSAPIResult update jsapi call end: " + action);
            // elapsedRealtime is a monotonic clock, so the end time is unaffected by wall-clock
            // changes.
            record.setEnd(SystemClock.elapsedRealtime());
            switch (action) {
                case "httpRequest":
                case "request":
                    String status = JSONUtils.getString(jsonObject, "status");
                    String data = JSONUtils.getString(jsonObject, "data");
                    // The length is stored as text; a data value of "hello" gives "5".
                    int length = data.length();
                    record.putExtra("status", status);
                    record.putExtra("length", String.valueOf(length));
                    break;
                case "mtop":
                    String errorCode = JSONUtils.getString(jsonObject, "error");
                    // An mtop error is stored under "code" only when it is non-empty.
                    if (!TextUtils.isEmpty(errorCode)) {
                        record.putExtra("code", errorCode);
                    }
                    break;
            }
        }
        if (RVKernelUtils.isDebug()) {
            RVLogger.d(TAG, "trackKeyJSAPIResult action: " + action + " obj: " + record);
        }
    }

    private static void putOperationType(JSAPICallRecord record, JSONObject param) {
        record.putExtra("operationType", JSONUtils.getString(param, "operationType"));
    }

    /**
     * The element name and src are recorded only when a "props" object is present; src is stored
     * as "url" only if it is non-empty.
     */
    private static void putElementInfo(JSAPICallRecord record, JSONObject param) {
        JSONObject options = JSONUtils.getJSONObject(param, "props", null);
        if (options != null) {
            String url = JSONUtils.getString(options, "src");
            record.putExtra("element", JSONUtils.getString(param, "element"));
            if (!TextUtils.isEmpty(url)) {
                record.putExtra("url", url);
            }
        }
    }

    private static void putAppInfo(JSAPICallRecord record, JSONObject param) {
        String appId = JSONUtils.getString(param, "appId");
        if (!TextUtils.isEmpty(appId)) {
            record.putExtra("appId", appId);
        }
        String scheme = JSONUtils.getString(param, "scheme");
        if (!TextUtils.isEmpty(scheme)) {
            record.putExtra("scheme", scheme);
        }
    }

    private static void putUrlInfo(JSAPICallRecord record, JSONObject param) {
        String url = JSONUtils.getString(param, "url");
        if (!TextUtils.isEmpty(url)) {
            record.putExtra("url", url);
        }
    }

    /**
     * Both values are stored as returned, even when they are empty.
     */
    private static void putContentType(JSAPICallRecord record, JSONObject param) {
        String content = JSONUtils.getString(param, "content");
        String type = JSONUtils.getString(param, "type");
        record.putExtra("content", content);
        record.putExtra("type", type);
    }

    /**
     * The dialog message is stored under "content", the same key toast uses.
     */
    private static void putMessageInfo(JSAPICallRecord record, JSONObject param) {
        String content = JSONUtils.getString(param, "message");
        String title = JSONUtils.getString(param, "title");
        record.putExtra("content", content);
        record.putExtra("title", title);
    }

    private static void putApiName(JSAPICallRecord record, JSONObject param) {
        record.putExtra("apiName", JSONUtils.getString(param, "apiName"));
    }

    /**
     * Prefers "api" and falls back to "apiName"; for example, api "" and apiName "x" store "x".
     */
    private static void putApiNameOrFallback(JSAPICallRecord record, JSONObject param) {
        String api = JSONUtils.getString(param, "api");
        String apiName = JSONUtils.getString(param, "apiName");
        record.putExtra("apiName", TextUtils.isEmpty(api) ? apiName : api);
    }

    /**
     * The record's "url" extra holds a placeholder id, not the URL itself; the original URL is
     * kept under the record's track id in fullLinkOriginalUrlMap.
     */
    private static void recordRequestUrl(JSAPICallRecord record, JSONObject param, EventTrackStore store) {
        String recordId = record.getTrackId();
        String originalUrl = JSONUtils.getString(param, "url");
        if (isIgnoredHost(originalUrl)) {
            if (RVKernelUtils.isDebug()) {
                RVLogger.d(TAG, "handleRequest is ignore. url:" + originalUrl);
            }
            // remove this record if ignored
            store.jsapiCallDict.removeRecord(record.getEventId());
            return;
        }
        store.fullLinkOriginalUrlMap.put(recordId, originalUrl);
        String purifiedUrl = UrlUtils.purifyUrl(originalUrl);
        // If the URL purifies to an empty string, the original URL stays stored but the record
        // gets no "url" extra.
        if (TextUtils.isEmpty(purifiedUrl)) {
            return;
        }
        String urlVar;
        // Each distinct purified URL gets one placeholder, stored in both directions, so two
        // requests whose URLs purify to the same string share one urlVar.
        if (store.fullLinkRequestMap.containsKey(purifiedUrl)) {
            urlVar = String.valueOf(store.fullLinkRequestMap.get(purifiedUrl));
        } else {
            urlVar = EventTrackerUtils.getTrackerIdWithIndex("urlVar");
            store.fullLinkRequestMap.put(purifiedUrl, urlVar);
            store.fullLinkAttrMap.put(urlVar, purifiedUrl);
        }
        record.putExtra("url", urlVar);
    }

    /**
     * Exact, case-sensitive match; a null name returns false here, which also keeps the string
     * switches in the callers from receiving null.
     */
    private static boolean isKeyApi(String action) {
        if (keyApiNames.contains(action)) {
            return true;
        }
        return configApiSet.contains(action);
    }

    /**
     * An unparseable URL or one with no host is never ignored; otherwise it is a substring match,
     * so a subdomain of an ignored host also matches.
     */
    private static boolean isIgnoredHost(String url) {
        Uri uri = UrlUtils.parseUrl(url);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String ignoredHost : ignoreHostList) {
            if (host.contains(ignoredHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null array elements are skipped and others are added by toString; when an array is absent,
     * the null default leaves that list unchanged.
     */
    private static void loadConfig() {
        JSONObject obj = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_fulllink_config");
        JSONArray apiList = JSONUtils.getJSONArray(obj, "apiList", null);
        if (apiList != null) {
            for (Object o : apiList) {
                if (o != null) {
                    configApiSet.add(o.toString());
                }
            }
        }
        // The same variable is reused for the second array, which feeds ignoreHostList.
        apiList = JSONUtils.getJSONArray(obj, "ignoreHostList", null);
        if (apiList != null) {
            for (Object o : apiList) {
                if (o != null) {
                    ignoreHostList.add(o.toString());
                }
            }
        }
    }
}
