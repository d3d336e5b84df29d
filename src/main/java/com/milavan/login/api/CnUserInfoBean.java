/*
 * Holds a user profile as a fastjson-mapped bean. Each public field is filled from the snake_case
 * JSON key named in its @JSONField annotation, and toString prints every field for logging.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class CnUserInfoBean implements ApiModel {
    @JSONField(name = "name")
    public String name;
    /**
     * Kept as a String, unlike the long cn_user_id in UserInfoDO, so a textual id is taken as it
     * arrives.
     */
    @JSONField(name = "cn_user_id")
    public String cnUserId;
    @JSONField(name = "company")
    public String company;
    @JSONField(name = "login_id")
    public String loginId;
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "alipay_id")
    public String alipayId;
    /**
     * Primitive int, so a reply without status leaves it at 0 rather than null.
     */
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "device_id")
    public String deviceId;

    @JSONField(name = "employee_no")
    public String employeeNo;

    @JSONField(name = "cp_user_id")
    public String cpUserId;
    @JSONField(name = "duty")
    public String duty;
    @JSONField(name = "avatar_url")
    public String avatarUrl;
    /**
     * 城市
     */
    @JSONField(name = "city")
    public String city;

    @JSONField(name = "work_station")
    public String workStation;

    @Override
    public String toString() {
        // Every string is quoted except cnUserId, and workStation is printed under its JSON name
        // work_station.
        return "CnUserInfoBean{" +
            "name='" + name + '\'' +
            ", cnUserId=" + cnUserId +
            ", company='" + company + '\'' +
            ", loginId='" + loginId + '\'' +
            ", cpCode='" + cpCode + '\'' +
            ", alipayId='" + alipayId + '\'' +
            ", status=" + status +
            ", deviceId='" + deviceId + '\'' +
            ", employeeNo='" + employeeNo + '\'' +
            ", cpUserId='" + cpUserId + '\'' +
            ", duty='" + duty + '\'' +
            ", avatarUrl='" + avatarUrl + '\'' +
            ", city='" + city + '\'' +
            ", work_station='" + workStation + '\'' +
            '}';
    }
}
