/*
 * Describes a courier user in two directions. Fastjson reads each field from the JSON key in its
 * annotation, while outgoing HTTP requests send the fields marked HttpParam and skip those marked
 * NonHttpParam. readOtherInfoFromCP copies profile fields from a UserInfo entity and adds the
 * device id and user agent.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

public class UserInfoModel implements ApiModel {
    /**
     * The ids, identity card, resign status and resign time are only received; NonHttpParam keeps
     * them out of outgoing requests.
     */
    @JSONField(name = "cn_user_id")
    @NonHttpParam
    public String cnUserId;
    @JSONField(name = "alipay_id")
    @NonHttpParam
    public String alipayId;
    @JSONField(name = "alipay_account")
    @NonHttpParam
    public String alipayAccount;
    @JSONField(name = "identity_card")
    @NonHttpParam
    public String identityCard;
    @JSONField(name = "birthday")
    public String birthday;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @JSONField(name = "gender")
    public int gender;
    @JSONField(name = "tag1")
    public String tag1;
    @JSONField(name = "resign_status")
    @NonHttpParam
    public int resignStatus; // 是否离职
    @JSONField(name = "attributes")
    public String attributes;
    @JSONField(name = "resign_time")
    @NonHttpParam
    public String resignTime;
    @JSONField(name = "real_name")
    public String realName;

    /**
     * JSON and HTTP both use "cp_mobile" under this Java name; readOtherInfoFromCP does not set
     * it.
     */
    @JSONField(name = "cp_mobile")
    @HttpParam("cp_mobile")
    public String mobile;
    @JSONField(name = "avatar_url")
    @HttpParam("avatar_url")
    public String avatarUrl;
    @JSONField(name = "name")
    @HttpParam("name")
    public String name;
    @JSONField(name = "duty")
    @HttpParam("duty")
    public String duty;
    @JSONField(name = "cp_code")
    @HttpParam("cp_code")
    public String cpCode;
    @JSONField(name = "cp_user_id")
    @HttpParam("cp_user_id")
    public String cpUserId;
    @JSONField(name = "company")
    @HttpParam("company")
    public String company;
    @JSONField(name = "employee_no")
    @HttpParam("employee_no")
    public String employeeNo;
    @JSONField(name = "device_id")
    @HttpParam("device_id")
    public String deviceId;
    @JSONField(name = "login_id")
    @HttpParam("login_id")
    public String loginId;
    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;
    @JSONField(name = "work_station")
    @HttpParam("work_station")
    public String workStation;
    @JSONField(name = "company_type")
    @HttpParam("company_type")
    public int companyType;
    @JSONField(name = "city")
    @HttpParam("city")
    public String city;
    @JSONField(name = "verify_rp_status")
    public int verifyRpStatus;
    @JSONField(name = "enterprise_flag")
    public int enterpriseFlag;
    @JSONField(name = "main_account_flag")
    public int mainAccountFlag;

    /**
     * Leaves every field at its default value; fastjson can build instances through this
     * constructor.
     */
    public UserInfoModel() {
    }

    /**
     * Fills the model for sending from a UserInfo entity. Even a null entity still yields a device
     * id and a user agent.
     */
    public UserInfoModel(UserInfo userInfo) {
        readOtherInfoFromCP(userInfo);
    }

    /**
     * When info is not null, copies eleven profile fields from it, with cpUserId taken from
     * getUserId; when info is null, earlier values stay as they were. deviceId and userAgent are
     * set in every case from CourierSDK.instance()'s application context. The method never touches
     * mobile, realName or the flags.
     */
    public void readOtherInfoFromCP(UserInfo info) {
        if (info != null) {
            avatarUrl = info.getAvatarUrl();
            name = info.getName();
            duty = info.getDuty();
            cpCode = info.getCpCode();
            cpUserId = info.getUserId();
            company = info.getCompany();
            workStation = info.getWorkStation();
            companyType = info.getCompanyType();
            employeeNo = info.getEmployeeNo();
            city = info.getCity();
            loginId = info.getLoginId();
        }
        deviceId = Environment.deviceID(CourierSDK.instance().getApplicationContext());
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }


    /**
     * Prints the ids and the request fields only; birthday, gender, tag1, attributes, the resign
     * fields, real name and the three flags are left out.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", alipayId='" + alipayId + '\'' +
                ", cnUserId='" + cnUserId + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", duty='" + duty + '\'' +
                ", cpCode='" + cpCode + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", company='" + company + '\'' +
                ", employeeNo='" + employeeNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", user_agent='" + userAgent + '\'' +
                ", work_station='" + workStation + '\'' +
                ", company_type=" + companyType +
                ", city='" + city + '\'' +
                '}';
    }
}
