/*
 * Binds a payment account by sending an alipay_auth_code with a session_code, and expects a
 * BindAlipayResponse. It extends ApiAction directly, so it adds no device_id parameter.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.BindAlipayResponse;
import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public class BindAlipayRequest extends ApiAction<BindAlipayResponse> {

  @HttpParam("alipay_auth_code")
  public String alipay_auth_code;

  @HttpParam("session_code")
  private String session_code;

  public BindAlipayRequest(String alipay_auth_code, String session_code) {
    this.alipay_auth_code = alipay_auth_code;
    this.session_code = session_code;
  }

  @Override
  public String toString() {
    // session_code is left out of the printed form.
    return "BindAlipayRequest{" +
        "alipay_auth_code='" + alipay_auth_code + '\'' +
        "} " + super.toString();
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.bindalipaybyauthcode";
  }
}
