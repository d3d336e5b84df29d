/*
 * Holds the result of a resident-city lookup and converts it into a CountryLog named
 * "USER_RESIDENT_LOCATE", copying each value into a log field chosen by position. String fields
 * default to "" and the result code to "0", so an unset instance still logs non-null values.
 */
package com.alipay.mobilelbs.biz.core.result;

import com.alipay.mobilelbs.biz.core.log.BehaviorLog;
import com.alipay.mobilelbs.biz.core.log.CountryLog;

public final class ResidentLocateInfo {
    public String userId;
    public String cityCode;
    public String resultCode;
    public String address;
    public String poiName;

    public ResidentLocateInfo() {
        userId = "";
        cityCode = "";
        resultCode = "0";
        address = "";
        poiName = "";
    }

    public final BehaviorLog toEvent() {
        CountryLog countryLog = new CountryLog("USER_RESIDENT_LOCATE", "LBS");
        countryLog.param1 = userId;
        countryLog.param2 = cityCode;
        countryLog.param3 = resultCode;
        countryLog.cityAdcode = address;
        countryLog.countryAdcode = poiName;
        return countryLog;
    }
}
