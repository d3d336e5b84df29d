/*
 * Wraps the account list in two levels to match JSON shaped like
 * {"cnuser_info_dos":{"cnuserinfodos":[...]}}, so callers reach the list through
 * cnuser_info_dos.cnuserinfodos.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCPAccountsResponse implements Serializable {
  @JSONField(name = "cnuser_info_dos")
  public EnterpriseUsersDO cnuser_info_dos;
  public class EnterpriseUsersDO implements Serializable{
    @JSONField(name = "cnuserinfodos")
    public List<UserInfoDO> cnuserinfodos;
  }
}
