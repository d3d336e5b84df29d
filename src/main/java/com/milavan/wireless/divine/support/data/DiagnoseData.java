/*
 * Serializable key/value pair, stamped at construction with the current time as a "yyyy-MM-dd
 * HH:mm:ss" string in the default time zone. The formatter is a per-instance, non-transient field,
 * so it is serialized along with the object.
 */
package com.milavan.wireless.divine.support.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagnoseData implements Serializable{
    private String diagnoseKey;
    private Object diagnoseData;
    private SimpleDateFormat YYYY_MM_DD_HH_MM_SS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String occurTime;

    public DiagnoseData(String dignoseKey, Object data) {
        this.diagnoseKey = dignoseKey;
        this.diagnoseData = data;
        // The time is fixed here; setDiagnoseData does not refresh it, and only setOccurTime
        // changes it.
        this.occurTime = YYYY_MM_DD_HH_MM_SS_FORMAT.format(new Date());
    }

    public String getDiagnoseKey() {
        return diagnoseKey;
    }

    public void setDiagnoseKey(String diagnoseKey) {
        this.diagnoseKey = diagnoseKey;
    }

    public Object getDiagnoseData() {
        return diagnoseData;
    }

    public void setDiagnoseData(Object diagnoseData) {
        this.diagnoseData = diagnoseData;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }
}
