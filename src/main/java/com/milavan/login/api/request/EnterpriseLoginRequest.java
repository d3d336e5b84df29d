/*
 * Calls the cpregisterlogin method with an EnterpriseAccountParam as user_info and a
 * target_account_id, and yields an EnterpriseSession.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.EnterpriseAccountParam;
import com.milavan.login.data.EnterpriseSession;
import com.litesuits.http.request.param.HttpParam;

/**
 * 企业账号登录接口
 */
public class EnterpriseLoginRequest extends BaseRequest<EnterpriseSession> {

  @HttpParam("user_info")
  public EnterpriseAccountParam user_info;

  @HttpParam("target_account_id")
  public String target_account_id;

  /**
   * Neither argument is checked, so a null user_info or target_account_id is stored as it comes.
   */
  public EnterpriseLoginRequest(EnterpriseAccountParam user_info, String target_account_id) {
    this.user_info = user_info;
    this.target_account_id = target_account_id;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.cpregisterlogin";
  }

  @Override
  public String toString() {
    return "EnterpriseLoginRequest{" +
        ", user_info=" + user_info +
        ", target_account_id='" + target_account_id + '\'' +
        "} " + super.toString();
  }
}
