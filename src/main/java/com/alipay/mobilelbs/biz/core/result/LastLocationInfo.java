/*
 * Records a last-known-location lookup and converts it into a RegeoLog named
 * "LBS_GETLASTLOCATION", copying each value into a log field chosen by position.
 */
package com.alipay.mobilelbs.biz.core.result;

import com.alipay.mobilelbs.biz.core.log.BehaviorLog;
import com.alipay.mobilelbs.biz.core.log.RegeoLog;

public final class LastLocationInfo {
    public long timestamp;
    public String cityCode;
    public String isCached;
    public String poiName;
    public String adCode;
    public String cellInfo;
    public long startTime;
    public long endTime;
    public double latitude;
    public double longitude;

    public LastLocationInfo() {
        cityCode = "";
        isCached = "F";
        poiName = "";
        adCode = "";
        cellInfo = "";
    }

    public final BehaviorLog toEvent() {
        RegeoLog regeoLog = new RegeoLog("LBS_GETLASTLOCATION", "LBS");
        regeoLog.param1 = cityCode;
        regeoLog.param3 = isCached;
        regeoLog.cityAdcode = poiName;
        regeoLog.regecodeFlag = adCode;
        regeoLog.timeParam = String.valueOf(timestamp);
        // Logged as the lookup duration, so startTime 1000 and endTime 1250 give "250". Both
        // default to 0, which gives "0" when unset.
        regeoLog.param2 = String.valueOf(endTime - startTime);
        regeoLog.longitude = latitude;
        regeoLog.latitude = longitude;
        regeoLog.stackInfo = cellInfo;
        return regeoLog;
    }
}
