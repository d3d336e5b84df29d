package com.milavan.wireless.sdk.upload.dss.model;

/**
 * Asks objectMeta.do for a new object: the order it belongs to, the wanted name and its length.
 */
public class CreateObjectMetaRequest extends BaseDssRequest {

    private String orderType;

    private String orderNo;

    private String objectName;

    private long objectLength;

    public CreateObjectMetaRequest(String method) {
        super();
        setAPI_NAME("objectMeta.do");
        setAPI_METHOD(method);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectLength(long objectLength) {
        this.objectLength = objectLength;
    }
}
