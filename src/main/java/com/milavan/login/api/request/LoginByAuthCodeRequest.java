/*
 * Logs in with a payment auth code, adding the SDK version and the fixed BGX_APP scene, and yields
 * a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 *  登录接口 (authcode模式)
 */
public class LoginByAuthCodeRequest extends BaseRequest<PersonalLoginResponse> {

  @HttpParam("authcode")
  private String authcode = null;

  /**
   * Taken from LoginManager when the request is built, just like the inherited device_id.
   */
  @HttpParam("sdk_version")
  private String sdk_version = LoginManager.instance().getVersion();

  @HttpParam("scene")
  private String scene = "BGX_APP";

  public LoginByAuthCodeRequest(String authcode) {
    this.authcode = authcode;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.loginbyalipayauthcode";
  }

  @Override
  public String toString() {
    // Prints the auth code in full, along with the version and scene.
    return "LoginByAuthCodeRequest{" +
        "authcode='" + authcode + '\'' +
        ", sdk_version='" + sdk_version + '\'' +
        ", scene='" + scene + '\'' +
        '}';
  }
}
