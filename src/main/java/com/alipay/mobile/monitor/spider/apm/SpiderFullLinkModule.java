/*
 * Receives full-link lifecycle callbacks and mirrors them onto spider traces for the clusters
 * registered in SpiderFullLinkBridge.sBridgeDataMap. onAppStart may register a spider type for the
 * cluster and open the "fl_appstart_ffinished" section, which onFrameworkFinished closes.
 * onPageStart and onPageEnd open and close "fl_pagestart_pageend". onReport and onCancel remove
 * the cluster's entry and dump the traces of its types, and onReport returns the dump as its
 * result. The bridging callbacks return early when the cluster id is empty or the bridge is
 * closed, and they log any throwable instead of passing it on.
 */
package com.alipay.mobile.monitor.spider.apm;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.fulllinktracker.api.component.AbsFLPerformanceDiagnosisModule;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.spider.api.Spider;
import com.alipay.mobile.monitor.spider.api.SpiderResolver;
import com.alipay.mobile.monitor.spider.diagnosis.SpiderDiagnosisConfig;

import java.util.List;

/**
 * 全链路端上性能-蜘蛛丝桥接模块。
 * @see AbsFLPerformanceDiagnosisModule
 */
public class SpiderFullLinkModule extends AbsFLPerformanceDiagnosisModule {

    public SpiderFullLinkModule() {
        LoggerFactory.getTraceLogger().info("SpiderFullLinkModule", "constructor");
    }

    @Override
    public void onAppStart(String clusterId, String lastPageId, long time) {
        super.onAppStart(clusterId, lastPageId, time);
        try {
            // 校验参数合法性
            if (TextUtils.isEmpty(clusterId) || TextUtils.isEmpty(lastPageId) || SpiderFullLinkBridge.isCloseFeature()) {
                return;
            }

            // An empty name means no spider type is bound to this page id, so the cluster stays
            // unregistered and later callbacks find no entry for it.
            String spiderBizName = SpiderDiagnosisConfig.getInstance().getAutoJoinBizNameByAppId(lastPageId);
            if (TextUtils.isEmpty(spiderBizName)) {
                return;
            }

            // 加入蜘蛛丝
            SpiderFullLinkBridge.preJoin(spiderBizName, clusterId);

            // The full-link time is passed through, so the spider trace and its first section both
            // start at the given app start time.
            Spider.getInstance().start(spiderBizName, time);
            // 全链路事件开始事件需要添加到蜘蛛丝业务中
            Spider.getInstance().startSection(spiderBizName, "fl_appstart_ffinished", time);
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
        }
    }

    @Override
    public void onFrameworkFinished(String clusterId, long time) {
        super.onFrameworkFinished(clusterId, time);
        try {
            if (TextUtils.isEmpty(clusterId) || SpiderFullLinkBridge.isCloseFeature()) {
                return;
            }

            SpiderFullLinkBridge.BridgeData bridgeData = SpiderFullLinkBridge.sBridgeDataMap.get(clusterId);
            if (bridgeData == null) {
                return;
            }

            SpiderResolver spiderResolver = Spider.getInstance().getSpiderResolver();
            // Empty types and types the spider resolver does not contain are skipped; when several
            // types share one cluster, each has the section ended at the same time.
            for (String s : bridgeData.spiderBizTypes) {
                if (!TextUtils.isEmpty(s) && spiderResolver.containsSpiderSilk(s)) {
                    Spider.getInstance().endSection(s, "fl_appstart_ffinished", time);
                }
            }
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
        }
    }

    @Override
    public void onPageStart(String clusterId, long time) {
        super.onPageStart(clusterId, time);
        try {
            if (TextUtils.isEmpty(clusterId) || SpiderFullLinkBridge.isCloseFeature()) {
                return;
            }

            SpiderFullLinkBridge.BridgeData bridgeData = SpiderFullLinkBridge.sBridgeDataMap.get(clusterId);
            if (bridgeData == null) {
                return;
            }

            SpiderResolver spiderResolver = Spider.getInstance().getSpiderResolver();
            for (String s : bridgeData.spiderBizTypes) {
                if (!TextUtils.isEmpty(s) && spiderResolver.containsSpiderSilk(s)) {
                    // Opened here and closed under the same section name in onPageEnd.
                    Spider.getInstance().startSection(s, "fl_pagestart_pageend", time);
                }
            }
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
        }
    }

