/*
 * Sends a session_code to the isalipaycertified method and returns the user profile as a
 * UserInfoDO.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.UserInfoDO;
import com.litesuits.http.request.param.HttpParam;

public class CheckAlipayCertifiedRequest extends BaseRequest<UserInfoDO> {

  @HttpParam("session_code")
  private String session_code;

  public CheckAlipayCertifiedRequest(String session_code) {
    this.session_code = session_code;
  }


  @Override
  public String toString() {
    // Prints no fields, so session_code stays out of logs.
    return "BindAlipayRequest{" +
        "} " + super.toString();
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.isalipaycertified";
  }
}
