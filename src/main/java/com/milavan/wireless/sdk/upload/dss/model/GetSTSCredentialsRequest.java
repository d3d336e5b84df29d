/*
 * Request for the getStsCredentials.do API, adding an order type to the base name and method; the
 * method is fixed when the request is built.
 */
package com.milavan.wireless.sdk.upload.dss.model;

public class GetSTSCredentialsRequest extends BaseDssRequest {

    private String orderType;

    public GetSTSCredentialsRequest(String method) {
        super();
        setAPI_NAME("getStsCredentials.do");
        setAPI_METHOD(method);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

}
