/*
 * Parameters for the register check call. Each public field is sent as an HTTP parameter under its
 * @HttpParam name, and the generic type makes the reply parse as GetRegisterInfoResponse.
 */
package com.milavan.cs.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class GetRegisterInfoRequest extends ApiBaseParam<GetRegisterInfoResponse> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;
    @HttpParam("security_code")
    public String security_code;
    @HttpParam("check_code")
    public String check_code;
    @HttpParam("cp_code")
    public String cp_code;
    @HttpParam("is_overwrite")
    public boolean is_overwrite;
    
    /**
     * Values are stored exactly as given, with no null or format checks, so any validation has to
     * happen before the request is built.
     */
    public GetRegisterInfoRequest(String alipay_auth_code, String security_code, String check_code, String cp_code, boolean is_overwrite) {
        this.alipay_auth_code = alipay_auth_code;
        this.security_code = security_code;
        this.check_code = check_code;
        this.cp_code = cp_code;
        this.is_overwrite = is_overwrite;
    }
    
    /**
     * Prints all five parameters and then appends the inherited toString output.
     */
    @Override
    public String toString() {
        return "GetRegisterInfoRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                ", security_code='" + security_code + '\'' +
                ", check_code='" + check_code + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", is_overwrite=" + is_overwrite +
                '}' + " " + super.toString();
    }
    
    /**
     * Names the remote method that this request calls.
     */
    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getregistercheckinfo";
    }
}
