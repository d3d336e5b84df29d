/*
 * Sends the same three parameters as ChangePhoneRequest (session_code, security_code, check_code),
 * but to the force.change.mobile method. Returns a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

/**
 * 强制更换手机号
 */
public class ForceChangePhoneRequest extends BaseRequest<Boolean> {

  @HttpParam("session_code")
  private String session_code = null;

  @HttpParam("security_code")
  private String security_code = null;

  @HttpParam("check_code")
  private String check_code = null;

  /**
   * Arguments are in the same order as the fields: session, security code, check code.
   */
  public ForceChangePhoneRequest(String session_code, String security_code, String check_code) {
    this.session_code = session_code;
    this.security_code = security_code;
    this.check_code = check_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.force.change.mobile";
  }

  @Override
  public String toString() {
    // Prints the session code and both codes in full.
    return "LoginByAuthCodeRequest{" +
        "session_code='" + session_code + '\'' +
        ", security_code='" + security_code + '\'' +
        ", check_code='" + check_code + '\'' +
        '}';
  }
}
