/*
 * Asks for the enterprise accounts bound to a session for a given biz_source, and parses the reply
 * into GetCPAccountsResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.GetCPAccountsResponse;
import com.litesuits.http.request.param.HttpParam;

public class GetCPAccountsRequest extends BaseRequest<GetCPAccountsResponse> {

  @HttpParam("session_code")
  private String session_code = null;

  @HttpParam("biz_source")
  private String biz_source = null;

  /**
   * Both values are stored unchecked, so a null argument leaves its parameter null.
   */
  public GetCPAccountsRequest(String session_code, String biz_source) {
    this.session_code = session_code;
    this.biz_source = biz_source;
  }

  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.getbgxbindusers";
  }
}
