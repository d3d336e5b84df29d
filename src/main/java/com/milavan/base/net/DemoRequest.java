/*
 * Describes a fixed MTOP request that lists role-based components, adding the current session
 * code, cp code and user id when an account is available, plus a fixed group code.
 */
package com.milavan.base.net;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.supernetsdk.CNAbsRequest;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

import java.util.HashMap;
import java.util.Map;

public class DemoRequest extends CNAbsRequest {

  @Override
  public RequestMode getRequestMode() {
    return RequestMode.MTOP;
  }

  @Override
  public String getVersion() {
    // Version depends on LoginManager.isSupportMtopRefresh(): true gives "2.0", false gives "1.0".
    return LoginManager.isSupportMtopRefresh() ? "2.0" : "1.0";
  }

  @Override
  public Map<String, String> getParams() {
    // Builds a fresh map on every call, so the groupCode put here never leaks into earlier
    // results.
    Map<String, String> params = getRequestParams();
    params.put("groupCode","home_squa_second");
    return params;
  }

  private Map<String, String> getRequestParams() {
    Map<String, String> params = new HashMap<>();
    Session session = CourierSDK.instance().accountService().session();
    User userInfo = CourierSDK.instance().accountService().userInfo();
    // Both the session and the user must be present, otherwise the map stays empty; each field is
    // then added only when it is non-null.
    if (session != null && userInfo != null) {
      if (session.getSession() != null) {
        params.put("sessionCode", session.getSession());
      }
      if (userInfo.getCpCode() != null) {
        params.put("cpCode", userInfo.getCpCode());
      }
      if (userInfo.getUserId() != null) {
        params.put("userId", userInfo.getUserId());
      }
    }
    return params;
  }

  @Override
  public CachePolicy getCachePolicy() {
    return CachePolicy.CacheFirst;
  }

  @Override
  public String getApiName() {
    return "mtop.milavan.aquila.rolebasecomponentreadservice.list";
  }

  @Override
  public int getExpires() {
    return 1000000;
  }
}
