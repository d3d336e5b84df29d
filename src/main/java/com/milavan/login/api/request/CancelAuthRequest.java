/*
 * Sends the cancelcabinetqrcode call with an optional to_token. The session code is taken from the
 * current primary account, not from the caller.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.litesuits.http.request.param.HttpParam;

/**
 * 取消授权
 */
public class CancelAuthRequest extends BaseRequest<Boolean> {

  @HttpParam("session_code")
  private String session_code;

  @HttpParam("to_token")
  private String to_token = null;

  /**
   * In the no-token form, to_token stays null.
   */
  public CancelAuthRequest() {
    initSession();
  }

  private void initSession() {
    Session session = LoginManager.instance().getSession();
    // Each link is checked in turn, so with no session, no primary account or no sessionDO,
    // session_code simply stays null.
    if (session != null && session.getPrimaryAccount() != null && session.getPrimaryAccount().sessionDO != null) {
      session_code = session.getPrimaryAccount().sessionDO.session_code;
    }
  }

  public CancelAuthRequest(String token) {
    this.to_token = token;
    initSession();
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.session.cancelcabinetqrcode";
  }
}
