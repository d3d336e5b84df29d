/*
 * Verifies an SMS check_code against its security_code without sending any session code, and
 * returns a CheckMobileCodeResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 短信验证码校验
 */
public class CheckMobileCodeRequest extends BaseRequest<CheckMobileCodeResponse> {
  @HttpParam("check_code")
  private String check_code = null;

  @HttpParam("security_code")
  private String security_code = null;

  /**
   * The check code comes first and the security code second, the reverse of ChangePhoneRequest.
   */
  public CheckMobileCodeRequest(String check_code, String security_code) {
    this.check_code = check_code;
    this.security_code = security_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.checkmobilecheckcode";
  }
}
