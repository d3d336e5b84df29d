/*
 * Forces a login from an iv_token and an auth code. It also sends the SDK version, the current
 * device id and a fixed BGX_APP scene, and yields a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 凭iv_token和auth_code强制登录
 */
public class ForceLoginByAuthCodeRequest extends BaseRequest<PersonalLoginResponse> {

  @HttpParam("iv_token")
  private String iv_token = null;

  @HttpParam("auth_code")
  private String auth_code = null;

  @HttpParam("sdk_version")
  private String sdk_version = LoginManager.instance().getVersion();

  /**
   * Filled from getDeviceID like the inherited device_id, so the request carries the device id
   * under two keys.
   */
  @HttpParam("current_device_id")
  private String current_device_id = LoginManager.instance().getDeviceID();

  @HttpParam("scene")
  private String scene = "BGX_APP";

  /**
   * The auth code comes first and the token second, the reverse of the LoginByIVToken
   * constructors.
   */
  public ForceLoginByAuthCodeRequest(String authcode, String iv_token) {
    this.auth_code = authcode;
    this.iv_token = iv_token;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.force.loginregisterbyivtoken.authcode";
  }

  @Override
  public String toString() {
    // Leaves out iv_token and both device ids.
    return "LoginByAuthCodeRequest{" +
        "authcode='" + auth_code + '\'' +
        ", sdk_version='" + sdk_version + '\'' +
        ", scene='" + scene + '\'' +
        '}';
  }
}
