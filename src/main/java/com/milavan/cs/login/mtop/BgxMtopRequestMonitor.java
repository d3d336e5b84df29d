/*
 * Reports each finished Mtop call. It reads a trace id from the response headers, then logs
 * success or error to AppKeyPointMonitor and tells the MtopAdapter observer when one exists. It
 * also sends a summary event to the debug console. A request with no response is reported as an
 * error with code -1. Any exception is caught and ignored, so reporting never reaches the caller.
 */
package com.milavan.cs.login.mtop;

import android.text.TextUtils;

import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.milavan.bgx.mtop.ICNMTopMonitor;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.mtop.MtopAdapter;
import com.milavan.sdk.user.AppKeyPointMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class BgxMtopRequestMonitor implements ICNMTopMonitor {
    @Override
    public void reportNetResult(MtopRequest mtopRequest, MtopResponse mtopResponse, long timeConsume) {
        try {
            if (null != mtopRequest && null != mtopResponse) {
                String api = mtopRequest.getApiName();
                Map<String, String> params = mtopRequest.dataParams;
                String traceId = "";
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                if(headers != null){
                    // Tries the header name as written first, then its lowercase form, and takes
                    // the first value. If neither header is present, traceId stays "".
                    List<String> traceIdHeaders = headers.get("EagleEye-TraceId");
                    if(traceIdHeaders != null  && traceIdHeaders.size() > 0){
                        traceId = traceIdHeaders.get(0);
                    }
                    if(TextUtils.isEmpty(traceId)){
                        traceIdHeaders = headers.get("eagleeye-traceid");
                        if(traceIdHeaders != null  && traceIdHeaders.size() > 0){
                            traceId = traceIdHeaders.get(0);
                        }
                    }
                }
                // timeConsume is treated as a start time in milliseconds. For example, with
                // timeConsume 1000 and now 1250, the reported interval is 250.
                long timeInterval = System.currentTimeMillis() - timeConsume;
                if (mtopResponse.isApiSuccess()) {
                    AppKeyPointMonitor.reportNetSuccess(api, timeInterval, params, mtopResponse.getDataJsonObject(),traceId);
                    //通知MtopAdapter观察者
                    MtopAdapter mtopAdapter = EventManager.getInstance().getObservable(MtopAdapter.class);
                    if(mtopAdapter != null) {
                        mtopAdapter.setMessage(api, true, mtopResponse.getDataJsonObject());
                    }
                } else {
                    AppKeyPointMonitor.reportNetError(api, timeInterval, mtopResponse.getRetCode(), mtopResponse.getRetMsg(), params, mtopResponse.getDataJsonObject(),traceId);
                    //通知MtopAdapter观察者
                    MtopAdapter mtopAdapter = EventManager.getInstance().getObservable(MtopAdapter.class);
                    if(mtopAdapter != null) {
                        mtopAdapter.setMessage(api, false, mtopResponse.getDataJsonObject());
                    }
                }
                // The console event repeats the API name and outcome, and adds the full request
                // and response text plus the trace id.
                HashMap<String,Object> map = new HashMap<>();
                map.put("api",mtopRequest.getApiName());
                map.put("requestData",mtopRequest.toString());
                map.put("responseData",mtopResponse.toString());
                map.put("isSuccess",mtopResponse.isApiSuccess());
                map.put("traceId",traceId);
                VConsoleHelper.getInstance().sendEvent("Mtop",map);
            } else if (null == mtopResponse && null != mtopRequest) {
                AppKeyPointMonitor.reportNetError(mtopRequest.getApiName(), 0, "-1", "超时，无返回", null,  null,null);
            }

        } catch (Throwable throwable) {
            //捕获一切异常
        }
    }

}
