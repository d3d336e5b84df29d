/*
 * Logs several enterprise accounts in at once under one session and a scene, and yields a
 * CPBatchLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.CPBatchLoginResponse;
import com.litesuits.http.request.param.HttpParam;

/**
 * 批量登陆
 */
public class CPAccountBatchLoginRequest extends BaseRequest<CPBatchLoginResponse> {

  /**
   * The field name differs from its key: sessionId is sent as session_code.
   */
  @HttpParam("session_code")
  private String sessionId;

  /**
   * All ids travel as one string, so joining several ids is up to the caller.
   */
  @HttpParam("enterprise_account_ids")
  private String enterpriseAccountIds;

  @HttpParam("scene")
  private String scene;

  public CPAccountBatchLoginRequest(String sessionId, String enterpriseAccountIds, String scene) {
    this.sessionId = sessionId;
    this.enterpriseAccountIds = enterpriseAccountIds;
    this.scene = scene;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.enterpriseaccountbatchlogin";
  }
}
