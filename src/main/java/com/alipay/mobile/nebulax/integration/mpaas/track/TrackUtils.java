/*
 * Builds and reports launch-tracking data for mini-program and H5 pages. The two report methods
 * read a page's scene params to decide whether the launch came from outside. They set a boolean on
 * the page so each report is sent at most once, then log through H5Logger and, when a trace id
 * exists, through SchemeTrackerManager. collectEvent merges Event lists held in TrackStore
 * objects, and collectCommonParams and collectAttrsMap flatten app, page and store attributes into
 * one string map. Smaller helpers turn events into a map, record unfinished web requests onto a
 * page, and read a white-screen config switch.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.model.WorkerStore;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTrackerUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.common.logging.util.ExtSchemeJudge;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.framework.app.monitor.NebulaUtil;
import com.alipay.mobile.framework.service.common.SchemeTrackerManager;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.liteprocess.perf.PerformanceLogger;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.web.ResourceInfo;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.internal.Constant;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackUtils {

    /**
     * Page-level boolean key set once the link report is sent; tryReportExternalLink returns early
     * when it is already true, so a page reports its link data once.
     */
    private static final String EXTERNAL_TRACK_LINK_FLAG = "EXTERNAL_TRACK_LINK_FLAG";
    /**
     * Separate once-only key for the T2-finish report, so it and the link report are each sent
     * once and do not block each other.
     */
    private static final String EXTERNAL_TRACK_LINK_T2_FLAG = "EXTERNAL_TRACK_LINK_T2_FLAG";

    private static final String TAG = "NebulaX.AriverInt:TrackUtils";

    /**
     * Scene-param key for the scheme trace id; when its value is non-empty, the report payloads
     * are also forwarded to SchemeTrackerManager under SCHEME_TRACE_BIZ_TYPE.
     */
    public static final String SCHEME_TRACE_ID = "scheme_trace_id";
    public static final String SCHEME_TRACE_BIZ_TYPE = "ext_link_nebula";

    /**
     * Scene-param flags read by both report methods: either the origin flag or this one marks a
     * first external start, and SECOND_START_FROM_EXTERNAL marks a second one.
     */
    public static final String FROM_SCHEME_ROUTER = "isFromSchemeRouter";
    public static final String SECOND_START_FROM_EXTERNAL = "isSecondStartFromExternal";

    /**
     * Returns "none" for a null bundle or one without the web-view tag. It returns "mini" when
     * both tags are present and "fullscreen" when only the outer tag is present; a bundle holding
     * only the mini tag still yields "none".
     */
    public static String getEmbedWebViewType(Bundle sceneParams) {

        String embedWebViewType = "none";

        if (sceneParams == null) {
            return embedWebViewType;
        }

        if (BundleUtils.contains(sceneParams, "MINI-PROGRAM-WEB-VIEW-TAG")) {

            if (BundleUtils.contains(sceneParams, "MINI-PROGRAM-MINI-WEB-VIEW-TAG")) {
                embedWebViewType = "mini";
            } else {
                embedWebViewType = "fullscreen";
            }
        }

        return embedWebViewType;
    }

    public static void tryReportExternalLink(Page page) {
        if (page == null) {
            return;
        }
        // bizScenario is passed to the logger as is and may be null when the start params lack it.
        String bizScenario = BundleUtils.getString(page.getStartParams(), "bizScenario");

        boolean isFirstStartFromExternal = false;
        if (BundleUtils.getBoolean(page.getSceneParams(), "isOriginStartFromExternal", false)
                || BundleUtils.getBoolean(page.getSceneParams(), FROM_SCHEME_ROUTER, false)) {
            isFirstStartFromExternal = true;
        }
        boolean isSecondStartFromExternal = BundleUtils.getBoolean(page.getSceneParams(), SECOND_START_FROM_EXTERNAL, false);

        // Nothing is sent unless one of the external-start flags is set, or once the page flag
        // shows this report already went out.
        if ((!isFirstStartFromExternal && !isSecondStartFromExternal)
                || page.getBooleanValue(EXTERNAL_TRACK_LINK_FLAG)) {
            return;
        }

        RVLogger.d(TAG, "tryReportExternalLink");
        // The flag is set before any data is gathered, so a repeated call on the same page stops
        // at the check above even if the logging below throws.
        page.putBooleanValue(EXTERNAL_TRACK_LINK_FLAG, true);

        // The garbage set is discarded and stores are not reset, so collecting here leaves the
        // page, child and app events in place for later collectors.
        Map<String, Event> primaryEvent = collectEvent(page, new HashSet<>(), false);
        // Builds "^trackId=value" pairs followed by the current uptime, e.g.
        // "^a=12^b=30^thisTime=5000". Pair order follows HashMap iteration and is not fixed.
        StringBuilder sb = new StringBuilder();
        for (Event event : primaryEvent.values()) {
            sb.append("^");
            sb.append(event.getTrackId());
            sb.append("=");
            sb.append(event.getValue());
        }
        sb.append("^thisTime=");
        sb.append(SystemClock.elapsedRealtime());

        // Common params are serialized the same way into a second string, which becomes the param3
        // field next to the event string in param2.
        Map<String, String> params = collectCommonParams(page);
        StringBuilder sb2 = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb2.append("^");
            sb2.append(entry.getKey());
            sb2.append("=");
            sb2.append(entry.getValue());
        }

        // A second external start without a first-start flag gets the "_second" event name, so the
        // two cases are counted separately.
        String eventType = "ext_s_tinyapp_linkdata";
        if(!isFirstStartFromExternal){
            eventType = "ext_s_tinyapp_linkdata_second";
        }

        // The cast requires the page to be an H5Page; any other Page implementation throws here
        // after the flag has already been set.
        H5Logger.h5BehaviorLogger("OutLaunch", eventType, "", "",
                "", "", "", sb.toString(), sb2.toString(),
                "linkType=" + ExtSchemeJudge.getInstance().getLinkType(), H5Logger.getUniteParam4((H5Page) page),
                bizScenario,0,"event");

        String sceneId = BundleUtils.getString(page.getSceneParams(), SCHEME_TRACE_ID);
        RVLogger.d(TAG, "addTrackerNodeWithExtParam sceneId: " + sceneId);

        // Forwarding to the scheme tracker happens only when a trace id was carried in the scene
        // params; the behavior log above is sent either way.
        if (!TextUtils.isEmpty(sceneId)) {
            Map<String, String> extParams = new HashMap<>();
            extParams.put("param2", sb.toString());
            extParams.put("param3", sb2.toString());

            SchemeTrackerManager.getInstance().addTrackerNodeWithExtParam(sceneId, SCHEME_TRACE_BIZ_TYPE, eventType,
                    extParams);
        }
    }

    /**
     * Uses the same external-start gating as tryReportExternalLink but a separate flag. start is
     * written after "FWAppStart=" and commonParam is passed through unchanged as param3.
     */
    public static void tryReportT2Finish(Page page, String start, String commonParam) {
        if (page == null) {
            return;
        }
        String bizScenario = BundleUtils.getString(page.getStartParams(), "bizScenario");

        boolean isFirstStartFromExternal = false;
        if (BundleUtils.getBoolean(page.getSceneParams(), "isOriginStartFromExternal", false)
                || BundleUtils.getBoolean(page.getSceneParams(), FROM_SCHEME_ROUTER, false)) {
            isFirstStartFromExternal = true;
        }
        boolean isSecondStartFromExternal = BundleUtils.getBoolean(page.getSceneParams(), SECOND_START_FROM_EXTERNAL, false);

        if ((!isFirstStartFromExternal && !isSecondStartFromExternal)
                || page.getBooleanValue(EXTERNAL_TRACK_LINK_T2_FLAG)) {
            return;
        }

        RVLogger.d(TAG, "tryReportT2Finish, start: " + start);

        StringBuilder sb = new StringBuilder();
        sb.append("FWAppStart=");
        sb.append(start);
        sb.append("^thisTime=");
        sb.append(SystemClock.elapsedRealtime());

        // The flag is set before logging, so a failure in the logger still prevents a second
        // attempt for this page.
        page.putBooleanValue(EXTERNAL_TRACK_LINK_T2_FLAG, true);

        String eventType = "ext_s_tinyapp_linkdata_t2_finish";
        if(!isFirstStartFromExternal){
            eventType = "ext_s_tinyapp_linkdata_t2_finish_second";
        }

        H5Logger.h5BehaviorLogger("OutLaunch", eventType, "", "",
                "", "", "", sb.toString(), commonParam,
                "linkType="+ ExtSchemeJudge.getInstance().getLinkType(), H5Logger.getUniteParam4((H5Page) page),
                bizScenario,0,"event");
        String sceneId = BundleUtils.getString(page.getSceneParams(), SCHEME_TRACE_ID);
        RVLogger.d(TAG, "commitTrackerOnTargetPage sceneId: " + sceneId);

        if (!TextUtils.isEmpty(sceneId)) {
            Map<String, String> extParams = new HashMap<>();
            extParams.put("param2", sb.toString());
            extParams.put("param3", commonParam);

            // Here the tracker receives commitTrackerOnTargetPage, whereas the link report adds a
            // node with addTrackerNodeWithExtParam.
            SchemeTrackerManager.getInstance().commitTrackerOnTargetPage(sceneId, SCHEME_TRACE_BIZ_TYPE, eventType,
                    extParams);
        }

    }

    /**
     * Gathers events from the node, and for a Page also from each child and from its App. It
     * returns one Event per trackId, the one with the smallest timestamp, and puts every other
     * duplicate into garbage. Children are cast to DataNode, so a child of another type throws
     * ClassCastException.
     */
    public static Map<String, Event> collectEvent(DataNode node, Collection<Event> garbage, boolean resetStoreAfterCollect) {
        List<DataNode> dataNodes = new ArrayList<>();
        dataNodes.add(node);
        if (node instanceof Page) {
            Page page = (Page) node;
            for (int i = 0; i < node.getChildCount(); i++) {
                Node childNode = page.getChildAt(i);
                dataNodes.add((DataNode) childNode);
            }
            App app = page.getApp();
            if (app != null) {
                dataNodes.add(app);
            }
        }
        Map<String, Event> primaryEvent = new HashMap<>();
        for (DataNode dataNode : dataNodes) {
            TrackStore ts = dataNode.getData(TrackStore.class, true);
            if (ts.getEventList() != null && !ts.getEventList().isEmpty()) {
                // Iterates over a copy of the store's list, so the loop never walks the store's
                // own list object.
                for (Event pageEvent : new ArrayList<>(ts.getEventList())) {
                    String trackId = pageEvent.getTrackId();
                    Event trackEvent = primaryEvent.get(trackId);
                    if (trackEvent == null) {
                        primaryEvent.put(trackId, pageEvent);
                    } else if (trackEvent.getTimestamp() <= pageEvent.getTimestamp()) {
                        garbage.add(pageEvent);
                    } else {
                        garbage.add(primaryEvent.remove(trackId));
                        primaryEvent.put(trackId, pageEvent);
                    }
                }
                // A store is reset only when the caller asks for it and it held events; empty
                // stores are left untouched.
                if (resetStoreAfterCollect) {
                    ts.reset();
                }
            }
        }
        return primaryEvent;
    }

    /**
     * Common params that can be collected from a sub thread.
     */
    public static Map<String, String> collectCommonParamsInSubThread(Node node) {
        // Only a Page gets an entry: its stored qosLevel is used when non-empty, otherwise the
        // current level from AlipayQosService.
        Map<String, String> params = new HashMap<>();
        Page page = node instanceof Page ? (Page) node : null;
        if(page != null){
            String qosLevel = page.getStringValue("qosLevel");
            if (TextUtils.isEmpty(qosLevel)) {
                qosLevel = String.valueOf(AlipayQosService.getInstance().getQosLevel());
            }
            params.put("QosLevel", qosLevel);

        }
        return params;
    }
    public static Map<String, String> collectCommonParams(Node node) {
        // Copies the scene param "all_track_node" (default "") into the node's own TrackStore
        // attributes, so collectAttrsMap below returns it as PreContainer_AllTrackNode.
        if (node instanceof PageNode) {
            TrackStore ts = ((PageNode) node).getData(TrackStore.class, true);
            Bundle bundle = ((PageNode) node).getSceneParams();
            if (bundle != null && ts != null) {
                RVLogger.d(TAG, " add all_track_node for pagenode");
                Map<String, String> attaMap = ts.getAttrsMap();
                attaMap.put("PreContainer_AllTrackNode", H5Utils.getString(bundle, "all_track_node", ""));
            }
        } else if (node instanceof AppNode) {
            TrackStore ts = ((AppNode) node).getData(TrackStore.class, true);
            Bundle bundle = ((AppNode) node).getSceneParams();
            if (bundle != null && ts != null) {
                RVLogger.d(TAG, " add all_track_node for appnode");
                Map<String, String> attaMap = ts.getAttrsMap();
                attaMap.put("PreContainer_AllTrackNode", H5Utils.getString(bundle, "all_track_node", ""));
            }
        }
        // The node's attributes, including its parent's, come first; for a Page the App's
        // attributes are added after them, so they overwrite keys of the same name.
        Map<String, String> params = new HashMap<>();
        params.putAll(collectAttrsMap(node));
        Page page = node instanceof Page ? (Page) node : null;
        App app = null;
        if (page != null) {
            app = page.getApp();
            params.putAll(collectAttrsMap(app));
        } else if (node instanceof App) {
            app = (App) node;
        }
        // The launch time lookup is wrapped so a failure only logs and the remaining params are
        // still collected.
        try {
            long l = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
            params.put("_launchNatural", Long.toString(l));
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        // Records both the uptime clock and the wall clock at collection time, so consumers can
        // line up events measured on either base.
        params.put("_tsr0", String.valueOf(SystemClock.elapsedRealtime()));
        params.put("_tsc0", String.valueOf(System.currentTimeMillis()));
        if (page != null) {
            params.put("_pageUrl", page.getOriginalURI());
            params.put("_pageFLToken", String.valueOf(page.getNodeId()));
            params.put("_flashTinyApp", String.valueOf(NebulaUtil.containFlashStartFlag(page.getStartParams())));

            // add page title
            if (page instanceof H5Page) {
                H5Page h5Page = (H5Page) page;
                if (h5Page != null && h5Page.getH5TitleBar() != null) {
                    params.put("_pageTitle", h5Page.getH5TitleBar().getTitle());
                }
            }

        }
        if (app != null) {
            params.put("_appId", app.getAppId());
            params.put("_appVersion", app.getAppVersion());
            params.put("packageNickVersion", BundleUtils.getString(app.getStartParams(), "package_nick"));
            AppModel appModel = app.getData(AppModel.class);
            // Static plugins become a count and a "|"-joined id list, e.g. two plugins p1 and p2
            // give sPluginCount "2" and sPluginIds "p1|p2".
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                StringBuilder sPluginIdBuilder = new StringBuilder();
                for (PluginModel pluginModel : appModel.getAppInfoModel().getPlugins()) {
                    if (sPluginIdBuilder.length() > 0) {
                        sPluginIdBuilder.append("|");
                    }
                    sPluginIdBuilder.append(pluginModel.getAppId());
                }
                params.put("sPluginCount", appModel.getAppInfoModel().getPlugins().size()+"");
                params.put("sPluginIds", sPluginIdBuilder.toString());
            }
            WorkerStore workerStore = app.getData(WorkerStore.class);
            // Dynamically loaded plugins are reported the same way, only when the worker store
            // holds at least one.
            if (workerStore != null && !workerStore.dynamicLoadedPlugins.isEmpty()) {
                StringBuilder dPluginIdBuilder = new StringBuilder();
                for (String pluginId : workerStore.dynamicLoadedPlugins) {
                    if (dPluginIdBuilder.length() > 0) {
                        dPluginIdBuilder.append("|");
                    }
                    dPluginIdBuilder.append(pluginId);
                }
                params.put("dPluginCount", workerStore.dynamicLoadedPlugins.size()+"");
                params.put("dPluginIds", dPluginIdBuilder.toString());
            }
            AppType appType = AppType.parse(app.getAppType());
            // Cube, mix, H5 and game types are checked before the generic isTiny test, so a type
            // matching an earlier branch never becomes "tiny"; types matching none get no _appType
            // key.
            if (appType == AppType.NATIVE_CUBE) {
                params.put("_appType", "cube");
            } else if (appType == AppType.WEB_MIX) {
                params.put("_appType", "mix");
            } else if (appType == AppType.WEB_H5) {
                params.put("_appType", "h5");
            } else if (appType == AppType.TINY_GAME) {
                params.put("_appType", "game");
            } else if (appType.isTiny()) {
                params.put("_appType", "tiny");
            }
            TrackStore ts = app.getData(TrackStore.class, true);
            // "1" means no child page has reported yet for this app; a missing store also yields
            // "0".
            if (ts != null && !ts.isHasChildReported()) {
                params.put("_isFirstPage", "1");
            } else {
                params.put("_isFirstPage", "0");
            }

            // add full page stack
            if (app.getChildCount() > 0) {
                // Lists the node ids of all pages in the app, each followed by "|", e.g.
                // "[11|12|]". Null pages are skipped and an app with no children gets no key.
                StringBuilder sb = new StringBuilder().append("[");
                for (int i = 0; i < app.getChildCount(); i++) {
                    Page childPage = app.getPageByIndex(i);
                    if (childPage != null) {
                        sb.append(childPage.getNodeId());
                        sb.append("|");
                    }
                }
                sb.append("]");
                params.put("_pageFLTokenStack", sb.toString());
            }
            // The CCDN scene flag defaults to false, so the key is always present as "0" or "1"
            // for an app.
            String useCCDN = BundleUtils.getBoolean(app.getSceneParams(), "enableCCDN", false) ? "1" : "0";
            params.put("_useCCDN", useCCDN);

            // add bizScenario and publicId
            params.put("bizScenario", BundleUtils.getString(app.getStartParams(),"bizScenario",""));
            params.put("publicId", BundleUtils.getString(app.getStartParams(),"publicId",""));
        }

        params.put("useAlipayIntervalTime", String.valueOf(ClientMonitorAgent.getUseAlipayIntervalTime()));
        params.put("ucIntegrationModel", H5PageData.ucIntegrationModel);

        // Unlike collectCommonParamsInSubThread, the QoS level is added here only when the H5Utils
        // switch allows it.
        if (page != null && H5Utils.enableGetQosLevel()){
            String qosLevel = page.getStringValue("qosLevel");
            if (TextUtils.isEmpty(qosLevel)) {
                qosLevel = String.valueOf(AlipayQosService.getInstance().getQosLevel());
            }
            params.put("QosLevel", qosLevel);
        }

        // Performance params are merged last, so they replace any earlier entries with the same
        // keys; page is null for non-Page nodes.
        params.putAll(PerformanceLogger.extractCommonParams(page));

        return params;
    }

    /**
     * Each event maps its trackId to a value by type: Stub to its timestamp, Cost to its cost,
     * Error to its reason. Attribute data is copied in afterwards and can overwrite those entries.
     */
    public static Map<String, String> primaryEventsToMap(Collection<Event> events) {
        Map<String, String> params = new HashMap<>();
        try {
            for (Event event : events) {
                String key = event.getTrackId();
                if (event instanceof Event.Stub) {
                    params.put(key, String.valueOf(event.getTimestamp()));
                    if ("flt_pageEnd_h5Ready".equals(key)) {
                        params.put("flt_pageEnd_h5Ready", String.valueOf(event.getTimestamp()));
                    }
                } else if (event instanceof Event.Cost) {
                    params.put(key, String.valueOf(((Event.Cost) event).getCost()));
                } else if (event instanceof Event.Error) {
                    params.put(key, ((Event.Error) event).getReason());
                }
                if (event.getAttrData() != null) {
                    for (String s : event.getAttrData().keySet()) {
                        if (Constant.DEBUG) {
                            RVLogger.d(TAG, "addCommonInfo: " + s + ", " + event.getAttrData().get(s));
                        }
                        params.put(s, event.getAttrData().get(s));
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "PrimaryEventsToMap error");
        }
        return params;
    }

    /**
     * Copies the requests still tracked by the origin page's web view client into the app page's
     * EventTrackStore as networkUnfinish entries. Nothing happens if either page is null or no
     * render or web view is present.
     */
    public static void addNetworkUnfinish(Page originPage, Page appPage) {
        // add network unfinish
        if (appPage != null && originPage != null) {
            // The render must be a BaseNebulaRender, otherwise this cast throws.
            BaseNebulaRender adapter = (BaseNebulaRender) originPage.getRender();
            if (adapter == null) {
                return;
            }

            NXH5WebViewAdapter webView = adapter.getWebViewAdapter();
            if (webView == null) {
                return;
            }
            // The request map is copied first, so the loop iterates over the copy and not the
            // client's own map.
            Map<String, ResourceInfo> requestMap = new ConcurrentHashMap<>();
            if (webView.getWebViewClient() != null && webView.getWebViewClient().getRequestMap() != null) {
                requestMap.putAll(webView.getWebViewClient().getRequestMap());
            }
            for (Map.Entry<String, ResourceInfo> entry : requestMap.entrySet()) {
                ResourceInfo ri = entry.getValue();
                // Keeps requests with a non-image or unknown MIME type, plus the main document
                // whatever its type.
                if ((ri.mMimeType != null && !ri.mMimeType.contains("image")) || ri.mMimeType == null || ri.mIsMainDoc ) {
                    Map<String, Object> urlInfo = new HashMap<>();
                    urlInfo.put("url", H5Utils.getCleanUrl(entry.getKey()));
                    // Converts the wall-clock start to the uptime base. For example, uptime 50000,
                    // now 1000000 and start 998000 give 50000 - 2000 = 48000.
                    urlInfo.put("start", SystemClock.elapsedRealtime() - (System.currentTimeMillis() - ri.mStart));
                    urlInfo.put("ts", SystemClock.elapsedRealtime());
                    // Each qualifying request is stored under a key that EventTrackerUtils builds
                    // from "networkUnfinish", with the url, start and ts values joined into a
                    // single attribute string.
                    String flLink = EventTrackerUtils.getTrackerIdWithIndex("networkUnfinish");
                    appPage.getData(EventTrackStore.class, true).fullLinkAttrMap.put(flLink, EventTrackerUtils.getExtraAttrByJoinList(urlInfo));
                }
            }
        }
    }

    /**
     * Returns true when the cached config value is missing or empty, or equals "yes" ignoring
     * case. Any other value, such as "no", turns the switch off.
     */
    public static boolean sumWhiteScreenSwitch(){
        String switchBack = "yes";
        String key = "h5_sumRVWhiteScreen";
        String whiteScreenSwitch = Utils.getConfigWithCache(key);
        if (TextUtils.isEmpty(whiteScreenSwitch)) {
            whiteScreenSwitch = switchBack;
        }
        return "yes".equalsIgnoreCase(whiteScreenSwitch);
    }

    /**
     * Merges the TrackStore attributes of the node and then of its parent, without creating
     * stores. Parent values win on shared keys, and a null node gives an empty map.
     */
    public static Map<String, String> collectAttrsMap(Node node) {
        Map<String, String> allAttrs = new HashMap<>();
        if (node instanceof DataNode) {
            TrackStore trackStore = ((DataNode) node).getData(TrackStore.class, false);
            if (trackStore != null) {
                Map<String, String> attrs = trackStore.getAttrsMap();
                if (attrs != null) {
                    allAttrs.putAll(attrs);
                }
            }
        }
        if (node != null && node.getParentNode() != null && node.getParentNode() instanceof DataNode) {
            TrackStore trackStore = ((DataNode) node.getParentNode()).getData(TrackStore.class, false);
            if (trackStore != null) {
                Map<String, String> attrs = trackStore.getAttrsMap();
                if (attrs != null) {
                    allAttrs.putAll(attrs);
                }
            }
        }
        return allAttrs;
    }
}
