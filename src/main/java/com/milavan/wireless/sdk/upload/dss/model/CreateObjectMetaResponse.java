package com.milavan.wireless.sdk.upload.dss.model;

/**
 * Answer of objectMeta.do: the object name the server gave the new object.
 */
public class CreateObjectMetaResponse extends BaseDssResponse {

    private String objectName;

    public String getObjectName() {
        return objectName;
    }
}
