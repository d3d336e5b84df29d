/*
 * Asks the server to send a verification code to a new mobile number for the given session, and
 * parses the reply as a LoginByAuthCodeResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 更新手机发起发送验证码
 */
public class ChangePhoneSendCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {

  @HttpParam("session_code")
  private String session_code = null;

  @HttpParam("mobile")
  private String mobile = null;

  /**
   * Takes session_code first and mobile second.
   */
  public ChangePhoneSendCodeRequest(String session_code, String mobile) {
    this.mobile = mobile;
    this.session_code = session_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.send.change.mobile.code";
  }
}