    @Override
    public void onPageEnd(String clusterId, long time, int endType) {
        super.onPageEnd(clusterId, time, endType);
        try {
            if (TextUtils.isEmpty(clusterId) || SpiderFullLinkBridge.isCloseFeature()) {
                return;
            }

            SpiderFullLinkBridge.BridgeData bridgeData = SpiderFullLinkBridge.sBridgeDataMap.get(clusterId);
            if (bridgeData == null) {
                return;
            }

            SpiderResolver spiderResolver = Spider.getInstance().getSpiderResolver();
            // endType is not used on the spider side; each contained type's page section ends at
            // the given time.
            for (String s : bridgeData.spiderBizTypes) {
                if (!TextUtils.isEmpty(s) && spiderResolver.containsSpiderSilk(s)) {
                    Spider.getInstance().endSection(s, "fl_pagestart_pageend", time);
                }
            }
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
        }
    }

    /**
     * onStub, onCost, onCostStart and onCostEnd only defer to the base class, and no spider data
     * is recorded for them.
     */
    @Override
    public void onStub(String clusterId, String linkFast, long time) {
        super.onStub(clusterId, linkFast, time);
    }

    @Override
    public void onCost(String clusterId, String linkFast, long time) {
        super.onCost(clusterId, linkFast, time);
    }

    @Override
    public void onCostStart(String clusterId, String linkFast, long time) {
        super.onCostStart(clusterId, linkFast, time);
    }

    @Override
    public void onCostEnd(String clusterId, String linkFast, long time) {
        super.onCostEnd(clusterId, linkFast, time);
    }

    @Override
    public String onReport(String clusterId) {
        try {
            if (TextUtils.isEmpty(clusterId) || SpiderFullLinkBridge.isCloseFeature()) {
                // With no usable cluster, the base class result is returned unchanged.
                return super.onReport(clusterId);
            }

            SpiderFullLinkBridge.BridgeData bridgeData = SpiderFullLinkBridge.sBridgeDataMap.get(clusterId);
            if (bridgeData == null) {
                return super.onReport(clusterId);
            }
            // The entry is removed before dumping, so a repeated report for the same cluster falls
            // back to the base class, and a later cancel finds nothing.
            SpiderFullLinkBridge.sBridgeDataMap.remove(clusterId);

            LoggerFactory.getTraceLogger().info("SpiderFullLinkModule", "onReport: " + clusterId);
            List<String> spiderBizTypes = bridgeData.spiderBizTypes;

            // List转String[]
            String[] spiderBizNameArray = new String[spiderBizTypes.size()];
            for (int i = 0; i < spiderBizNameArray.length; i++) {
                spiderBizNameArray[i] = spiderBizTypes.get(i);
            }
            // The string from the synchronous dump becomes this module's report; a throwable
            // anywhere above yields null instead of the base result.
            return Spider.getInstance().dumpSpiderwebSync(spiderBizNameArray);
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
            return null;
        }
    }

    @Override
    public void onCancel(String clusterId, int endType) {
        super.onCancel(clusterId, endType);
        try {
            if (TextUtils.isEmpty(clusterId) || SpiderFullLinkBridge.isCloseFeature()) {
                return;
            }

            SpiderFullLinkBridge.BridgeData bridgeData = SpiderFullLinkBridge.sBridgeDataMap.get(clusterId);
            if (bridgeData == null) {
                return;
            }
            // Removed as in onReport, so a cancel after a report, or a report after a cancel,
            // finds no entry.
            SpiderFullLinkBridge.sBridgeDataMap.remove(clusterId);

            LoggerFactory.getTraceLogger().info("SpiderFullLinkModule", "onCancel: " + clusterId + ", code: " + endType);
            List<String> spiderBizTypes = bridgeData.spiderBizTypes;

            // List转String[]
            String[] spiderBizNameArray = new String[spiderBizTypes.size()];
            for (int i = 0; i < spiderBizNameArray.length; i++) {
                spiderBizNameArray[i] = spiderBizTypes.get(i);
            }
            // Unlike onReport, this uses the dump call that returns nothing, so no output is
            // handed back to the full-link side.
            Spider.getInstance().dumpSpiderweb(spiderBizNameArray);
        } catch (Throwable t) {
            Log.w("SpiderFullLinkModule", t);
        }
    }
}
