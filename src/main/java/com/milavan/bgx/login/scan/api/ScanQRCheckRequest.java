/*
 * Describes a Boolean-typed API call, named by methodName, that reports a scanned cabinet QR code;
 * its three @HttpParam fields become the request parameters, with the session code read from
 * CNLoginManager when the object is built.
 */
package com.milavan.bgx.login.scan.api;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.top.model.ApiParam;
import com.litesuits.http.request.param.HttpParam;

public class ScanQRCheckRequest extends ApiParam<Boolean> {

    @HttpParam("to_token")
    private String to_token;
    @HttpParam("session_code")
    private String session_code;
    @HttpParam("device_id")
    private String device_id;

    /**
     * The first argument is sent as device_id and the second as to_token; the earlier null
     * assignments are overwritten, so only the arguments reach the request.
     */
    public ScanQRCheckRequest(String sc,String to) {
        to_token = null;
        session_code = CNLoginManager.getCnSid();
        device_id = null;
        to_token = to;
        device_id = sc;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.session.scancabinetqrcode";
    }
}
