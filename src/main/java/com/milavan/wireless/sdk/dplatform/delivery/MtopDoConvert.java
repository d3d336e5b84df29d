/*
 * Builds the LoginRO login result, with its UserPO payload, from one of two sources: a LoginDataDo
 * object read through its getters, or a fastjson object whose "data" member holds the same fields
 * under string keys. Both overloads are static and keep no state. Each call allocates a fresh
 * LoginRO and UserPO and copies the fields one by one, so the two mappings must be kept in step
 * when UserPO gains or loses a field. Each overload returns null rather than an empty result when
 * its input is missing.
 */
package com.milavan.wireless.sdk.dplatform.delivery;

import com.alibaba.fastjson.JSONObject;

public class MtopDoConvert {
    /**
     * Copies every UserPO field straight from the matching getter, with no conversion or defaults,
     * so whatever a getter returns, including null, lands in the result.
     */
    public static LoginRO convert(LoginDataDo ldd) {
        // A null source yields null, not a LoginRO with an empty payload, so callers must check
        // before reading data.
        if (ldd == null) {
            return null;
        }
        LoginRO loginRO = new LoginRO();
        loginRO.data = new UserPO();
        loginRO.data.id = ldd.getId();
        loginRO.data.code = ldd.getCode();
        loginRO.data.realName = ldd.getRealName();
        loginRO.data.nickname = ldd.getNickname();
        loginRO.data.gender = ldd.getGender();
        loginRO.data.signature = ldd.getSignature();
        loginRO.data.idcard = ldd.getIdcard();
        loginRO.data.birthday = ldd.getBirthday();
        loginRO.data.duty = ldd.getDuty();
        loginRO.data.scanRole = ldd.getScanRole();
        loginRO.data.isAir = ldd.getIsAir();
        loginRO.data.companyId = ldd.getCompanyId();
        loginRO.data.companyCode = ldd.getCompanyCode();
        loginRO.data.companyCategoryCode = ldd.getCompanyCategoryCode();
        loginRO.data.companyName = ldd.getCompanyName();
        loginRO.data.departmentId = ldd.getDepartmentId();
        loginRO.data.departmentCode = ldd.getDepartmentCode();
        loginRO.data.departmentName = ldd.getDepartmentName();
        loginRO.data.provinceId = ldd.getProvinceId();
        loginRO.data.province = ldd.getProvince();
        loginRO.data.cityId = ldd.getCityId();
        loginRO.data.city = ldd.getCity();
        loginRO.data.districtId = ldd.getDistrictId();
        loginRO.data.district = ldd.getDistrict();
        loginRO.data.homeAddress = ldd.getHomeAddress();
        loginRO.data.description = ldd.getDescription();
        // This is the only field whose name differs from its getter: the source's mobilePhone
        // becomes UserPO.mobile.
        loginRO.data.mobile = ldd.getMobilePhone();
        loginRO.data.mobileValiated = ldd.getMobileValiated();
        loginRO.data.avatar = ldd.getAvatar();
        loginRO.data.deviceStatus = ldd.getDeviceStatus();
        loginRO.data.realNameStatus = ldd.getRealNameStatus();
        loginRO.data.token = ldd.getToken();
        loginRO.data.expireAt = ldd.getExpireAt();
        return loginRO;
    }

    /**
     * Expects the shape {"data": {...user fields...}} and reads only the nested object; any other
     * top-level members of json are ignored.
     */
    public static LoginRO convert(JSONObject json) {
        // Returns null both for a null argument and when "data" is absent or not an object, so no
        // login result is built without a payload.
        if (json == null || json.getJSONObject("data") == null) {
            return null;
        }

        LoginRO loginRO = new LoginRO();
        loginRO.data = new UserPO();

        JSONObject dataJson = json.getJSONObject("data");
        // Every field read below goes through this JsonHelper over the nested object, each with an
        // explicit fallback value.
        JsonHelper help = new JsonHelper(dataJson);

        loginRO.data.id = help.getParamString("id", null);
        loginRO.data.code = help.getParamString("code", null);
        loginRO.data.realName = help.getParamString("realName", null);
        loginRO.data.nickname = help.getParamString("nickname", null);
        loginRO.data.gender = help.getParamString("gender", null);
        loginRO.data.signature = help.getParamString("signature", null);
        loginRO.data.idcard = help.getParamString("idcard", null);
        loginRO.data.birthday = help.getParamString("birthday", null);
        loginRO.data.duty = help.getParamString("duty", null);
        // scanRole is read as an int with fallback 0, unlike the string fields, whose fallback is
        // null.
        loginRO.data.scanRole = help.getParamInt("scanRole", 0);
        loginRO.data.isAir = help.getParamString("isAir", null);
        loginRO.data.companyId = help.getParamString("companyId", null);
        loginRO.data.companyCode = help.getParamString("companyCode", null);
        loginRO.data.companyCategoryCode = help.getParamString("companyCategoryCode", null);
        loginRO.data.companyName = help.getParamString("companyName", null);
        loginRO.data.departmentId = help.getParamString("departmentId", null);
        loginRO.data.departmentCode = help.getParamString("departmentCode", null);
        loginRO.data.departmentName = help.getParamString("departmentName", null);
        loginRO.data.provinceId = help.getParamString("provinceId", null);
        loginRO.data.province = help.getParamString("province", null);
        loginRO.data.cityId = help.getParamString("cityId", null);
        loginRO.data.city = help.getParamString("city", null);
        loginRO.data.districtId = help.getParamString("districtId", null);
        loginRO.data.district = help.getParamString("district", null);
        loginRO.data.homeAddress = help.getParamString("homeAddress", null);
        loginRO.data.description = help.getParamString("description", null);
        // The JSON key is "mobilePhone" while the target field is mobile, the same rename the
        // other overload makes.
        loginRO.data.mobile = help.getParamString("mobilePhone", null);
        loginRO.data.mobileValiated = help.getParamString("mobileValiated", null);
        loginRO.data.avatar = help.getParamString("avatar", null);
        loginRO.data.deviceStatus = help.getParamString("deviceStatus", null);
        loginRO.data.realNameStatus = help.getParamString("realNameStatus", null);
        loginRO.data.token = help.getParamString("token", null);
        // expireAt is read as a long with fallback 0; it is the only numeric field besides
        // scanRole.
        loginRO.data.expireAt = help.getParamLong("expireAt", 0);
        return loginRO;
    }
}
