/*
 * Holds a user's profile in private fields only; the class has no constructor, accessors or
 * methods, so nothing in it sets or reads them.
 */
package com.milavan.sdk.common.constants;

public class UserProfile {
	// 菜鸟coreUserId
    private long cn_user_id;
    /**
     * Kept as a String, while cn_user_id and main_account_id are long.
     */
    private String cp_user_id;
    private String create_location;
    private String current_device_id;
    private String main_account_flag;
    private long main_account_id;
    // 工号
    private String employee_no;
    // 归属站点
    private String work_station;
    private String nick;
    private String real_name;
    private String address;
    private String enterprise_name;
    private int gender;
    private String avatar_url;

    // 支付宝账号
    private String alipay_account;
    // 支付宝用户数字id
    private String alipay_id;
    /**
     * An int status kept apart from the status field further down.
     */
    private int verify_rp_status;
    private String security_mobile;
    private String enterprise_code;
    private String attributes;
    private String birthday;
    private String tag1;
    private String city;
    private String mobile;
    private String cp_mobile;
    // 用户当前的状态
    private int status;
    // 身份证ID
    private String identity_card;

}
