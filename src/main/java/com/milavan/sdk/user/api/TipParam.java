/*
 * A location-carrying request whose API method name is chosen by the caller at construction; the
 * name is kept out of the sent parameters and is only returned from methodName().
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.NonHttpParam;

public class TipParam extends ApiLocationParam<DataEntity> {

    @NonHttpParam
    private final String tipMethod;

    public TipParam(String tipMethod) {
        this.tipMethod = tipMethod;
    }

    @Override
    public String methodName() {
        return tipMethod;
    }

    @Override
    public String toString() {
        return "TipParam{" + "tipMethod='" + tipMethod + '\'' + "} " + super.toString();
    }

}
