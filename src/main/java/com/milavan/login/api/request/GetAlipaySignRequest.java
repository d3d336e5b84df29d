/*
 * Fetches signing data for a target_id as a plain String. It extends ApiAction directly, so it
 * sends no device_id.
 */
package com.milavan.login.api.request;

import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public class GetAlipaySignRequest extends ApiAction<String> {

  @HttpParam("target_id")
  public String target_id;

  public GetAlipaySignRequest(String target_id) {
    this.target_id = target_id;
  }

  @Override
  public String toString() {
    return "GetAlipaySignRequest{" +
        "target_id='" + target_id + '\'' +
        "} " + super.toString();
  }


  @Override
  public String methodName() {
    return "milavan.member.wireless.courier.getalipaysigndata";
  }
}
