/*
 * Maps a full user profile with identity, company, payment and verification fields.
 * CheckAlipayCertifiedRequest yields one directly, and GetCPAccountsResponse holds a list of them.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class UserInfoDO implements ApiModel {
  /**
   * deviceId and the other String fields stay null when the reply leaves their key out.
   */
  @JSONField(name = "device_id")
  public String deviceId;
  /**
   * 用户id
   */
  @JSONField(name = "cn_user_id")
  public long cnUserId;

  @JSONField(name = "cp_code")
  public String cpCode;

  @JSONField(name = "company")
  public String company;

  /**
   * 城市
   */
  @JSONField(name = "city")
  public String city;

  @JSONField(name = "cp_mobile")
  public String cpMobile;

  @JSONField(name = "employee_no")
  public String employeeNo;

  /**
   * The int fields gender, main_account_flag, enterprise_flag and verify_rp_status read 0 when the
   * key is missing, so 0 cannot be told apart from absent.
   */
  @JSONField(name = "gender")
  public int gender;

  /**
   * 生日
   */
  @JSONField(name = "birthday")
  public String birthday;

  /**
   * 头像
   */
  @JSONField(name = "avatar_url")
  public String avatarUrl;

  /**
   * 身份证号
   */
  @JSONField(name = "identity_card")
  public String identityCard;

  /**
   * 主账号标识
   */
  @JSONField(name = "main_account_flag")
  public int mainAccountFlag;

  /**
   * 企业标识
   */
  @JSONField(name = "enterprise_flag")
  public int enterpriseFlag;

  /**
   * 支付宝帐号
   */
  @JSONField(name = "alipay_account")
  public String alipayAccount;

  /**
   * 真实姓名
   */
  @JSONField(name = "real_name")
  public String realName;

  /**
   * attributes arrives as one raw string, and nothing here parses it.
   */
  @JSONField(name = "attributes")
  public String attributes;
  /**
   * 实名制认证状态
   */
  @JSONField(name = "verify_rp_status")
  public int verifyRpStatus;
  /**
   * 站点
   */
  @JSONField(name = "work_station")
  public String workStation;

  @JSONField(name = "tag1")
  public String tag1;

  /**
   * 支付宝ID
   */
  @JSONField(name = "alipay_id")
  public String alipayId;

  /**
   * CP账户id
   */
  @JSONField(name = "cp_user_id")
  public String cpUserId;
}
