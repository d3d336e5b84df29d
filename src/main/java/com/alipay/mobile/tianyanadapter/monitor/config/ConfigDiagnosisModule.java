/*
 * A full-link diagnosis module that captures config reads made during a diagnosis. onStart
 * activates MonitorTaskManager's capture and remembers its write pointer. onEnd reads the pointer
 * again, collects the key/value reads written between the two values, replaces long values with an
 * MD5 digest and hands the map to the base class's log. startPtr is the only state carried between
 * the two callbacks.
 */
package com.alipay.mobile.tianyanadapter.monitor.config;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.AbsFLDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisInfo;
import com.alipay.android.phone.fulllinktracker.api.data.FLFunction;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class ConfigDiagnosisModule extends AbsFLDiagnosisModule {

    /**
     * -1 means no onStart has run; getResultMap returns null for a negative start, so an onEnd
     * without a prior onStart logs a null map.
     */
    private volatile int startPtr = -1;

    @Override
    public void onStart(FLDiagnosisInfo info) {
        MonitorTaskManager.get().activateIfNeed();
        startPtr = MonitorTaskManager.get().getCurrentPtr();
        LoggerFactory.getTraceLogger().debug("FLink.CfgDiagModule", "onStart, info: " + describeInfo(info));
    }

    @Override
    public void onEnd(FLDiagnosisInfo info) {
        int endPtr = MonitorTaskManager.get().getCurrentPtr();
        // The function turns the captured map into the logged string; a null map yields null.
        log(MonitorTaskManager.get().getResultMap(startPtr, endPtr), new FLFunction<Map<String, String>, String>() {
            @Override
            public String apply(Map<String, String> input) {
                if (input == null) {
                    return null;
                }

                for (Map.Entry<String, String> entry : input.entrySet()) {
                    // Values longer than 100 characters are replaced in the map itself by "flmd5_"
                    // plus 32 hex digits, which bounds each logged value's length.
                    if (entry.getValue() != null && entry.getValue().length() > 100) {
                        entry.setValue("flmd5_" + md5Hex(entry.getValue()));
                    }
                }

                return FullLinkSdk.getDriverApi().transformMapToString(input);
            }
        }, info);
        LoggerFactory.getTraceLogger().debug("FLink.CfgDiagModule", "onEnd, info: " + describeInfo(info));
    }

    @Override
    public void onCancel(FLDiagnosisInfo info) {
        LoggerFactory.getTraceLogger().debug("FLink.CfgDiagModule", "onCancel, info: " + describeInfo(info));
    }

    @Override
    public void onError(int errorCode) {
        LoggerFactory.getTraceLogger().debug("FLink.CfgDiagModule", "onCanonErrorcel, code: " + errorCode);
    }

    /**
     * Returns "" for null or empty input or when MD5 is unavailable; the string is encoded with
     * the platform default charset before hashing.
     */
    private String md5Hex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff"; single digits get a leading zero, so 0x0A becomes "0a".
                String tmp = Integer.toHexString(b & 0xFF);
                if (tmp.length() == 1) {
                    sb.append('0');
                }

                sb.append(tmp);
            }

            return sb.toString();
        }catch (NoSuchAlgorithmException ignore) {
            return "";
        }

    }

    /**
     * Used only for the debug trace lines.
     */
    private String describeInfo(FLDiagnosisInfo info) {
        if (info == null) {
            return "null";
        }

        return info.linkCode + ", " + info.pageId + ", " + info.sourceId;
    }
}
