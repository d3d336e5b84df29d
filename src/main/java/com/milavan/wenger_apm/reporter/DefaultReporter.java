/*
 * Default Reporter: serializes the event to a JSON string with fastjson, wraps it in a
 * ReporterRequest with product code, device id, identifier and the current time, and sends it
 * synchronously through HttpHelper. The outcome is only logged.
 */
package com.milavan.wenger_apm.reporter;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.utils.DateUtils;

public class DefaultReporter implements Reporter {

    public static final String TAG = "APM|DefaultReporter";

    @Override
    public void reportEvent(String eventIdentifier, Object event) {
        String dataJson = JSON.toJSONString(event);

        ReporterRequest request = new ReporterRequest(
                WBasic.getProductCode(),
                WBasic.getUniqueId(), // 设备唯一标识
                eventIdentifier,
                dataJson,
                DateUtils.getCurrentDateToLong());
        WLog.d(TAG, "request: " + JSON.toJSONString(request));
        // 同步请求
        HttpResponse mtopResponse = HttpHelper.syncRequest(request, ReporterResponse.class);
        WLog.d(TAG, "response: " + JSON.toJSONString(mtopResponse));
        // Success needs both the success flag and non-null data; there is no retry, so a failed
        // event is lost.
        if (mtopResponse.isSuccess && mtopResponse.data != null) {
            WLog.d(TAG, "reporter success");
        } else {
            WLog.e(TAG, "reporter error: " + mtopResponse.msg);
        }
    }
}
