/*
 * Adapts a CNWXRequest to ApiBaseParam: request.api becomes the method name and request.data the
 * extra map. The constructor adds environment fields to that map through makeParam2Data.
 * createHeaders later merges the base headers with those that moveParam2Header builds from the
 * same map.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.LinkedHashMap;
import java.util.Map;

public class CNWXRequestParam extends ApiBaseParam<String> {

    @NonHttpParam
    CNWXRequest request;

    public CNWXRequestParam(CNWXRequest request) {
        this.request = request;
        setExtraMap(request.data);

        if (this.getExtraMap() != null) {
            HeaderMaker.makeParam2Data(getExtraMap());
        }
    }

    @Override
    public String methodName() {
        return request.api;
    }

    @Override
    protected LinkedHashMap<String, String> createHeaders() {
        LinkedHashMap<String,String> mHeaders = super.createHeaders();
        if(mHeaders == null){
            mHeaders = new LinkedHashMap<>();
        }

        Map<String, String> params = this.getExtraMap();

        HeaderMaker.moveParam2Header(this.methodName(), mHeaders, params);

        // Returns null rather than an empty map when neither the base class nor HeaderMaker added
        // a header.
        return mHeaders.size() == 0 ? null : mHeaders;
    }

    @Override
    public String toString() {
        return "CNWXRequestParam{" +
                "request=" + request +
                "} " + super.toString();
    }
}
