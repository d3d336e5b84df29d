/*
 * Records tracking events against nodes of a page/app tree, forwards behavior, error and fatal
 * events to loggers on background executors, and turns a node's stored events into full-link
 * batches and performance logs once the node is tracked. The stub, cost and error helpers build an
 * Event and hand it to the synchronized event(), which dispatches it by subtype and appends it to
 * the node's TrackStore list. trackNode schedules trackNodeOnMain, which reports a node once: it
 * collects and sorts the stored events, runs page white-screen checks, then reportFullLink builds
 * an FLBatch. That batch is enriched asynchronously with WebView startup statistics (embedded view
 * first, then main view) and committed by commitFLBatch. White-screen findings are kept in each
 * page's EventTrackStore.whiteScreenAttrMap and read back by reportSumWhiteScreen and
 * reportFullLink, while partCommonParamsWithSubThread decides whether extra common parameters are
 * gathered on worker threads.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.model.AppxVersionStore;
import com.alibaba.ariver.engine.api.model.WorkerStore;
import com.alibaba.ariver.engine.api.proxy.RVJsStatTrackService;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.api.track.EventTrackerUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.log.AppLogContext;
import com.alibaba.ariver.kernel.common.log.AppLogUtils;
import com.alibaba.ariver.kernel.common.log.AppLogger;
import com.alibaba.ariver.kernel.common.log.EventLog;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5ABTestProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewPerformance;
import com.alipay.mobile.nebulaappproxy.api.config.H5ConfigServiceWrap;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.internal.Constant;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.highavailability.WhiteScreenTrackInfo;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NXEventTracker implements EventTracker {
    
    /**
     * When true, every background reporting task adds TrackUtils.collectCommonParamsInSubThread
     * results on top of the parameters gathered on the calling thread. reportSumWhiteScreen and
     * retrieveUcData also use it to choose off-thread logging. It is written by the constructor
     * and by the config listener, and read from executor threads.
     */
    private boolean partCommonParamsWithSubThread = false;
    
    /**
     * Per-node marker stored through DataNode.getData(TrackState.class, true). Only the first
     * trackNodeOnMain call for a node gets past the tracked check, so a node's events are
     * summarized at most once.
     */
    public static class TrackState {
        boolean tracked = false;
    }
    
    /**
     * The config is read with default "yes", so the flag starts enabled unless configured
     * otherwise. The registered listener re-applies any later value through the same method.
     */
    public NXEventTracker() {
        String partWithThread = RVProxy.get(RVConfigService.class).getConfig("h5_part_commonparams_with_subthread",
                 "yes", new RVConfigService.OnConfigChangeListener() {
                    @Override
                    public void onChange(String newValue) {
                        applyPartCommonParamsConfig(newValue);
                    }
                });
        applyPartCommonParamsConfig(partWithThread);
    }
    
    /**
     * Only "yes" in any letter case enables the flag. Any other value, including null, disables
     * it.
     */
    private void applyPartCommonParamsConfig(String partWithThread) {
        partCommonParamsWithSubThread = "yes".equalsIgnoreCase(partWithThread);
        RVLogger.d("NebulaX.AriverInt:EventTracker"," mIsPartCommonParamsWithSubThread: " + partCommonParamsWithSubThread );
    }
    
    /**
     * SystemClock.elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock
     * changes, so stubs from both overloads share one time base for the timestamp sort in
     * trackNodeOnMain.
     */
    @Override
    public Event  stub(Node node, String key) {
        return stub(node,key,SystemClock.elapsedRealtime());
    }
    
    @Override
    public Event stub(Node node, String key, long time) {
    	// This key also notifies the full-link SDK at once, using the link id from the node's
    	// TrackStore. The node is cast to DataNode here, and getData with true creates the store
    	// if it is absent.
    	if("flt_pageEnd_h5Ready".equals(key)){
			String linkId = ((DataNode) node).getData(TrackStore.class, true).getLinkId();
			FullLinkSdk.getDriverApi().pageReadyByH5Framework(linkId, time);
    	}

        // The event is returned after event() has dispatched it and stored it on the node, so
        // callers may add attributes to an object that is already recorded.
        Event event = new Event.Stub(time).setTrackId(key);
        event(node, event);
        return event;
    }
    
    @Override
    public Event cost(Node node, String key, long cost) {
        Event event = new Event.Cost(cost).setTrackId(key);
        event(node, event);
        return event;
    }
    
    @Override
    public Event error(Node node, String key, String code) {
        Event event = new Event.Error(code).setTrackId(key);
        event(node, event);
        return event;
    }

	/**
	 * Unlike stub, cost and error, none of the whiteScreen overloads pass their Event to event(),
	 * so the returned object is not stored in any TrackStore. Only PageNode targets are reported.
	 * Here errorCode is passed as the detail argument, which ends up as
	 * WhiteScreenTrackInfo.errorCode, the field reportSumWhiteScreen matches against "DSLCheck"
	 * and "UCCheck".
	 */
	@Override
	public Event whiteScreen(Node node, String key, String code, String errorCode, Map<String, Object> extraAttrs){
		Event event = new Event.Error(code).setTrackId(key);
		if (node instanceof PageNode){
			reportWhiteScreenDetail((PageNode)node, key, code, errorCode, extraAttrs);
		}
		return event;
	}

	/**
	 * Same as the overload above but with no detail code, so the resulting
	 * WhiteScreenTrackInfo.errorCode is null and this entry can never be chosen as the summary
	 * source in reportSumWhiteScreen.
	 */
	@Override
	public Event whiteScreen(Node node, String key, String code, Map<String, Object> extraAttrs){
		Event event = new Event.Error(code).setTrackId(key);
		if (node instanceof PageNode){
			reportWhiteScreenDetail((PageNode)node, key, code, null, extraAttrs);
		}
		return event;
	}

	/**
	 * Nodeless form: nothing is stored, and the log is written immediately on the calling thread.
	 * A caller-supplied map is modified in place, gaining "code" and an elapsedRealtime "ts".
	 */
	@Override
	public Event whiteScreen(String key, String code, Map<String, Object> extraAttr){
		Event event = new Event.Error(code).setTrackId(key);
		if (extraAttr == null) {
			extraAttr = new HashMap<>();
		}
		extraAttr.put("code", code);
		long nowTime = SystemClock.elapsedRealtime();
		extraAttr.put("ts", nowTime);
		RVLogger.d("NebulaX.AriverInt:EventTracker", "whiteScreen: " + key + " " + code + " " + extraAttr
				.toString());
		// The seed id follows TrackUtils.sumWhiteScreenSwitch, matching the choice made in
		// reportWhiteScreenDetail.
		H5LogUtil.logH5Exception(H5LogData.seedId(TrackUtils.sumWhiteScreenSwitch() ? "RV_WHITE_SCREEN_DETAIL" :
				"RV_WHITE_SCREEN").param1().add("code", code).param4().addMapParam(extraAttr));
		return event;
	}

    @Override
    public Event interceptLoad(Node node, String key, Map<String, Object> extraAttr) {
        Event event = new Event.Error("interceptLoadUrl").setTrackId(key);
        if (node != null && node instanceof DataNode && extraAttr != null) {
            // "url" is removed from the caller's map, so it is left out of both the joined
            // full-link attribute and the param1 map. It is reported separately as BanResURL and
            // as the event-log data.
            Object tempUrlObj = extraAttr.remove("url");
            Object tempCodeObj = extraAttr.get("code");
            ((DataNode)node).getData(EventTrackStore.class,true).fullLinkAttrMap.put(key, EventTrackerUtils.getExtraAttrByJoinList(extraAttr));

            H5LogData Data = H5LogData.seedId("H5_AL_PAGE_UNAUTHORIZED").param1().addMapParam(extraAttr).add("BanResURL", tempUrlObj);
            // If this H5Page hosts an embedded web-view page under the extra tag, that embedded
            // page's package_nick and page data are added to param4.
            if(node instanceof H5Page){
                Object embedWebView = ((H5Page) node).getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG");
                if(embedWebView instanceof H5Page && embedWebView != null){
                    H5Page embedH5Page = (H5Page) embedWebView;
                    H5PageData h5PageData = embedH5Page.getPageData();
                    if (h5PageData != null){
                        Data
                            .add("package_nick", H5Utils.getString(embedH5Page.getParams(), "package_nick"))
                            .param4()
                            .addUniteParam(h5PageData);
                    }
                }
            }
            H5LogUtil.logH5Exception(Data);
			// The event-log entry is parented to the node id. The event name gets the code suffix
			// only when "code" was present, and the data is set only when a URL was present.
			EventLog.Builder eventlogBuilder = new EventLog.Builder().setParentId("" + node.getNodeId());
			if(tempCodeObj != null){
				eventlogBuilder.setEventName("H5_AL_PAGE_UNAUTHORIZED:"+tempCodeObj.toString());
			}
			if(tempUrlObj != null){
				eventlogBuilder.setData(tempUrlObj.toString());
			}
			AppLogger.log(eventlogBuilder.build());
		}
		return event;
	}


    
    @Override
    public synchronized void event(Node node, Event event) {
        RVLogger.d("NebulaX.AriverInt:EventTracker", "event: " + event);

        if (event instanceof Event.Behavior) {
            reportBehavior(node, (Event.Behavior) event);
        } else if (event instanceof Event.Fatal) {
            reportFatal(node, (Event.Fatal) event);
        } else if (event instanceof Event.Error) {
            reportError(node, (Event.Error) event);
        }
        
        // Non-null nodes are cast to DataNode, and the event joins the list that
        // TrackUtils.collectEvent reads in trackNodeOnMain.
        if (node != null) {
            TrackStore trackStore = ((DataNode) node).getData(TrackStore.class, true);
            trackStore.getEventList().add(event);

            RVLogger.d("NebulaX.AriverInt:EventTracker", "event: " + event + " trackStore: " + trackStore);
        } else {
            // Without a node there is nowhere to keep the event, so it is logged immediately as a
            // behavior with the key in param1 and the value in param2.
            Behavor behavor = new Behavor();
            behavor.setSeedID("nebulax_nodeless_event");
            behavor.setParam1(event.getKey());
            behavor.setParam2(event.getValue());
            if (event.getAttrData() != null) {
                behavor.getExtParams().putAll(event.getAttrData());
            }
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }

    @Override
    public void addAttr(Node node, String key, String value) {
    	if (node != null && node instanceof DataNode) {
    		TrackStore trackStore = ((DataNode) node).getData(TrackStore.class, true);
			Map<String, String> attrsMap = trackStore.getAttrsMap();
			if (attrsMap != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				attrsMap.put(key, value);
			}
		}
	}

	/**
	 * Event attributes go into the ext params first, and the common params collected on the
	 * calling thread overwrite any equal keys. The sub-thread params added later on the IO
	 * executor overwrite both.
	 */
	private void reportBehavior(final Node node, final Event.Behavior event) {
        final Behavor behavor = new Behavor();
        behavor.setSeedID(event.getTrackId());
        behavor.setParam1(event.getType());
        behavor.setParam2(event.getParam());
        if (event.getAttrData() != null) {
            behavor.getExtParams().putAll(event.getAttrData());
        }
        behavor.getExtParams().putAll(TrackUtils.collectCommonParams(node));
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                if(partCommonParamsWithSubThread) {
                    behavor.getExtParams().putAll(TrackUtils.collectCommonParamsInSubThread(node));
                }
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        });
    }
    
    private void reportError(final Node node, final Event.Error event) {
        try {
            // Error logging is skipped entirely when nebulax_disableError is "YES" in any case.
            // Exceptions raised while collecting or scheduling are logged, not rethrown.
            if (!"YES".equalsIgnoreCase(Utils.getConfig("nebulax_disableError"))) {
                final Map<String, String> params = TrackUtils.collectCommonParams(node);
                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        if(partCommonParamsWithSubThread) {
                            // The map captured from the calling thread is mutated here on the IO
                            // thread. The log's param4 carries the track id as type and the reason
                            // as msg, followed by all params.
                            params.putAll(TrackUtils.collectCommonParamsInSubThread(node));
                        }
                        H5LogUtil.logH5Exception(H5LogData.seedId("h5_nebulax_error")
                                .param4()
                                .add("type", event.getTrackId())
                                .add("msg", event.getReason())
                                .addMapParam(params));
                    }
                });

            }
        } catch (Exception e) {
            RVLogger.e("NebulaX.AriverInt:EventTracker", e);
        }
    }
    
    /**
     * Parameter precedence follows the putAll order: calling-thread common params, then sub-thread
     * params, then the event's own attributes, which win on equal keys. The report uses
     * "BIZ_FRAME" with the track id and fail code.
     */
    private void reportFatal(final Node node, final Event.Fatal event) {
        final Map<String, String> params = TrackUtils.collectCommonParams(node);
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                if(partCommonParamsWithSubThread) {
                    params.putAll(TrackUtils.collectCommonParamsInSubThread(node));
                }
                if (event.getAttrData() != null) {
                    params.putAll(event.getAttrData());
                }
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", event.getTrackId(),
                        event.getFailCode(), params);
            }
        });
    }
    
    /**
     * The main-thread tracking and the page-tag generation are posted as separate tasks, so the
     * code imposes no ordering between them.
     */
    public void trackNode(final Node node, final FLTrackType trackType) {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                trackNodeOnMain(node,trackType);
            }
        });
        ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                generatePageTag(node);
            }
        });
    }

    /**
     * Does nothing for nodes that are not DataNodes. External-link reporting for pages runs before
     * the tracked check, so it happens on every call, not only the first.
     */
    public void trackNodeOnMain(final Node node, final FLTrackType trackType) {

        if (!(node instanceof DataNode)) {
            return;
        }

        boolean isPage = node instanceof Page;

        if(isPage){
            TrackUtils.tryReportExternalLink((Page) node);
        }
    
        RVLogger.d("NebulaX.AriverInt:EventTracker", "begin trackNode: " + node);
    
        DataNode dataNode = (DataNode) node;
        TrackState trackState = dataNode.getData(TrackState.class, true);
        if (trackState.tracked) {
            RVLogger.d("NebulaX.AriverInt:EventTracker", "trackNode skip tracking node: " + dataNode);
            return;
        }

        // Placed after the tracked check, so a repeated call for an already tracked node leaves
        // the dictionary untouched.
        EventTrackerUtils.clearTrackIdIndexDict();

        // Set before collecting, so a node whose event lists turn out empty is still never
        // processed again.
        trackState.tracked = true;
        
        List<Event> secondaryEventsList = new ArrayList<Event>();
        // collectEvent fills secondaryEventsList and returns the primary events keyed by string.
        // The values become the list that is sorted and reported, and the map itself is passed on
        // to the perf and UC-data steps.
        Map<String, Event> events = TrackUtils.collectEvent(dataNode, secondaryEventsList, true);
        
        List<Event> eventList = new ArrayList<Event>(events.values());

        // With no events at all, the page abnormality checks and every later report are skipped
        // for this node.
        if (eventList.isEmpty() && secondaryEventsList.isEmpty()) {
            RVLogger.d("NebulaX.AriverInt:EventTracker", "track events empty");
            return;
        }
    
        // Orders primary events by ascending timestamp using comparisons, not subtraction, so
        // large long values cannot overflow. For example, stubs at 120, 50 and 80 become 50, 80,
        // 120. Collections.sort is stable, so equal timestamps keep their collected order.
        Collections.sort(eventList, new Comparator<Event>() {
            @Override
            public int compare(Event first, Event second) {
                if (first.getTimestamp() > second.getTimestamp()) {
                    return 1;
                } else if (first.getTimestamp() < second.getTimestamp()) {
                    return -1;
                }
                return 0;
            }
        });
    
        if (PerfTestUtil.isPerfTestMode() || H5Utils.isDebug()) {
            Util.log("NebulaX.AriverInt:EventTracker", "nebulaReportEvents(nebulax):" + StringUtils.collection2String(eventList)
                    + ", secondaryEvents=" + secondaryEventsList.size());
        }

        // Collected once on the main thread and shared by all later steps. reportFullLink may add
        // JS API statistics to it, and the perf-test branches put extra keys into it.
        Map<String, String> commonParams = TrackUtils.collectCommonParams(dataNode);

        // Pages report under their owning app, and an App node reports under itself. Any other
        // DataNode leaves this null and stops after the page-only checks.
        App startNode = null;
        if(isPage){
            startNode = ((Page) node).getApp();
        } else if(node instanceof App) {
            startNode = (App) node;
        }

        if(isPage){
            // logPageAbnormal runs first because reportWhiteScreenDetail writes its entries into
            // whiteScreenAttrMap synchronously. The summary built next therefore already includes
            // them.
            logPageAbnormal(node);
            if (TrackUtils.sumWhiteScreenSwitch()){
                reportSumWhiteScreen((Page)node, commonParams, eventList, secondaryEventsList);
            }
        }

        // For a Page, the app-related reporting below is skipped when getApp() returns null.
        if (startNode == null) {
            return;
        }
        
        if (!ClientEnvUtils.isAppInside()) {
            NebulaTrackUtils.recordAIRecommend(commonParams, startNode.getAppId());
        }

        /**
         * record need report flag in app
         */
        TrackStore appEventStore = startNode.getData(TrackStore.class, true);
        // The app's TrackStore is flagged as soon as any child node has been tracked.
        if(!appEventStore.isHasChildReported()){
            appEventStore.setHasChildReported(true);
        }

        /**
         * report fulllink
         */
        if (!"YES".equalsIgnoreCase(Utils.getConfig("nebulax_disableFullLink"))) {
            reportFullLink(dataNode, eventList, secondaryEventsList, commonParams,events,trackType);
        }

        if ("YES".equalsIgnoreCase(Utils.getConfig("nebulax_enablePerf"))) {
            reportAppLaunchPerformance(eventList, secondaryEventsList, commonParams);
        }
        
    }
    
    @Override
    public void logPageAbnormal(Node node) {
		if (node == null){
			return;
		}
		if (!(node instanceof Page)) {
    		return ;
		}
		Page page = (Page) node;
		if (page != null && !page.getData(EventTrackStore.class, true).hasLogPageAbnormal) {
			try {
				page.getData(EventTrackStore.class, true).hasLogPageAbnormal = true;
				RVLogger.d("NebulaX.AriverInt:EventTracker", "logPageAbnormal");
				// The remaining checks need a BaseNebulaRender that has a web view adapter.
				// Without one the method stops here, having already marked the page as checked.
				if (!(page.getRender() instanceof BaseNebulaRender)) {
					return;
				}
				BaseNebulaRender render = (BaseNebulaRender) page.getRender();
				if (render == null) {
					return;
				}
				NXH5WebViewAdapter webViewAdapter = render.getWebViewAdapter();
				if (webViewAdapter == null) {
					return;
				}
				// Unfinished network requests are recorded for the page and, when a FULL-type
				// embedded page exists, for that embedded page, both attributed to this page. This
				// happens before the upload switch is consulted.
				TrackUtils.addNetworkUnfinish(page, page);

				if (page instanceof PageNode) {
					PageNode embedPage = ((PageNode) page).getEmbedPage();
					if (embedPage != null && embedPage.getEmbedType() == EmbedType.FULL) {
						TrackUtils.addNetworkUnfinish(embedPage, page);
					}
				}

				// With nebulax_enableWhiteScreenUpload set to "no", none of the white-screen
				// checks below run.
				if ("no".equalsIgnoreCase(Utils.getConfig("nebulax_enableWhiteScreenUpload"))) {
					return;
				}

				if (!(page instanceof H5Page)) {
					return;
				}
				// Pages that were tracked less than 6000 ms after getTrackStart are not checked.
				// For example, a start at T and tracking at T+4000 skips, while T+7000 proceeds.
				// The subtraction assumes getTrackStart uses the same wall-clock milliseconds as
				// System.currentTimeMillis.
				if (System.currentTimeMillis() - page.getData(TrackStore.class, true).getTrackStart() < 6 * 1000) {
					RVLogger.d("NebulaX.AriverInt:EventTracker", "stay short, not check white screen");
					return;
				}
				// Embedded-view checks run unless h5_logEmbedViewAbnormal is "no". N21617 is
				// reported when the embedded page's main document never finished loading. N21618
				// is reported when the embedded web view was obtained but no render message
				// arrived; both can fire for the same page.
				if (!"no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_logEmbedViewAbnormal")) && page != null
						&& page instanceof PageNode) {
					PageNode mainPage = (PageNode) page;
					RVLogger.d("NebulaX.AriverInt:EventTracker",
							"logPageAbnormal check url " + mainPage.getPageURI());
					if (mainPage != null) {
						PageNode embedPage = mainPage.getEmbedPage();
						if (embedPage != null) {
							boolean mainDocLoadFinish = ((DataNode) embedPage).getData(EventTrackStore.class, true).mainDocLoadFinish;
							RVLogger.d("NebulaX.AriverInt:EventTracker",
									"logPageAbnormal embedview mainDocLoadFinish " + mainDocLoadFinish + " url: " + embedPage.getPageURI());
							if (!mainDocLoadFinish) {
								Map<String, Object> extraAttr = new HashMap<String, Object>();
								extraAttr.put("subUrl", H5Utils.getCleanUrl(embedPage.getPageURI()));
								reportWhiteScreenSimple(page, "whiteScreen", "N21617", extraAttr);
							}
							boolean hasGotEmbedView = ((DataNode) mainPage).getData(EventTrackStore.class, true).hasGotEmbedWebView;
							boolean hasReceivedRenderMsg = ((DataNode) mainPage).getData(EventTrackStore.class, true).hasReceviedNBComponentRenderMsg;
							RVLogger.d("NebulaX.AriverInt:EventTracker",
									"logPageAbnormal embedview hasGotEmbedView " + hasGotEmbedView + " hasReceivedRenderMsg: " + hasReceivedRenderMsg );
							if (hasGotEmbedView && !hasReceivedRenderMsg ) {
								Map<String, Object> extraAttr = new HashMap<String, Object>();
								extraAttr.put("subUrl", H5Utils.getCleanUrl(embedPage.getPageURI()));
								reportWhiteScreenSimple(page, "whiteScreen", "N21618", extraAttr);
							}
						}
					}
				}

				// For tiny apps that are not tiny games and whose engine router has no worker for
				// a null id, N21626 is reported if a worker registration was received and N21613
				// otherwise.
				if (page != null && ((H5Page) page).isTinyApp()) {
					if (page.getApp() != null && !AppType.parse(page.getApp().getAppType()).isTinyGame() && page.getApp().getEngineProxy() != null
							&& page.getApp().getEngineProxy().getEngineRouter() != null
							&& page.getApp().getEngineProxy().getEngineRouter().getWorkerById(null) == null) {
						final WorkerStore workerStore = page.getApp().getData(WorkerStore.class, true);
						reportWhiteScreenSimple(page, "whiteScreen", workerStore.hasReceivedRegisterWorker ? "N21626" : "N21613",
								null);
					}
				}

				if (page.getApp() != null) {
					AppxVersionStore appxVersionStore = page.getApp().getData(AppxVersionStore.class, true);
					// String.valueOf turns an absent version into "null", which the checks below
					// treat like empty. No worker version means no report. A worker version with
					// no render version gives N21611, and two different versions, such as render
					// "1.2" and worker "1.3", give N21609 with both values attached.
					String renderVer = String.valueOf(appxVersionStore.renderVersion);
					String workerVer = String.valueOf(appxVersionStore.workerVersion);
					if (TextUtils.isEmpty(workerVer) || "null".equals(workerVer)) {
						// do nothing .
					} else if (TextUtils.isEmpty(renderVer) || "null".equals(renderVer)) {
						reportWhiteScreenSimple(page, "whiteScreen", "N21611", null);
					} else if (!renderVer.equals(workerVer)) {
						Map<String, Object> extraAttr = new HashMap<String, Object>();
						extraAttr.put("renderVer", renderVer);
						extraAttr.put("workerVer", workerVer);
						reportWhiteScreenSimple(page, "whiteScreen", "N21609", extraAttr);
					}
				}

				// N21605 is reported when the web view client saw a page start but no intercepted
				// request.
				if (webViewAdapter.getWebViewClient().hasPageStartButNoInterceptRequest()){
					reportWhiteScreenSimple(page, "whiteScreen", "N21605", null);
				}

			} catch (Exception e) {
				RVLogger.e("NebulaX.AriverInt:EventTracker", "logPageAbnormal error ", e);
			}
		} else {
			RVLogger.d("NebulaX.AriverInt:EventTracker", "has logPageAbnormal, return");
		}
	}
	
	/**
	 * Passes a null detail, so WhiteScreenTrackInfo.errorCode stays null and reportSumWhiteScreen
	 * never selects these entries as its source.
	 */
	private void reportWhiteScreenSimple(Page page, String type, final String errorCode, Map<String, Object> extraAttr) {
		reportWhiteScreenDetail(page, type, errorCode, null, extraAttr);
	}

	/**
	 * errorCode becomes both the "code" attribute and trackInfo.detail, while errorCodeDetail
	 * becomes trackInfo.errorCode. A caller's map gains "code" and an elapsedRealtime "ts". The
	 * keep-alive flag is set before the H5Page check, so non-H5 pages still get it even though
	 * nothing is stored or logged for them.
	 */
	private void reportWhiteScreenDetail(final Page page, String type, final String errorCode, String errorCodeDetail, Map<String, Object> extraAttr) {

		if ("no".equalsIgnoreCase(Utils.getConfig("nebulax_enableWhiteScreenUpload"))) {
			return;
		}

		keepAppAliveAfterWhiteScreen(page, errorCode);

		// The per-type track id becomes the key in whiteScreenAttrMap, which reportFullLink and
		// reportSumWhiteScreen read later.
		final String trackId = EventTrackerUtils.getTrackerIdWithIndex(type);

		if (extraAttr == null) {
			extraAttr = new HashMap<String, Object>();
		}
		long nowTime = SystemClock.elapsedRealtime();
		extraAttr.put("code", errorCode);
		extraAttr.put("ts", nowTime);

		RVLogger.d("NebulaX.AriverInt:EventTracker", "whiteScreen: " + type + " " + errorCode + " " + extraAttr
				.toString());

		final Map<String, Object> attrs = extraAttr;

		WhiteScreenTrackInfo trackInfo = new WhiteScreenTrackInfo();
		trackInfo.timestamp = nowTime;
		trackInfo.errorCode = errorCodeDetail;
		trackInfo.detail = errorCode;
		trackInfo.extraAttrs = attrs;

		if (!(page instanceof H5Page)) {
			return;
		}
		page.getData(EventTrackStore.class, true).whiteScreenAttrMap.put(trackId, trackInfo);

		// An embedded web-view page receives the same WhiteScreenTrackInfo instance. Since attrs
		// is also trackInfo.extraAttrs, the "embedWebView" flag appears in both stored copies.
		Object embedWebView = ((H5Page) page).getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG");
		if (embedWebView instanceof H5Page && ((H5Page) embedWebView) != null) {

			attrs.put("embedWebView", "1");

			((H5Page) embedWebView).getData(EventTrackStore.class, true).whiteScreenAttrMap.put(trackId,
					trackInfo);
		}
		// The JS API call map and start params are captured on the calling thread before the
		// main-thread task is posted.
		final Map<String, String> jsapiCallMap = page.getData(EventTrackStore.class, true).jsapiCallDict.toMap();
		final Bundle bundle = page.getStartParams();
		// On the main thread, the appx render and worker versions are copied into the app's
		// fullLinkAttrMap, and then the log is built. The page URL falls back to the page data's
		// string form when there is no web view.
		ExecutorUtils.runOnMain(new Runnable() {
			@Override
			public void run() {
				H5Page h5Page = (H5Page) page;
				App app = page.getApp();
				EventTrackStore appTrackStore = null;
				AppxVersionStore versionStore = null;
				if (app != null) {
					appTrackStore = app.getData(EventTrackStore.class, true);
					versionStore = app.getData(AppxVersionStore.class, true);
					if (appTrackStore != null && versionStore != null) {
						appTrackStore.fullLinkAttrMap.put("appxRenderVersion", String.valueOf(versionStore.renderVersion));
						appTrackStore.fullLinkAttrMap.put("appxWorkerVersion", String.valueOf(versionStore.workerVersion));
					}
				}
				boolean isUrlEmpty = h5Page.getWebView() == null;
				H5PageData h5Data = h5Page.getPageData();
				String urlStr = isUrlEmpty ? h5Data.toString() : H5Utils.getCleanUrl(h5Page.getWebView().getUrl());
				H5LogUtil.logH5Exception(H5LogData.seedId(TrackUtils.sumWhiteScreenSwitch() ? "RV_WHITE_SCREEN_DETAIL" :
						"RV_WHITE_SCREEN").param1().add("code", errorCode)
						.add("pageUrl", h5Data.getPageUrl())
						.add("appId", h5Data.getAppId())
						.add("version", h5Data.getAppVersion()).add("appxVersion", versionStore == null ? "" : versionStore.renderVersion)
						.add("multiProcessMode", h5Data.getMultiProcessMode())
						.add("webviewVersion", isUrlEmpty ? "" : h5Page.getWebView().getVersion())
						.add("webviewType", h5Data.getWebViewType())
						.add("url", urlStr)
						.addMapParam(h5Page.getData(EventTrackStore.class, true).whiteScreenAttrMap)
						.param3()
						.addMapParam(appTrackStore == null ? new HashMap<String, String>() : appTrackStore.fullLinkAttrMap)
						.param4()
						.addMapParam(attrs)
						.addMapParam(h5Page.getData(EventTrackStore.class, true).fullLinkAttrMap)
						.add("embedWebviewType", TrackUtils.getEmbedWebViewType(bundle))
						.addMapParam(jsapiCallMap)
				);
				 // A companion event-log entry, parented to the page's node id, carries the code
				 // in its name and the URL plus attributes as data.
				 AppLogger.log(new EventLog.Builder().setParentId("" + ((DataNode) page).getNodeId())
				 .setEventName("RV_WHITE_SCREEN:"+errorCode).setData(urlStr + " " +
				 attrs.toString()).build());
			}
		});
	}

	/**
	 * Writes at most one summary per tracked page, and only when the page is an H5Page, it is not
	 * an embedded web view (embed type "none"), and a stored entry came from a "DSLCheck" or
	 * "UCCheck" source.
	 */
	private void reportSumWhiteScreen(Page page, Map<String, String> commonParams, Collection<Event> primaryEvents, List<Event>
			secondaryEvents) {
		// not report white screen for embedded-webview.
		RVLogger.d("NebulaX.AriverInt:EventTracker", "report sum RVWhiteScreen!");
		if (!(page instanceof H5Page)) {
			RVLogger.e("NebulaX.AriverInt:EventTracker", "reportRVWhiteScreen page is not h5Page, cannot collect " +
					"data!");
			return;
		}
		H5Page h5Page = (H5Page) page;
		String embedWebViewType = TrackUtils.getEmbedWebViewType(page.getStartParams());
		if (!"none".equals(embedWebViewType)) {
			RVLogger.d("NebulaX.AriverInt:EventTracker", "reportRVWhiteScreen embed WebView not report white " +
					"screen.");
			return;
		}

		App app = page.getApp();
		EventTrackStore appTrackStore = null;
		AppxVersionStore versionStore = null;
		EventTrackStore pageTrackStore = page.getData(EventTrackStore.class, true);
		if (app != null) {
			appTrackStore = app.getData(EventTrackStore.class, true);
			versionStore = app.getData(AppxVersionStore.class, true);
			if (appTrackStore != null && versionStore != null) {
				appTrackStore.fullLinkAttrMap.put("appxRenderVersion", String.valueOf(versionStore.renderVersion));
				appTrackStore.fullLinkAttrMap.put("appxWorkerVersion", String.valueOf(versionStore.workerVersion));
			}
		}

		Map<String, String> primaryEventsMap = TrackUtils.primaryEventsToMap(primaryEvents);
		Map<String, String> jsapiCallMap = pageTrackStore.jsapiCallDict.toMap();

		boolean isUrlEmpty = h5Page.getWebView() == null;
		H5PageData h5Data = h5Page.getPageData();
		String urlStr = isUrlEmpty ? h5Data.toString() : H5Utils.getCleanUrl(h5Page.getWebView().getUrl());

		WhiteScreenTrackInfo checkTrackInfo = null;
		Map<String, Object> whiteScreenAttrMap = pageTrackStore.whiteScreenAttrMap;
		Set<String> keySet = whiteScreenAttrMap.keySet();
		// A "DSLCheck" entry wins and ends the scan. Otherwise the last "UCCheck" entry seen is
		// kept, so with two UCCheck entries the result depends on the map's iteration order.
		for (String key : keySet) {
			Object trackInfoObj = whiteScreenAttrMap.get(key);
			if (trackInfoObj instanceof WhiteScreenTrackInfo) {
				WhiteScreenTrackInfo trackInfo = ((WhiteScreenTrackInfo) trackInfoObj);
				if ("DSLCheck".equals(trackInfo.errorCode)) {
					checkTrackInfo = trackInfo;
					break;
				} else if ("UCCheck".equals(trackInfo.errorCode)) {
					checkTrackInfo = trackInfo;
				}
			}
		}

		if (checkTrackInfo == null) {
			RVLogger.w("NebulaX.AriverInt:EventTracker", "reportRVWhiteScreen no check white screen.");
			return;
		}

		// The page's log context is marked as having a white screen only once a check source has
		// been found.
		page.getData(AppLogContext.class, true).setHasWhiteScreen(true);

		// Unlike reportWhiteScreenDetail, this always uses the "RV_WHITE_SCREEN" seed. It adds the
		// primary events map and then each secondary event's map to param1.
		H5LogData logData = H5LogData.seedId("RV_WHITE_SCREEN").param1().add("code", checkTrackInfo.detail).add("pageUrl", h5Data.getPageUrl())
				.add("appId", h5Data.getAppId()).add("version", h5Data.getAppVersion())
				.add("appxVersion", versionStore == null ? "" : versionStore.renderVersion).add("multiProcessMode",
						h5Data.getMultiProcessMode()).add("webviewVersion", isUrlEmpty ? "" : h5Page.getWebView().getVersion())
				.add("webviewType", h5Data.getWebViewType()).add("url", urlStr).addMapParam(h5Page.getData(EventTrackStore.class,
						true).whiteScreenAttrMap)
				.addMapParam(primaryEventsMap);
		for (Event event : secondaryEvents) {
			logData.addMapParam(event.toMap());
		}
		// param4 carries the summary markers, the chosen source's attributes, the common params
		// and the JS API calls.
		logData.param3().addMapParam(appTrackStore == null ? new HashMap<String, String>() : appTrackStore.fullLinkAttrMap)
				.param4().addMapParam(h5Page.getData(EventTrackStore.class, true).fullLinkAttrMap)
				.add("embedWebviewType", embedWebViewType)
				.add("sumWhiteScreen", "1")
				.add("whiteScreenSrc", checkTrackInfo.errorCode)
				.add("h5Token", h5Data.getH5Token())
				.addMapParam(checkTrackInfo.extraAttrs)
				.addMapParam(commonParams)
				.addMapParam(jsapiCallMap);

		// When the flag is on, logging moves to a worker thread so that sub-thread common params
		// can be appended first.
		if(!partCommonParamsWithSubThread) {
		    H5LogUtil.logH5Exception(logData);
		} else {
		    logH5ExceptionOnSubThread(logData, page);
		}
	}

    /**
     * Runs on the URGENT executor. The sub-thread params are appended after every other parameter,
     * and a null target skips them but still logs.
     */
    private void logH5ExceptionOnSubThread(final H5LogData logData, final Node target) {
        ExecutorUtils.runNotOnMain(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                if(target != null) {
                    Map<String,String> commonPartParamsInThread = TrackUtils.collectCommonParamsInSubThread(target);
                    logData.addMapParam(commonPartParamsInThread);
                }
                H5LogUtil.logH5Exception(logData);
            }
        });
    }

	private static void keepAppAliveAfterWhiteScreen(Page page, final String errorCode) {
		// The version-mismatch code N21609 never sets the keep-alive flag, and the config value
		// "no" disables it for every code. Otherwise the app gets whiteScreenHappened set to true.
		if("N21609".equals(errorCode)) {
		    return;
        }
		if ("no".equalsIgnoreCase(Utils.getConfig("h5_whiteScreenDisableKeepAlive"))) {
			return;
		}
		if (page == null || page.getApp() == null){
			return;
		}
        page.getApp().putBooleanValue("whiteScreenHappened", true);
	}
    
    /**
     * First step of the UC-data chain: embedded web view statistics, then the main view in
     * retrieveUcDataForMain, then retrieveUcData and commit. A missing embedded H5Page or a web
     * view without performance support goes straight to the main step. An exception skips the main
     * step and commits directly.
     */
    private void retrieveUcDataForEmbed(final NebulaPage page, final FLBatch flBatch,
                                        final Map<String, Event> events, final Map<String, String> commonParams,
                                        final FLTrackType trackType) {
        try {
            LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:EventTracker", "start retrieveUcData  for embed ");
            if (flBatch == null) {
                LoggerFactory.getTraceLogger().info("NebulaX.AriverInt:EventTracker", "flBatch is null");
                return;
            }
            if (page == null) {
                LoggerFactory.getTraceLogger().info("NebulaX.AriverInt:EventTracker", "page is null");
                return;
            }
            Object embedObject = page.getExtra("MINI-PROGRAM-WEB-VIEW-PAGE-TAG");
            if (embedObject == null || !(embedObject instanceof H5Page)) {
                retrieveUcDataForMain(page, flBatch, events, commonParams, trackType);
                return;
            }
            H5Page embeddedH5Page = (H5Page) embedObject;
            
            APWebView mWebView = embeddedH5Page.getWebView();
            if (mWebView == null || !(mWebView instanceof APWebViewPerformance)) {
                retrieveUcDataForMain(page, flBatch, events, commonParams, trackType);
                return;
            }
            // The web view's string form is used only to label the debug log line.
            final String webViewId = String.valueOf(mWebView);
            ((APWebViewPerformance) mWebView).getStartupPerformanceStatistics(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    PerfTestUtil.logDebugOnMode("NebulaX.AriverInt:EventTracker", "FLink.asyncUC retrieveUcData embedWebView (" + webViewId+") data =" + s);
                    if (s != null) {
                        flBatch.addBizInfo("embed_uc_data", s);
                    }
                        
                    // In perf-test mode the key is set even when the data is null.
                    if (PerfTestUtil.isPerfTestMode()) {
                        commonParams.put("embed_uc_data", s);
                    }
                    
                    retrieveUcDataForMain(page, flBatch, events, commonParams, trackType);
                }
                
            });
            
            
        } catch (Throwable throwable) {
            retrieveUcData(page, flBatch, trackType);
            LoggerFactory.getTraceLogger().warn("NebulaX.AriverInt:EventTracker", "retrieveUcData error!", throwable);
        }
        
    }
    
    /**
     * Without a performance-capable main web view, perf-test data is reported immediately and the
     * batch is committed with no UC data. Otherwise the batch records whether this was the first
     * web view created, and the rest happens in the statistics callback.
     */
    private void retrieveUcDataForMain(final NebulaPage page, final FLBatch flBatch, final Map<String, Event> events,
                                       final Map<String, String> commonParams, final FLTrackType trackType) {
        
        try {
            LoggerFactory.getTraceLogger().debug("NebulaX.AriverInt:EventTracker", "start retrieveUcData for main");
            if (flBatch == null) {
                RVLogger.d("NebulaX.AriverInt:EventTracker", "flBatch is null for main");
                return;
            }
            if (page == null) {
                RVLogger.d("NebulaX.AriverInt:EventTracker", "page is null for main");
                return;
            }
            
            APWebView mWebView = page.getWebView();
            
            if (mWebView == null || !(mWebView instanceof APWebViewPerformance)) {
                if (PerfTestUtil.isPerfTestMode()) {
                    PerfTestUtil.reportPerfData("nebulax", events, page,  commonParams);
                }
                retrieveUcData(page, flBatch, trackType);
                return;
            }
            flBatch.addBizInfo("is_first_create_webview",
                    ((APWebViewPerformance) mWebView).isFirstCreateWebview() ? "1" : "0");
            final String webViewId = String.valueOf(mWebView);
            ((APWebViewPerformance) mWebView).getStartupPerformanceStatistics(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    try {
                        PerfTestUtil.logDebugOnMode("NebulaX.AriverInt:EventTracker", "FLink.asyncUC retrieveUcData mainwebview (" + webViewId+") data =" + s);
                        if (s != null) {
                            flBatch.addBizInfo("uc_data", s);
                        }
                        
                        if (PerfTestUtil.isPerfTestMode()) {
                            commonParams.put("uc_data", s);
                            // In perf-test mode, every A/B test config key and its current value
                            // is copied into the common params before the perf data is reported.
                            H5ABTestProvider abTestProvider = (H5ABTestProvider) H5Utils.getProvider(H5ABTestProvider.class.getName());
                            Set<String> abTestKeys = abTestProvider.getAbTestConfigKeys();
                            for (String key : abTestKeys) {
                                String value = H5ConfigServiceWrap.getConfig(key);
                                commonParams.put(key, value);
                            }
                            PerfTestUtil.reportPerfData("nebulax", events, page,  commonParams);
                        }
        
                        // The T2 finish report needs both an FWAppCreate event and non-empty
                        // statistics, and it passes that event's value along with them.
                        Event event = events.get("FWAppCreate");
                        if (event != null && !TextUtils.isEmpty(s)) {
                            TrackUtils.tryReportT2Finish(page, event.getValue(), s);
                        }
                        // Last-visit info is recorded only on this callback path, so it is added
                        // only for pages whose main web view supports startup statistics.
                        recordLastVisitInfo(flBatch, commonParams);
                        retrieveUcData(page, flBatch, trackType);
                    } catch (Throwable throwable) {
                        LoggerFactory.getTraceLogger().error("NebulaX.AriverInt:EventTracker", "on ReceiveValue ", throwable);
                    }
                    
                    
                }
            });
        } catch (Throwable throwable) {
            retrieveUcData(page, flBatch, trackType);
            LoggerFactory.getTraceLogger().warn("NebulaX.AriverInt:EventTracker", "retrieveUcData error!", throwable);
        }
        
    }

    /**
     * With the flag on, the sub-thread common params are added as env info and the batch is
     * committed on the IO executor. With it off, the commit happens on the current thread, which
     * may be the statistics callback's thread.
     */
    private void retrieveUcData(final NebulaPage page, final FLBatch flBatch, final FLTrackType trackType) {
        if(partCommonParamsWithSubThread) {
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    Map<String, String> commonParams = TrackUtils.collectCommonParamsInSubThread(page);
                    if (commonParams!=null) {
                        for (String str : commonParams.keySet()) {
                            flBatch.addEnvInfo(str, commonParams.get(str));
                        }
                    }
                    commitFLBatch(page, flBatch, trackType);
                }
            });
        } else {
            commitFLBatch(page, flBatch, trackType);
        }
    }
    
    /**
     * The report-wait flag is cleared for the batch's cluster id just before commit, undoing the
     * setReportWait(linkId, true) made in reportFullLink. A null page, as passed for app-level
     * tracking, is handled as GO_TO_BACKGROUND.
     */
    private static void commitFLBatch(final NebulaPage page, FLBatch flBatch, FLTrackType trackType) {
        RVLogger.d("NebulaX.AriverInt:EventTracker", "commitFLBatch.");
        if (flBatch != null ) {
            FullLinkSdk.getDriverApi().setReportWait(flBatch.getClusterId(), false);
            flBatch.commit();
        }
        switch((page == null ? FLTrackType.GO_TO_BACKGROUND : trackType)) {
            case GO_TO_BACKGROUND:
                // A forced flush via nebulax_full_link_force_flush calls goToBackground in any
                // process. Without it, goToBackground is called only in the tiny (lite) process.
                if(TextUtils.equals("yes", NXResourceUtils.getConfigWithProcessCache("nebulax_full_link_force_flush"))) {
                    RVLogger.d("NebulaX.AriverInt:EventTracker", "FLink.commitFLBatch with GO_TO_BACKGROUND!");
                    FullLinkSdk.getDriverApi().goToBackground();
                } else {
                    final boolean isInLiteProcess = ProcessUtils.isTinyProcess();
                    RVLogger.d("NebulaX.AriverInt:EventTracker", "FLink.commitFLBatch with GO_TO_BACKGROUND! isInLiteProcess=" + isInLiteProcess);
                    //If in lite process, flush directly.
                    if (isInLiteProcess) {
                         FullLinkSdk.getDriverApi().goToBackground();
                    }
                }
                break;
            // page is non-null here because a null page was already mapped to GO_TO_BACKGROUND.
            // Any track type other than these two only commits.
            case SUB_PAGE_EXIT:
                RVLogger.d("NebulaX.AriverInt:EventTracker", "FLink.commitFLBatch with SUB_PAGE_EXIT!");
                TrackStore trackStore = page.getData(TrackStore.class, true);
                FullLinkSdk.getDriverApi().startPageBack(trackStore.getLinkId());
                break;
        }
    }
    
    /**
     * The stored values are read before they are overwritten, so the batch describes the previous
     * visit. On a first visit, or with no stored version, it gets "no" and "0". Afterwards the
     * current version and time are saved under keys suffixed with the app id.
     */
    private static void recordLastVisitInfo(FLBatch flBatch, Map<String, String> commonParams) {
                
        try {
            String appId = commonParams.get("_appId");
            String version = commonParams.get("_appVersion");
            
            // Nothing is read or written unless both _appId and _appVersion are present in the
            // common params.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
                RVLogger.d("NebulaX.AriverInt:EventTracker", "appId is null "
                        + " or appVersion is null ");
                return;
            }
            
            APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(H5Utils.getContext(),"nebula_app_last_visit_info");
            String lastVisitVersion = sharedPreferences.getString("version_" + appId, null);
            
            if (flBatch != null) {
                if (!TextUtils.isEmpty(lastVisitVersion)) {
                    flBatch.addBizInfo("_lastVisitAppVersion", lastVisitVersion);
                    flBatch.addBizInfo("_lastVisitAppTime",   "" + sharedPreferences.getLong("visitTime_" + appId, 0L));
                } else {
                    flBatch.addBizInfo("_lastVisitAppVersion", "no");
                    flBatch.addBizInfo("_lastVisitAppTime",   "0");
                }
            }
            
            if (PerfTestUtil.isPerfTestMode()) {
                // In perf-test mode the raw stored version, which may be null, goes into the
                // common params, unlike the "no" substitute used for the batch.
                commonParams.put("_lastVisitAppVersion", lastVisitVersion);
                commonParams.put("_lastVisitAppTime",   "" + sharedPreferences.getLong("visitTime_" + appId, 0L));
            }
            
            sharedPreferences.putString("version_" + appId, version);

            sharedPreferences.putLong("visitTime_" + appId, System.currentTimeMillis());
            sharedPreferences.apply();
        } catch (Throwable throwable) {
            RVLogger.e("NebulaX.AriverInt:EventTracker", "record error ", throwable);
        }
        
    }
	
	/**
	 * The link is marked as waiting before the batch is built. commitFLBatch clears that flag at
	 * the end of the UC-data chain or the direct commit path.
	 */
	private void reportFullLink(DataNode dataNode, Collection<Event> primaryEvents, Collection<Event> secondaryEvents, Map<String,
			String> commonParams,Map<String, Event> events,final FLTrackType trackType) {
        TrackStore trackStore = dataNode.getData(TrackStore.class, true);
        final String linkId = trackStore.getLinkId();
        if (!TextUtils.isEmpty(linkId)) {
            FullLinkSdk.getDriverApi().setReportWait(linkId, true);
        }
        if(!ClientEnvUtils.isAppInside()){
            H5ABTestProvider abTestProvider = (H5ABTestProvider) H5Utils.getProvider(H5ABTestProvider.class.getName());
            if(abTestProvider != null){
                Set<String> abTestKeys = abTestProvider.getAbTestConfigKeys();
                FullLinkSdk.getCommonApi().logABTestInfo(new java.util.ArrayList<>(abTestKeys), linkId);
            }
        }
        // The batch business type depends only on ClientEnvUtils.isAppInside.
        String bizType = ClientEnvUtils.isAppInside() ? "46000221" : "FullLinkAutoBizType_6246fe561f4852b76def1821f548ac98";
        FLBatch flBatch = FullLinkSdk.getCommonApi().newBatch(linkId, bizType);
        // Without a batch, nothing further is reported and the UC-data chain does not start.
        if(flBatch == null) return;
        // Primary events arrive sorted by timestamp. Each is added by subtype (stub time, cost or
        // exception reason), and its attributes are copied as biz info. A flt_pageEnd_h5Ready stub
        // is added a second time under the same name.
        for (Event event : primaryEvents) {
            String trackId = event.getTrackId();
            if (event instanceof Event.Stub) {
                if (Constant.DEBUG){
                    RVLogger.d("NebulaX.AriverInt:EventTracker", "reportFulllink :  trackStore: " +
                            trackStore + " event: " + trackId + " ts: " + event.getTimestamp());
                }
                flBatch.addStub(trackId, event.getTimestamp());
                if("flt_pageEnd_h5Ready".equals(trackId)){
                    flBatch.addStub("flt_pageEnd_h5Ready", event.getTimestamp());
                }
            } else if (event instanceof Event.Cost) {
                flBatch.addCost(trackId, ((Event.Cost) event).getCost());
            } else if (event instanceof Event.Error) {
                flBatch.addException(trackId, ((Event.Error) event).getReason());
            }

            if (event.getAttrData() != null) {
                Set<String> keys = event.getAttrData().keySet();
                for (String key : keys) {
                    if(Constant.DEBUG){
                        RVLogger.d("NebulaX.AriverInt:EventTracker", "addCommonInfo: " + key + ", " + event
                                .getAttrData().get(key));
                    }
                    flBatch.addBizInfo(key, event.getAttrData().get(key));
                }
            }
        }
        // Node-level full-link attributes, including those written by interceptLoad and
        // white-screen reporting, become biz info as strings.
        Set<Map.Entry<String, Object>> extraAttrs = dataNode.getData(EventTrackStore.class, true).fullLinkAttrMap.entrySet();
        for (Map.Entry<String, Object> entry : extraAttrs){
            if(Constant.DEBUG){
                RVLogger.d("NebulaX.AriverInt:EventTracker", "addCommonInfo: " + entry.getKey() + ", " + entry
                        .getValue());
            }
            flBatch.addBizInfo(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Each stored WhiteScreenTrackInfo is written through String.valueOf, so its string form
        // is what reaches the batch.
        Set<Map.Entry<String, Object>> whiteScreenAttrs = dataNode.getData(EventTrackStore.class,
                true).whiteScreenAttrMap.entrySet();
        for (Map.Entry<String, Object> entry : whiteScreenAttrs){
            if(Constant.DEBUG){
                RVLogger.d("NebulaX.AriverInt:EventTracker", "addCommonInfo: " + entry.getKey() + ", " + entry
                        .getValue());
            }
            flBatch.addBizInfo(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // JS API call entries with null values are skipped.
        Set<Map.Entry<String, String>> jsapiCalls = dataNode.getData(EventTrackStore.class,
                true).jsapiCallDict.toMap().entrySet();
        for(Map.Entry<String, String> entry : jsapiCalls) {
            if (entry.getValue() != null) {
                if (Constant.DEBUG) {
                    RVLogger.d("NebulaX.AriverInt:EventTracker", "addCommonInfo: " + entry.getKey() + ", " + entry
                            .getValue());
                }
                flBatch.addBizInfo(entry.getKey(), entry.getValue());
            }
        }
        if (commonParams != null) {
        
            // For NebulaPage nodes, JS API statistics are written into commonParams before the
            // env-info loop, so they travel both in the batch and in later uses of the same map.
            if (dataNode instanceof NebulaPage) {
                RVJsStatTrackService jsStatTrackService = RVProxy.get(RVJsStatTrackService.class);
                if (jsStatTrackService != null ) {
                    jsStatTrackService.writeJsApiStatToMap(dataNode, commonParams);
                }
            }

            for (String key : commonParams.keySet()) {
                if (Constant.DEBUG) {
                    RVLogger.d("NebulaX.AriverInt:EventTracker", "addCommonInfo: " + key + ", " + commonParams.get(key));
                }
                flBatch.addEnvInfo(key, commonParams.get(key));
            }
        }
		// Secondary events go in as whole maps, after all primary events and attributes.
		for (Event event : secondaryEvents) {
            flBatch.addBizInfo(event.toMap());
        }
        // Pages take the asynchronous UC-data chain. App nodes report perf data directly in test
        // mode and commit with a null page, which commitFLBatch handles as GO_TO_BACKGROUND.
        if (dataNode instanceof NebulaPage) {
            retrieveUcDataForEmbed((NebulaPage) dataNode, flBatch,events,commonParams,trackType);

        } else {
            if (PerfTestUtil.isPerfTestMode()) {
                PerfTestUtil.reportPerfData("nebulax", events, dataNode,  commonParams);
            }
            retrieveUcData(null, flBatch, trackType);
        }
	}
    
    private static void reportAppLaunchPerformance(Collection<Event> primaryEvents, Collection<Event> secondaryEvents, Map<String, String> commonParams) {
    
        // Does nothing when both lists are empty. Otherwise primary events become ext params under
        // their key with their value, followed by their attributes.
        if (primaryEvents.isEmpty() && secondaryEvents.isEmpty()){
            return;
        }
    
        Performance performance = new Performance();
        performance.setSubType("nebulax_app_launch");
    
        for (Event event : primaryEvents){
            performance.addExtParam(event.getKey(), event.getValue());
            Map<String, String> attrData = event.getAttrData();
            if (attrData != null){
                for (String key : attrData.keySet()){
                    performance.addExtParam(key, attrData.get(key));
                }
            }
        }
    
        // Secondary events are joined with a backtick, and each event's map uses caret-separated
        // pairs. For example, {a=1,b=2} and {c=null} give "a=1^b=2`c". An empty map still gets its
        // separator, so [{a=1}, {}, {c=3}] gives "a=1``c=3".
        if (!secondaryEvents.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean empty = true;
            for (Event event : secondaryEvents){
                if (!empty) {
                    builder.append('`');
                } else {
                    empty = false;
                }
                appendEventMap(builder, event.toMap());
            }
            performance.setParam3(builder.toString());
        }

        // Common params are added last and overwrite any equal event keys.
        if (commonParams!=null) {
            performance.getExtPramas().putAll(commonParams);
        }

        LoggerFactory.getMonitorLogger().performance("webapp-tiny",
                performance);

    }
    
    private static StringBuilder appendEventMap(StringBuilder strBuilder, Map<String, String> map) {
        // Null or empty maps add nothing. Null keys are skipped, and a null value writes the bare
        // key without "=".
        if (map == null || map.size() == 0) {
            return strBuilder;
        }
        boolean empty = true;
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (key != null) {
                if (!empty) {
                    strBuilder.append('^');
                } else {
                    empty = false;
                }
                if (value == null) {
                    strBuilder.append(key);
                } else {
                    strBuilder.append(key).append('=').append(value);
                }
            }
        }
        return strBuilder;
    }
    
    /**
     * Walks up from the node to the nearest Page. The title comes from the H5 title bar when
     * available, and any exception there leaves it empty.
     */
    private static void generatePageTag(Node node) {
        
        Page page = node.bubbleFindNode(Page.class);
    
        if (page != null) {
            String title = "";
            try {
                if (page instanceof H5Page) {
                    title = ((H5Page) page).getH5TitleBar().getTitle();
                }
            } catch (Exception ignore){
            
            }
            AppLogUtils.generatePageTag(page, title);
        }
    }
}
