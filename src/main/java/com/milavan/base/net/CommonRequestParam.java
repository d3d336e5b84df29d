/*
 * Carries a settable API method name that the overridden methodName() returns, null until
 * setMethodName is called.
 */
package com.milavan.base.net;

import com.milavan.sdk.user.api.ApiBaseParam;

public class CommonRequestParam extends ApiBaseParam<String> {

  private String methodName;

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  @Override
  public String methodName() {
    return methodName;
  }
}
