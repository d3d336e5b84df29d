/*
 * Request for the objectMeta.do API, carrying an order type and an object name besides the base
 * name and method; both fields stay null until their setters are called.
 */
package com.milavan.wireless.sdk.upload.dss.model;

public class UpdateObjectMetaRequest extends BaseDssRequest {

    private String orderType;

    private String objectName;

    public UpdateObjectMetaRequest(String method) {
        super();
        setAPI_NAME("objectMeta.do");
        setAPI_METHOD(method);
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
