/*
 * Lets the host app supply its key, id, channel and environment to BaseService.
 */
package com.milavan.wireless.baseservice;

public interface IBaseServiceAdapter {

  String getAppKey();

  String getAppId();

  String getAppChannel();

  String getAppEnv();
}
