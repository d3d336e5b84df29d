/*
 * Holds the outcome of a continuous-location session and converts it into a ContinuousLog named
 * "LBS_CONTINUE". toEvent uses the plain-location log switch in CacheConfig to decide whether the
 * raw location is written encrypted or as plain text. The other fields are copied into log fields
 * chosen by position, with numbers turned into strings or carried as longs.
 */
package com.alipay.mobilelbs.biz.core.result;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.encrypt.Wrapper;
import com.alipay.mobilelbs.biz.core.log.BehaviorLog;
import com.alipay.mobilelbs.biz.core.log.ContinuousLog;
import com.alipay.mobilelbs.biz.util.CacheConfig;

public final class ContinueInfo {
    public String extraInfo;
    public String sceneTag;
    public String sessionId;
    public long startTime = 0;
    public long endTime = 0;
    public long cacheTime = 0;
    public long costTime = 0;
    public long locateType = 0;
    public long errorCode = 0;
    /**
     * Flag fields use "T"/"F" text and start as "F".
     */
    public String resultFlag = "F";
    public String flag = "F";
    public String rawLocation = "";

    public ContinueInfo() {
        extraInfo = "";
        sessionId = "";
        sceneTag = "";
    }

    public final BehaviorLog toEvent() {
        ContinuousLog continuousLog = new ContinuousLog("LBS_CONTINUE");
        continuousLog.businessCaller = sessionId;
        continuousLog.locatingInterval = sceneTag;
        continuousLog.bizSuccess = flag;
        // A switch value of 1 skips encryption entirely; any other value tries Wrapper.miscEncrypt
        // first.
        boolean isDiscard = CacheConfig.getPlainLocationLogSwitch() == 1;
        // plain location is written when encryption is switched off or yields nothing
        boolean writePlain = true;
        // Exactly one of locations and encryptLocation ends up holding the location and the other
        // is set to "", so the location is never written in both forms.
        if (!isDiscard) {
            String miscEncrypt = Wrapper.miscEncrypt(rawLocation);
            if (!TextUtils.isEmpty(miscEncrypt)) {
                continuousLog.locations = "";
                continuousLog.encryptLocation = miscEncrypt;
                writePlain = false;
            }
        }
        if (writePlain) {
            continuousLog.locations = rawLocation;
            continuousLog.encryptLocation = "";
        }
        continuousLog.startupTimestamp = String.valueOf(startTime);
        continuousLog.endTimestamp = String.valueOf(endTime);
        continuousLog.errorCode = extraInfo;
        continuousLog.isH5 = resultFlag;
        continuousLog.totalAccount = locateType;
        continuousLog.successAccount = cacheTime;
        continuousLog.failAccount = costTime;
        continuousLog.dataErrorAccount = errorCode;
        return continuousLog;
    }
}
