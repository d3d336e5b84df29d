/*
 * Records statistics for mtop calls. As an after-filter, it queues netStat on the shared executor
 * when diagnostics are enabled. getNetInfo reads the API name, method, params, result body, trace
 * id, code and timing from the MtopContext. netStat then settles the trace id and cost before
 * getMap and upload send the event. Returning null from getNetInfo drops the report, both for one
 * fixed API name and for APIs in the SDK's filter list. MtopErrorStatPlugin reuses
 * netStat(context, msg) to override the message.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.MtopStatTool;
import com.milavan.wireless.divine.util.JSONUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopStatPlugin extends NetPlugin implements IBeforeFilter, IAfterFilter {
    private static MtopStatPlugin statPlugin = new MtopStatPlugin();

    private MtopStatPlugin() {
        eventTime = 0;
        scheduledExecutorService = Executors.newScheduledThreadPool(5);
    }

    public static MtopStatPlugin instance() {
        return statPlugin;
    }

    /**
     * A non-null msg replaces the response's retMsg in the report.
     */
    public void netStat(MtopContext context, String msg) {
        NetInfo info = getNetInfo(context, msg);
        if (info == null) {
            return;
        }
        netStat(context.mtopRequest, context.mtopResponse, info);
    }

    /**
     * A null msg keeps the response's own retMsg.
     */
    public void netStat(MtopContext context) {
        NetInfo info = getNetInfo(context, null);
        if (info == null) {
            return;
        }
        netStat(context.mtopRequest, context.mtopResponse, info);

    }

    /**
     * Picks the outcome from the request and response. If both are present, the result depends on
     * isApiSuccess. If the response is missing but the request is present, a failure is reported.
     * If the request is missing, nothing is reported. Any Throwable is swallowed.
     */
    public void netStat(MtopRequest request, MtopResponse response, NetInfo netInfo) {
        try {
            if (request != null && response != null) {
                // The trace id read here replaces the one getNetInfo set. It is "" rather than
                // null when neither header casing has a value.
                String traceId = "";
                Map<String, List<String>> headMap = response.getHeaderFields();

                if (headMap != null) {
                    List<String> traceIdList = headMap.get("EagleEye-TraceId");

                    if (traceIdList != null && traceIdList.size() > 0) {
                        traceId = traceIdList.get(0);
                    }

                    if (TextUtils.isEmpty(traceId)) {
                        traceIdList = headMap.get("eagleeye-traceid");

                        if (traceIdList != null && traceIdList.size() > 0) {
                            traceId = traceIdList.get(0);
                        }
                    }
                }

                if (response.isApiSuccess()) {
                    netInfo.traceId = traceId;
                    statNetInfo(netInfo, true);
                } else {
                    // Marks a failed call with a cost of -1. getMap writes costTime only for
                    // successes, so this value is not uploaded.
                    netInfo.timeUse = -1;
                    netInfo.traceId = traceId;
                    statNetInfo(netInfo, false);
                }
            } else if (response == null && request != null) {
                // With no response, getNetInfo found no headers, so traceId stays null.
                netInfo.timeUse = -1;
                statNetInfo(netInfo, false);
            }
        } catch (Throwable throwable) {
        }
    }

    public void statNetInfo(NetInfo netInfo, boolean success) {
        // Here skipSuccessDetail is the simple-mode flag. The success argument is
        // not used; getMap reads netInfo.success.
        upload(getMap(netInfo, MtopStatTool.isEnableSimpleMode()));
    }

    @Override
    public String doAfter(final MtopContext mtopContext) {
        // 开关关闭，不统计
        if (!DiagnoseSDK.isOpen()) {
            return "CONTINUE";
        }

        // Queuing the work keeps the request's filter chain from waiting on header parsing and
        // upload.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                netStat(mtopContext);
            }
        });
        return "CONTINUE";
    }

    /**
     * Returns null to suppress the report. Otherwise it returns a NetInfo even when parts of the
     * context are missing, with the defaults method GET, success false and code 0. An exception
     * partway through is swallowed and the partly filled info is returned.
     */
    NetInfo getNetInfo(MtopContext mtopContext, String msg) {
        NetInfo info = new NetInfo();
        info.apiType = "MTOP";
        try {

            if (mtopContext.networkRequest != null && mtopContext.networkRequest.method != null) {
                info.method = mtopContext.networkRequest.method;
            }

            if (mtopContext.mtopRequest != null) {
                MtopRequest request = mtopContext.mtopRequest;
                info.api = request.getApiName();
                if ("mtop.milavan.octans.identified.behavior.data.report".equals(request.getApiName())) {
                    return null;
                }

                if (request.getApiName() != null) {
                    String apiName = request.getApiName();
                    // The lower-cased name is looked up, so only lower-case list entries can
                    // match. For example, "Mtop.A.B" matches the entry "mtop.a.b".
                    if (DiagnoseSDK.getFilterNetApis().contains(apiName.toLowerCase())) {
                        return null;
                    }
                }

                info.params = JSONUtil.toString(request.getData(), "");
            }

            if (mtopContext.mtopResponse != null) {
                MtopResponse response = mtopContext.mtopResponse;

                info.success = response.isApiSuccess();
                info.resCode = response.getResponseCode();
                // A null msg means the response's retMsg is used.
                if (msg == null) {
                    info.msg = response.getRetMsg();
                } else {
                    info.msg = msg;
                }

                // The body is parsed with fastjson and serialized again. A parse failure is
                // swallowed and leaves resultData null, which limitResultData reports as "".
                try {
                    info.resultData = JSONUtil.toString(JSON.parse(response.getBytedata()), "");
                } catch (Exception e) {
                }

                if (response.getHeaderFields() != null) {
                    Map<String, List<String>> headMap = response.getHeaderFields();
                    List<String> traceIdList = headMap.get("EagleEye-TraceId");

                    // Three header casings are tried in order, and the first non-empty list wins.
                    // If none has a value, traceId is null.
                    if (traceIdList == null || traceIdList.size() <= 0) {
                        traceIdList = headMap.get("eagleeye-traceid");
                    }

                    if (traceIdList == null || traceIdList.size() <= 0) {
                        traceIdList = headMap.get("Eagleeye-Traceid");
                    }

                    info.traceId = traceIdList != null && traceIdList.size() > 0 ? traceIdList.get(0) : null;
                }

                // timeUse comes from the stat's totalTime; without a stat it stays 0.
                if (response.getMtopStat() != null) {
                    info.timeUse = response.getMtopStat().totalTime;
                }
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Does nothing before the request and lets the chain continue.
     */
    @Override
    public String doBefore(MtopContext mtopContext) {
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "NetStatPlugin";
    }

    @Override
    String getPluginName() {
        return "NetStatPlugin";
    }
}
