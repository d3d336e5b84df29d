/*
 * Handles data pushed by the server over ACCS, after OctansCallbackService has decoded it and
 * moved it to a worker thread. The JSON is parsed into AccsResponseData, and only command-type
 * messages go on to dealCmd. Only the locus-params command is acted on: it updates
 * LiveTrackingService's track and report intervals, the same way AccsWatcher does for its startup
 * response.
 */
package com.milavan.wireless.transfer.locus.accs;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.transfer.locus.accs.model.AccsConstants;
import com.milavan.wireless.transfer.locus.accs.model.AccsResponseData;
import com.milavan.wireless.transfer.locus.accs.model.response.TrackParamsItem;
import com.taobao.accs.base.TaoBaseService;

public class OctansAccsConsumer {
    public static void onData(String serviceName, String uid, String messageId, String jsonData, TaoBaseService.ExtraInfo extraInfo) {
        if (StringUtils.isBlank(jsonData)) {
            return;
        }
        AccsResponseData accsResponseData = JSON.parseObject(jsonData,AccsResponseData.class);
        // Blank input, or JSON that parses to null, is dropped without raising an error.
        if (accsResponseData == null) {


            return;
        }

        if (AccsConstants.TYPE_CMD == accsResponseData.getType()) {
            dealCmd(accsResponseData.getArgInteger(), accsResponseData.getBizJson());
        }
    }

    private static void dealCmd(int cmd, String jsonData) {
        // Unknown command numbers reach the default branch and are ignored.
        switch (cmd) {
            case AccsConstants.CMD_LOCUS_PARAMS:
                dealTrackParams(jsonData);
                break;
            default:
                break;
        }
    }

    private static void dealTrackParams(String trackParams) {
        // An invalid or unparsable-to-null params item leaves the current intervals in place.
        if (StringUtils.isBlank(trackParams)) {
            return;
        }
        TrackParamsItem paramsItem = JSON.parseObject(trackParams, TrackParamsItem.class);
        if (paramsItem != null && paramsItem.isValid()) {
            LiveTrackingService.updateConfig(ApplicationUtil.getApplication(), paramsItem.getTrackInterval(), paramsItem.getReportInterval());
        }
    }

}
