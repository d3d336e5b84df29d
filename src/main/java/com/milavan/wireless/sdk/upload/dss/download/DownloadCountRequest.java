/*
 * Request to the DSS downloadCount.do API that carries the storage order type and the object name.
 * The download tasks send it with PUT before they ask for STS credentials.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import com.milavan.wireless.sdk.upload.dss.model.BaseDssRequest;

public class DownloadCountRequest extends BaseDssRequest {

    /**
     * 存储空间类型
     */
    private String orderType;

    /**
     * object name
     */
    private String objectName;

    /**
     * @param method http method (PUT)
     */
    public DownloadCountRequest(String method) {
        // The API name is fixed; the caller chooses the HTTP method, and both are stored in the
        // base request.
        setAPI_NAME("downloadCount.do");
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
