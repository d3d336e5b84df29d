/*
 * Request body for event reporting, sent by HttpHelper to the API named in its @Mtop annotation.
 */
package com.milavan.wenger_apm.reporter;

import com.milavan.wenger_base.network.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Mtop(apiName = "mtop.milavan.terminal.iot.xone.thing.event.report")
public class ReporterRequest implements IMTOPDataObject {
    public String productCode;
    public String deviceId;
    public String identifier;
    /**
     * The event already serialized as a JSON string, not a nested object.
     */
    public String params;
    public long timestamp;

    public ReporterRequest(String productCode, String deviceId, String identifier, String params, long timestamp) {
        this.productCode = productCode;
        this.deviceId = deviceId;
        this.identifier = identifier;
        this.params = params;
        this.timestamp = timestamp;
    }
}
