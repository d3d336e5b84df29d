package com.alibaba.security.biometrics.face.auth.model;

import android.os.Bundle;

import com.alibaba.security.rp.track.RPEasyTrack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 检测过程埋点记录：事件码加参数，交给活体埋点上报
 */
public class RecordService {

    private static final RecordService INSTANCE = new RecordService();

    public static RecordService i() {
        return INSTANCE;
    }

    public void record(String code, Bundle params) {
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("code", code);
        record.put("ts", System.currentTimeMillis());
        if (params != null) {
            for (String key : params.keySet()) {
                record.put(key, params.get(key));
            }
        }
        RPEasyTrack.livenessTrace(record);
    }

    public static String getStack(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
