/*
 * Sends a new alipay_auth_code together with a session_code to replace the bound payment account,
 * and returns a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

/**
 * 更新支付宝
 */
public class ChangeAlipayRequest extends BaseRequest<Boolean> {
  @HttpParam("session_code")
  private String session_code = null;

  @HttpParam("alipay_auth_code")
  private String alipay_auth_code = null;

  public ChangeAlipayRequest(String session_code, String alipay_auth_code) {
    this.session_code = session_code;
    this.alipay_auth_code = alipay_auth_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.change.alipay";
  }

  @Override
  public String toString() {
    // Returns an empty string, so logging this request shows neither the auth code nor the session
    // code.
    return "";
  }
}
