/*
 * Submits the SMS check for a phone change: the session_code plus a security_code and a
 * check_code. Returns a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

/**
 * 更新手机号之短信验证
 */
public class ChangePhoneRequest extends BaseRequest<Boolean> {

  @HttpParam("session_code")
  private String session_code = null;

  @HttpParam("security_code")
  private String security_code = null;

  @HttpParam("check_code")
  private String check_code = null;

  /**
   * The order is session, then security code, then check code. Both codes are plain strings, so
   * swapped arguments still compile.
   */
  public ChangePhoneRequest(String session_code, String security_code, String check_code) {
    this.session_code = session_code;
    this.security_code = security_code;
    this.check_code = check_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.check.change.mobile.code";
  }
}
