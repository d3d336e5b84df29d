/*
 * Holds one user's profile as fastjson reads it from a service reply. Each public field is bound
 * by its @JSONField name to a snake_case JSON key, so a Java field can be renamed safely, but
 * changing an annotation name breaks the mapping. The same bean is the direct result of
 * RegisterRequest, the item type in GetUserListResponse's list, and the cnUserInfo inside
 * GetRegisterInfoResponse's payload.
 */
package com.milavan.cs.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class CnUserInfoBean implements ApiModel {
    @JSONField(name = "name")
    public String name;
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
     * The only numeric field: when the key is absent it stays at the int default 0, while absent
     * string fields stay null.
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
    @JSONField(name = "city")
    public String city;
    @JSONField(name = "work_station")
    public String workStation;
    
    /**
     * Used for logging; cnUserId and status are printed without quotes, and every other string
     * field is printed quoted.
     */
    @Override
    public String toString() {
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
                ", workStation='" + workStation + '\'' +
                '}';
    }
}
