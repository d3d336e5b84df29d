/*
 * Serializable profile and session record for the SDK user. Setters fill it, and getters named
 * after the snake_case fields read it back. hasToken and isLogin derive session state only from
 * which strings are empty, using TextUtils.isEmpty so that null and "" count alike;
 * token_expire_time is never consulted. toString concatenates every field except opened and
 * not_open_announce.
 */
package com.milavan.cs.model;

import android.text.TextUtils;

public class SdkUser implements BaseModel {
    /**
     * Fixed serialization id; changing it makes previously serialized SdkUser instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6482949821310012575L;
    /**
     * alipay_account 所属用户
     */
    private String alipay_acount;
    public void setAlipay_acount(String alipay_acount) {
        this.alipay_acount = alipay_acount;
    }

    private String cp_code;

    private String avatar_url;
    private String phone;
    /**
     * Primitive long, so it reads 0 until setToken_expire_time is called; nothing in this class
     * compares it with the current time.
     */
    private long token_expire_time;
    /**
     * Primitive int defaulting to 0; toString prints it wrapped in quotes like the string fields.
     */
    private int company_type;
    private String identity_card;
    private String work_station;

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken_expire_time(long token_expire_time) {
        this.token_expire_time = token_expire_time;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public void setWork_station(String work_station) {
        this.work_station = work_station;
    }

    public void setEmployee_no(String employee_no) {
        this.employee_no = employee_no;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    private String employee_no;
    private String cp_user_id;
    private String city;
    private String duty;
    private String token;
    private String name;
    private String company;

    /**
     * Kept as a raw string; this class neither parses it nor ties it to not_open_announce.
     */
    private String opened;

    private String not_open_announce;

    public String getOpened() {
        return opened;
    }

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public String getNot_open_announce() {
        return not_open_announce;
    }

    public void setNot_open_announce(String not_open_announce) {
        this.not_open_announce = not_open_announce;
    }

    /**
     * True for any non-null, non-empty token, with no check of expiry or other fields; a token of
     * "abc" with token_expire_time 0 still returns true.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Stricter than hasToken: token, cp_code, phone and cp_user_id must all be non-empty. Example:
     * token "t", cp_code "c" and phone "p" with cp_user_id null gives false, because the last
     * isEmpty check is true.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(cp_code) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(cp_user_id);
    }

    public String getAlipay_acount() {
        return alipay_acount;
    }

    public String getCp_code() {
        return cp_code;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getPhone() {
        return phone;
    }

    public long getToken_expire_time() {
        return token_expire_time;
    }

    public int getCompany_type() {
        return company_type;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getWork_station() {
        return work_station;
    }

    public String getEmployee_no() {
        return employee_no;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public String getCity() {
        return city;
    }

    public String getDuty() {
        return duty;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Builds the string by plain concatenation, so null fields print as the text null; opened and
     * not_open_announce are left out.
     */
    @Override
    public String toString() {
        return "SdkUser{" +
                "alipay_acount='" + alipay_acount + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", phone='" + phone + '\'' +
                ", token_expire_time=" + token_expire_time +
                ", company_type='" + company_type + '\'' +
                ", identity_card='" + identity_card + '\'' +
                ", work_station='" + work_station + '\'' +
                ", employee_no='" + employee_no + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                ", city='" + city + '\'' +
                ", duty='" + duty + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
