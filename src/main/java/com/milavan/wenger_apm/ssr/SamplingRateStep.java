/*
 * Runs the sampling-rate query as one NRPF step. run builds the request from WBasic ids, calls the
 * server synchronously, and hands back the response data as a JSON string or the server message as
 * an error. SwitchAndSamplingRateHelper starts the step with execute and names
 * SamplingRateResponse.class as the type its callback receives.
 */
package com.milavan.wenger_apm.ssr;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.network.HttpHelper;
import com.milavan.wenger_base.network.HttpResponse;
import com.milavan.wenger_base.nrpf.NRPFASync;

public class SamplingRateStep extends NRPFASync {
    private static final String TAG = "APM|SamplingRateStep";

    public SamplingRateStep() {
        WLog.i(TAG, "入参：");
    }

    @Override
    public void run() {

        SamplingRateRequest request = new SamplingRateRequest(WBasic.getUniqueId(), WBasic.getProductCode());

        WLog.d(TAG, "request: " + JSON.toJSONString(request));

        HttpResponse<SamplingRateResponse> response = HttpHelper.syncRequest(request, SamplingRateResponse.class);

        WLog.d(TAG, "response: " + JSON.toJSONString(response));

        // Both checks must pass; a response marked successful but with null data still goes to
        // setError with response.msg.
        if (response.isSuccess && response.data != null) {
            setResult(JSON.toJSONString(response.data));
        } else {
            setError(response.msg);
        }
    }
}
