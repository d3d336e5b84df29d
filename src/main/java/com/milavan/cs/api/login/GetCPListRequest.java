/*
 * An API request with no parameters of its own; its generic type makes the reply parse as
 * GetCPListResponse.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;

public class GetCPListRequest extends ApiBaseParam<GetCPListResponse> {
    
    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getcouriercps";
    }
}
