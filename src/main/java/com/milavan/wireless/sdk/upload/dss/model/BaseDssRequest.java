/*
 * Base request holding an API name, which subclasses set in their constructors, and a method
 * string supplied by the caller.
 */
package com.milavan.wireless.sdk.upload.dss.model;

public class BaseDssRequest {

    protected String API_METHOD;
    protected String API_NAME;

    public BaseDssRequest() {
    }

    public void setAPI_METHOD(String API_METHOD) {
        this.API_METHOD = API_METHOD;
    }

    public String getAPI_METHOD() {
        return API_METHOD;
    }


    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

}
