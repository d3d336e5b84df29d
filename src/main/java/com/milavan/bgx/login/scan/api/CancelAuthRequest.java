/*
 * Describes a Boolean-typed API call, named by methodName, that cancels a cabinet QR code; its
 * three @HttpParam fields become the request parameters, with the session code read from
 * CNLoginManager when the object is built.
 */
package com.milavan.bgx.login.scan.api;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.top.model.ApiParam;
import com.litesuits.http.request.param.HttpParam;

public class CancelAuthRequest extends ApiParam<Boolean> {

    @HttpParam("session_code")
    private String session_code;
    @HttpParam("to_token")
    private String to_token;
    @HttpParam("device_id")
    private String device_id;

    /**
     * The first argument is sent as device_id and the second as to_token; the null assignments
     * before them are overwritten, so only the arguments reach the request.
     */
    public CancelAuthRequest(String sc,String to) {
        session_code = CNLoginManager.getCnSid();
        to_token = null;
        device_id = null;
        to_token = to;
        device_id = sc;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.session.cancelcabinetqrcode";
    }
}
