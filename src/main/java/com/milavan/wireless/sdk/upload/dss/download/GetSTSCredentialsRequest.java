/*
 * Request for temporary STS credentials through getStsCredentials.do. The download tasks send it
 * with GET and set the order type only when one is given.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import com.milavan.wireless.sdk.upload.dss.model.BaseDssRequest;

public class GetSTSCredentialsRequest extends BaseDssRequest {

    /**
     * Sts订单类型
     */
    private String orderType;

    public GetSTSCredentialsRequest(String method) {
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
