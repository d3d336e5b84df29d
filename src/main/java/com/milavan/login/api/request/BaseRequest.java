/*
 * Adds a device_id parameter to every request that extends this class.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public abstract class BaseRequest<T> extends ApiAction<T> {

  /**
   * Read once when the request is constructed, so a request built before the device id changes
   * still sends the old value.
   */
  @HttpParam("device_id")
  private String device_id = LoginManager.instance().getDeviceID();

}
