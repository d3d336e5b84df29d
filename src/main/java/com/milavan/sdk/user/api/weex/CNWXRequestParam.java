/*
 * Turns a CNWXRequest into an ApiBaseParam whose result type is String. The request's api string
 * becomes the method name, and its data map is handed on as the extra parameter map.
 */
package com.milavan.sdk.user.api.weex;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

public class CNWXRequestParam extends ApiBaseParam<String> {

    /**
     * The wrapped request is kept only to answer methodName; its parameters travel through the
     * extra map set in the constructor.
     */
    @NonHttpParam
    CNWXRequest request;

    /**
     * A null request throws NullPointerException here, because request.data is read at once.
     */
    public CNWXRequestParam(CNWXRequest request) {
        this.request = request;
        setExtraMap(request.data);
    }

    @Override
    public String methodName() {
        return request.api;
    }

    @Override
    public String toString() {
        return "CNWXRequestParam{" +
                "request=" + request +
                "} " + super.toString();
    }
}
