/*
 * Asks, for a caller-given scene, whether the payment account behind alipay_auth_code matches the
 * one bound to the session. Returns a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

public class CheckAlipaySameRequest extends BaseRequest<Boolean> {
  @HttpParam("session_code")
  private String session_code;
  @HttpParam("alipay_auth_code")
  private String alipay_auth_code;

  @HttpParam("scene")
  private String scene = "1";

  /**
   * The scene argument replaces the "1" default, even when the argument is null.
   */
  public CheckAlipaySameRequest(String session_code, String alipay_auth_code, String scene) {
    this.session_code = session_code;
    this.alipay_auth_code = alipay_auth_code;
    this.scene = scene;
  }

  @Override
  public String toString() {
    return "CheckAlipaySameResponse{" +
        "} " + super.toString();
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.is.same.alipay";
  }
}
