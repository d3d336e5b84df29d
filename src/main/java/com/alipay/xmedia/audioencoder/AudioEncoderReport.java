/*
 * Sends one analytics event per encoder outcome under a fixed seed and case id. Fields go into an
 * insertion-ordered map, and the recorded file's size is looked up on disk.
 */
package com.alipay.xmedia.audioencoder;

import android.text.TextUtils;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.common.biz.report.XMediaLog;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 编码上报
 *
 */
public class AudioEncoderReport {

    private static final String SEED_ID = "audioRecord";
    private static final String CASE_ID = "UC-MM-C1001";

    public static void reportAudioEncoder(APMAudioConfig config, APMAudioEncoderConfig encoderConfig,int errorCode, int status, long duration, String recordPath, String msg) {
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();

            // param1 is always sent, even when either config is null and every other field is left
            // out.
            params.put("param1", String.valueOf(errorCode));

            if (config != null && encoderConfig != null) {
                params.put("param2", String.valueOf(getFileSize(recordPath)));
                params.put("param3",String.valueOf(duration));
                params.put("ft", encoderConfig.encoderFormat);
                params.put("bz", encoderConfig.businessId);
                params.put("st",String.valueOf(status));
                params.put("emsg", msg);
                params.put("sr", String.valueOf(config.getSampleRateInHz()));
                params.put("nb", String.valueOf(encoderConfig.encodeBitRate));
                params.put("cn", String.valueOf(config.numberOfChannels()));
                params.put("as", String.valueOf(config.getAudioSource()));
                params.put("fs", String.valueOf(config.getFrameSize()));
                params.put("rf", "1");
            }

            XMediaLog.reportEvent(SEED_ID, CASE_ID, params);
        } catch (Exception e) {
         // Any exception while building or sending the report is only logged, so reporting never
         // throws into the caller.
         Utils.getLog("AudioRecordReport").e(e.getMessage());
        }
    }

    /**
     * Returns -1 when the path is null or empty, or does not name an existing regular file;
     * otherwise returns the file length in bytes.
     */
    private static long getFileSize(String recordPath) {
        long fileSize = -1;
        if (TextUtils.isEmpty(recordPath)) {
            return fileSize;
        }
        File fl = new File(recordPath);
        if (fl.exists() && fl.isFile()) {
            fileSize = fl.length();
        }
        return fileSize;
    }
}
