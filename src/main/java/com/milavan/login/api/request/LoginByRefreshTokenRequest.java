/*
 * Renews a login from a refresh_token and a session_code, the pair SessionDO holds, and tags the
 * call with the client_type android. Yields a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 刷新登陆
 */
public class LoginByRefreshTokenRequest extends BaseRequest<PersonalLoginResponse> {

  @HttpParam("refresh_token")
  private String refresh_token = null;

  @HttpParam("session_code")
  private String session_code = null;

  /**
   * A fixed value that no constructor changes.
   */
  @HttpParam("client_type")
  private String client_type = "android";

  /**
   * Takes the refresh token first and the session code second.
   */
  public LoginByRefreshTokenRequest(String refresh_token, String session_code) {
    this.refresh_token = refresh_token;
    this.session_code = session_code;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.loginbyrefreshtoken";
  }

  @Override
  public String toString() {
    return "LoginByRefreshTokenRequest{" +
        "refresh_token='" + refresh_token + '\'' +
        ", session_code='" + session_code + '\'' +
        ", client_type='" + client_type + '\'' +
        '}';
  }
}
