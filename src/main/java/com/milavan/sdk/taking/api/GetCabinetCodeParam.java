/*
 * Request for the auth-code API method for one order, answered as a GetCabinetCodeResponseWrapper;
 * HttpUtils creates it per call.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.user.api.ApiBaseParam;

public class GetCabinetCodeParam extends ApiBaseParam<GetCabinetCodeResponseWrapper> {
    private String order_id;

    public GetCabinetCodeParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.gui.applyauthcode";
    }

}
