/*
 * Fetches the APM switch and the sampling rules from the server once, keeps them in static fields,
 * and opens the Matrix monitor when the switch is on. requestSamplingRateConfig stores the
 * Application and starts SamplingRateStep; its callback passes successful, non-null data to
 * onSamplingRateResponse. That method overwrites the switch and the rule list that getApmSwitch
 * and getSamplingRateConfig read. Until the callback arrives, the switch reads false and every
 * lookup returns null. A failed request or an exception in the callback is only logged, so the
 * values already held stay in place.
 */
package com.milavan.wenger_apm.ssr;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.matrix.MatrixInitializer;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.nrpf.NRPFCallback;
import com.milavan.wenger_base.nrpf.NRPFResult;
import com.milavan.wenger_base.utils.StringUtil;

import java.util.List;

public class SwitchAndSamplingRateHelper {

    public static final String TAG = "APM|SwitchAndSamplingRateHelper";

    private static Application mApplication = null;

    private static boolean apmSwitch;
    private static List<DefinitionMtopDTO> samplingRateConfig;

    public static void requestSamplingRateConfig(Application application) {
        // Must be set before the step runs, because openAPMMonitor reads it later from the
        // callback.
        mApplication = application;
        new SamplingRateStep().execute(SamplingRateResponse.class, new NRPFCallback.CallbackListener<SamplingRateResponse>() {
            @Override
            public void onCallback(NRPFResult<SamplingRateResponse> result) {
                try {
                    WLog.i(TAG, "requestSamplingRateConfig result: " + JSON.toJSONString(result));
                    if (result.isSuccess() && result.getData() != null) {
                        onSamplingRateResponse(result.getData());
                    }
                } catch (Exception e) {
                    WLog.e(TAG, "requestSamplingRateConfig error: " + e.getMessage());
                }
            }
        });
    }

    public static boolean getApmSwitch() {
        return apmSwitch;
    }

    /**
     * @param reportCode 上报类型编码
     * @return 对应的采样率配置，没有则返回 null
     */
    public static List<SampleRateConfigDTO> getSamplingRateConfig(String reportCode) {

        // A null result here means no rules are loaded yet, which a caller cannot tell apart from
        // a report code that has no match.
        if (samplingRateConfig == null || samplingRateConfig.size() == 0) {
            return null;
        }

        // This is a linear scan and the first match wins. With codes ["A", "B"], looking up "B"
        // returns the second entry's list, and "C" falls through to null.
        for (DefinitionMtopDTO definitionMtopDTO : samplingRateConfig) {

            if (StringUtil.equals(reportCode, definitionMtopDTO.reportCode)) {
                return definitionMtopDTO.reportSampleRateConfigDTOS;
            }
        }
        return null;
    }


    private static void onSamplingRateResponse(SamplingRateResponse response) {
        WLog.d(TAG, "onSamplingRateResponse");
        // Both fields are replaced even when the new values are false or null. A false switch only
        // skips the open below; nothing here closes a monitor that is already open.
        apmSwitch = response.willReport;
        samplingRateConfig = response.reportDefinitionMtopDTOS;

        if (apmSwitch) {
            openAPMMonitor();
        }

        WLog.d(TAG, "apmSwitch: " + apmSwitch);
        WLog.d(TAG, "samplingRateConfig: " + JSON.toJSONString(samplingRateConfig));
    }

    private static void openAPMMonitor() {

        WLog.i(TAG, "openAPMMonitor");
        // Uses the Application stored by requestSamplingRateConfig.
        MatrixInitializer.checkInitMatrix(mApplication, false, true);
    }
}
