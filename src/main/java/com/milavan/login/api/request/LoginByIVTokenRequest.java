/*
 * Logs in or registers through the loginregisterbyivtoken method. It sends an iv_token, an
 * optional auth_code, the SDK version and the BGX_APP scene, and yields a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 凭iv_token登陆
 */
public class LoginByIVTokenRequest extends BaseRequest<PersonalLoginResponse> {
  private static final long serialVersionUID = 704785239224920118L;

  /**
   * The fields sit below this constructor, but their initialisers run first, so the assigned token
   * and code survive.
   */
  public LoginByIVTokenRequest(String iv_token,String auth_code) {
    this.iv_token = iv_token;
    this.auth_code = auth_code;
  }

  /**
   * The token-only form passes a null auth_code on.
   */
  public LoginByIVTokenRequest(String iv_token) {
    this(iv_token,null);
  }

  @HttpParam("sdk_version")
  private String sdk_version = LoginManager.instance().getVersion();

  @HttpParam("iv_token")
  private String iv_token = null;

  @HttpParam("auth_code")
  private String auth_code = null;

  @HttpParam("scene")
  private String scene = "BGX_APP";

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.loginregisterbyivtoken";
  }
}
