/*
 * Sends a single alipay_auth_code HTTP parameter and expects a GetUserListResponse.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class GetUserListRequest extends ApiBaseParam<GetUserListResponse> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;
    
    /**
     * The auth code is stored as given; no check is made here.
     */
    public GetUserListRequest(String alipay_auth_code) {
        this.alipay_auth_code = alipay_auth_code;
    }
    
    @Override
    public String toString() {
        return "GetCPListRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                '}' + " " + super.toString();
    }
    
    /**
     * Names the remote method that looks up users by this auth code.
     */
    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getuserinfolistbyalipay";
    }
}
