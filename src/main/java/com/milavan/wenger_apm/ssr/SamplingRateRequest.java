/*
 * Sends the device id and product code to the sampling-rate API named in the Mtop annotation.
 * SamplingRateStep fills both fields from WBasic and passes the object to HttpHelper.syncRequest.
 */
package com.milavan.wenger_apm.ssr;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.maintenance.monitor.samplerate.query")
public class SamplingRateRequest implements IMTOPDataObject {

    /**
     * Both values come from WBasic in SamplingRateStep.run.
     */
    public SamplingRateRequest(String deviceId, String productCode) {
        this.deviceId = deviceId;
        this.productCode = productCode;
    }

    public String deviceId;

    public String productCode;

}
