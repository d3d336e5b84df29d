/*
 * Request with no inputs of its own that fetches values into OssInfoResponseModel, with detailed
 * printing turned off.
 */
package com.milavan.sdk.user.api;

public class OssInfoParam extends ApiBaseParam<OssInfoResponseModel> {

    private String usr_id = "1234";

    @Override
    public String methodName() {
        return "milavan.yima.sdklog.getossstsinfo";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
