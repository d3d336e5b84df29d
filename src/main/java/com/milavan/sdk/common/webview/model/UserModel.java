/*
 * Flat snapshot of an account User in snake_case public fields. The constructor copies each value
 * once, so later changes to the User are not reflected here.
 */
package com.milavan.sdk.common.webview.model;

import com.milavan.wireless.common.service.account.User;

/**
 * 用户信息model
 */
public class UserModel {
  /**支付宝账号*/
  public String alipay_account;
  /**支付宝ID*/
  public String alipay_id;
  /**用户头像URL*/
  public String avatar_url;
  /**所在城市*/
  public String city;
  /**用户OpenID*/
  public String cn_user_id;
  /**公司*/
  public String company;
  /**公司类型*/
  public int company_type;
  /**CP编码*/
  public String cp_code;
  /**身份证号*/
  public String identity_card;
  /**职务*/
  public String duty;
  /**真实姓名*/
  public String name;
  /**员工工号*/
  public String employee_no;
  /**所属站点*/
  public String work_station;
  /**用户主键ID*/
  public String user_id;
  /**手机号*/
  public String cp_mobile;
  /**是否开启人脸识别*/
  public boolean is_face_verification_enabled;
  /**人脸识别是否强制*/
  public boolean is_face_verification_forced;
  /**人脸识别状态*/
  public int face_verification_status;
  /**离职状态*/
  public int resign_status;
  /**离职时间*/
  public String resign_time;
  /**主账号标识*/
  public int main_account_flag;
  /** 终端被冻结信息查询 */
  public boolean isDeviceFrozen=false;
  /** 当前登录人session_id */
  public String session_id = "";
  /** 是否支持解绑支付宝 */
  public boolean unbind_alipay_enabled;
  
  /**
   * The user must be non-null, since every getter is called unconditionally. isDeviceFrozen,
   * session_id and unbind_alipay_enabled are not copied and keep their defaults of false, empty
   * and false.
   */
  public UserModel(User user){
	  this.alipay_account = user.getAlipayAccount();
	  this.alipay_id = user.getAlipayId();
	  this.avatar_url = user.getAvatarUrl();
	  this.city = user.getCity();
	  // cn_user_id takes the OpenID, while the user id itself goes to user_id below.
	  this.cn_user_id = user.getOpenID();
	  this.company = user.getCompany();
	  this.company_type = user.getCompanyType();
	  this.cp_code = user.getCpCode();
	  this.identity_card = user.getIdentityCard();
	  this.duty = user.getDuty();
	  this.name = user.getName();
	  this.employee_no = user.getEmployeeNo();
	  this.work_station = user.getWorkStation();
	  this.user_id = user.getUserId();
	  // cp_mobile is filled from getPhone.
	  this.cp_mobile = user.getPhone();
	  this.is_face_verification_enabled = user.isFaceVerificationEnabled();
	  this.is_face_verification_forced = user.isFaceVerificationForced();
	  this.face_verification_status = user.getFaceVerificationStatus();
	  this.resign_status = user.getResignStatus();
	  this.resign_time = user.getResignTime();
	  this.main_account_flag = user.getMainAccountFlag();
  }

}
