/*
 * Holds top-app memory report settings that fastjson fills from the keys enable, singleWarnMap and
 * entireWarnMap; reporting stays off and both maps stay empty unless the parsed config sets them.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TopAppMemoryReportConfig {
    public TopAppMemoryReportConfig() {

    }

    @JSONField(name = "enable")
    public boolean enable = false;
    @JSONField(name = "singleWarnMap")
    public JSONObject singleWarnMemoryConf = new JSONObject();
    /**
     * The JSON key entireWarnMap fills this field even though the Java name differs, and toString
     * prints it under that key.
     */
    @JSONField(name = "entireWarnMap")
    public JSONObject entirWarnMemoryConf = new JSONObject();


    @Override
    public String toString() {
        return "TopAppMemoryReportConfig{" +
                "enable=" + enable +
                ", singleWarnMap=" + singleWarnMemoryConf +
                ", entireWarnMap=" + entirWarnMemoryConf +
                '}';
    }
}
