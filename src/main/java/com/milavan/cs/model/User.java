/*
 * Serializable account record with a plain getter and setter for each field. Numeric fields
 * default to 0 and string fields to null until set. isAccountCreated is the only derived value,
 * read from status against the UserStatus.account_complete constant, and toString concatenates
 * every field for logging.
 */
package com.milavan.cs.model;

public class User implements BaseModel {
    /**
     * Fixed serialization id; altering it breaks deserialization of User objects serialized
     * earlier.
     */
    private static final long serialVersionUID = -7020619477594468968L;
    /**
     * 统一用户ID
     */
    private String biz_uid;
    /**
     * 业务标识
     */
    private String cp_code;
    /**
     * Primitive long ids (this one and open_id) read 0 when never set, which cannot be told apart
     * from a real zero.
     */
    private long account_id;
    /**
     * Raw status code compared by isAccountCreated; the setter accepts any int without range
     * checks.
     */
    private int status;
    private long open_id;
    /**
     * 支付宝用户id
     */
    private String alipay_user_id;
    private String device_id;
    private String cp_user_id;
    /**
     * Primitive int, so an unset OS type reads 0.
     */
    private int os_type;
    /**
     * 第三方用户标识
     */
    private String tp_code;

    /**
     * 支付宝登录账号
     */
    private String alipay_login_account;
    /**
     * 实名认证的姓名
     */
    private String real_name;
    /**
     * 账号类型
     */
    private int account_type;
    private String mobile;

    /**
     * Exact equality against the status value held by UserStatus.account_complete. Every other
     * code yields false, including the default 0 unless that constant is itself 0. Example: after
     * setStatus with the constant's value it returns true, and a later setStatus with any other
     * value makes it false again.
     */
    public boolean isAccountCreated() {
        return status == UserStatus.account_complete.status;
    }

    public String getBiz_uid() {
        return biz_uid;
    }

    public void setBiz_uid(String biz_uid) {
        this.biz_uid = biz_uid;
    }

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Plain assignment that isAccountCreated reads directly, so its result changes at once.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getOpen_id() {
        return open_id;
    }

    public void setOpen_id(long open_id) {
        this.open_id = open_id;
    }

    public String getAlipay_user_id() {
        return alipay_user_id;
    }

    public void setAlipay_user_id(String alipay_user_id) {
        this.alipay_user_id = alipay_user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public int getOs_type() {
        return os_type;
    }

    public void setOs_type(int os_type) {
        this.os_type = os_type;
    }

    public String getTp_code() {
        return tp_code;
    }

    public void setTp_code(String tp_code) {
        this.tp_code = tp_code;
    }

    public String getAlipay_login_account() {
        return alipay_login_account;
    }

    public void setAlipay_login_account(String alipay_login_account) {
        this.alipay_login_account = alipay_login_account;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Prints status under the label UserStatus and quotes only the string fields; null strings
     * appear as the text null.
     */
    @Override
    public String toString() {
        return "User{" +
                "biz_uid='" + biz_uid + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", account_id=" + account_id +
                ", UserStatus=" + status +
                ", open_id=" + open_id +
                ", alipay_user_id='" + alipay_user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                ", os_type=" + os_type +
                ", tp_code='" + tp_code + '\'' +
                ", alipay_login_account='" + alipay_login_account + '\'' +
                ", real_name='" + real_name + '\'' +
                ", account_type=" + account_type +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
