/*
 * Reports a list of call logs. Each record is sent to HunterTrack as event
 * AnalysisScene_CallRecord over UT and SLS, with the scene's relationId added when a scene is
 * given. Records whose isTinyPhone is not 1 are also posted to an mtop API by up2remote. The mtop
 * result callbacks are empty, so failures are not reported.
 */
package com.milavan.call;

import android.content.Context;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogUploader {

    public static void upload(Context context, CallRecoder.Scence scence, List<CNCallLog> logList) {
        CallRecoder.log("logs upload start!");
        // A null list tracks nothing and logs a count of 0.
        if (logList != null) {
            for (CNCallLog log : logList) {
                Map<String, Object> params = log.toMap();
                if (scence != null) {
                    params.put("relationId", scence.getRelationId());
                }
                HunterTrack.getInstance().hit("AnalysisScene_CallRecord", "", params, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
                if (log.getIsTinyPhone() != 1) {//原号记录上传服务端
                    up2remote(context,scence,log);
                }
                CallRecoder.log("record:" + log.toString());
            }
        }
        CallRecoder.log("logs upload success:" + (logList != null ? logList.size() : 0) + "条");
    }

    private static void up2remote(Context context, CallRecoder.Scence scence,final CNCallLog log){
        Map<String,String> dataParam = new HashMap<>();
        dataParam.put("callId", log.getCallId());
        dataParam.put("ringTime", "0");
        // This overwrites the "0" put just before, so ringTime ends up equal to callTime.
        dataParam.put("ringTime", "" + log.getCallTime());
        dataParam.put("startTime", "" + log.getCallTime() );
        // Capped at 60; an unset value of -1 passes through as -1.
        dataParam.put("ringDuration", "" + Math.min(log.getRingDuration(),60));
        // Duration in seconds is converted to milliseconds and added to the start. For example,
        // callTime 1000000 with duration 30 gives 1030000, while an unset -1 gives callTime minus
        // 1000.
        dataParam.put("releaseTime",""+ (log.getCallTime() + log.getDuration() * 1000));
        dataParam.put("releaseDir","0");
        // Only a positive duration counts as a connected call.
        dataParam.put("callSuccess", log.getDuration() > 0 ? "1" : "0" );
        if(scence != null){
            dataParam.put("callerNum",scence.getCallerPhone());
            // Origin "1" maps to DWD_DELIVER; any other value, including null, maps to
            // DANNIAO_AXB.
            dataParam.put("productCode",("1".equals(scence.getOrigin())) ? "DWD_DELIVER" : "DANNIAO_AXB");
            dataParam.put("bizNo",scence.getBillCode());
        }
        dataParam.put("calledNum",log.getMobile());
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.tms.comm.service.tynyphone.uploadlocalrecord").setVersion("1.0").setDataParam(dataParam)
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        // Both callbacks are empty, so neither success nor failure is handled or retried.
        network.send(context, request,new ICNNetWorkResultListener<String>(){

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String msgCode, String msgInfo, String serverTraceId) {

            }
        },false);
    }
}
