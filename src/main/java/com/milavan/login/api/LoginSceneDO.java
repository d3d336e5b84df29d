/*
 * Maps a login-scene reply: a scene string and enterprise_account_cnt, an int that reads 0 when
 * the key is absent.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class LoginSceneDO implements ApiModel {
  @JSONField(name = "scene")
  public String scene;
  @JSONField(name = "enterprise_account_cnt")
  public int enterpriseAccountCnt;
}
