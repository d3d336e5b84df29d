/*
 * Plain data holder for four string fields, where display_info carries JSON text that
 * getDisplayInfoList turns into UserDisplayInfo items with fastjson. The other fields are only
 * stored and returned.
 */
package com.milavan.cs.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class UserVerifyInfo implements BaseModel {

    private static final long serialVersionUID = 4634180822955938572L;

    private String cp_code;// string 快递公司的cp代码
    private String cp_url;
    private String display_info;  // string 需要展示的三方用户信息 显示的时候注意判断是否为空字符串，为空字符串的话就不用显示
    private String postman_id;// string 快递员的用户ID

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    /**
     * 将 display_info 解析为信息项列表
     */
    public List<UserDisplayInfo> getDisplayInfoList() {
        // Parses on every call with no caching, so each call returns a new list. The text must be
        // a JSON array whose elements match UserDisplayInfo.
        List<UserDisplayInfo> infoList = JSON.parseArray(display_info, UserDisplayInfo.class);
        return infoList;
    }

    public String getDisplay_info() {
        return display_info;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters, which return void.
     */
    public UserVerifyInfo setDisplay_info(String display_info) {
        this.display_info = display_info;
        return this;
    }

    public String getPostman_id() {
        return postman_id;
    }

    public void setPostman_id(String postman_id) {
        this.postman_id = postman_id;
    }

    public String getCp_url() {
        return cp_url;
    }

    public void setCp_url(String cp_url) {
        this.cp_url = cp_url;
    }

    @Override
    public String toString() {
        return "UserVerifyInfo{" +
                ", cp_code='" + cp_code + '\'' +
                ", display_info=" + display_info +
                ", postman_id='" + postman_id + '\'' +
                '}';
    }
}
