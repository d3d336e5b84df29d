package com.milavan.wireless.cdss.monitor.alarm;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;

/**
 * Records SDK failures: each is logged and stored as an ErrorLog row with status CUSTOM, which
 * MonitorReporter later sends to topic "_dorado_sdk_error". "{}" in the message is replaced by the
 * arguments in order.
 */
public class AlarmMonitor {
    public static final String REPORT_TOPIC = "_dorado_sdk_error";

    public static void addFailTrack(AlarmType type, String topic, String format, Object... args) {
        record(type.getCode(), topic, format(format, args));
    }

    public static void addFailTrack(String code, String message, Object... args) {
        record(code, null, format(message, args));
    }

    private static String format(String message, Object[] args) {
        try {
            return CDSSLogger.appendLogMessage(String.valueOf(message), args);
        } catch (RuntimeException e) {
            // an argument with "$" or "\" cannot be put in place; keep them side by side
            return message + "|" + java.util.Arrays.toString(args);
        }
    }

    private static void record(String code, String topic, String message) {
        CDSSLogger.w(CDSSLogger.ERROR_TRACK_TAG, "code " + code + " topic " + topic + " " + message);
        ErrorLog log = new ErrorLog();
        log.code = code;
        log.topic = topic;
        log.msg = message;
        log.time = System.currentTimeMillis();
        UpwardRequestDO row = new UpwardRequestDO();
        row.topic = REPORT_TOPIC;
        row.userId = CDSSContext.userId;
        row.gmtCreate = log.time;
        row.gmtModified = log.time;
        row.localId = String.valueOf(log.time);
        row.data = JSON.toJSONString(log);
        row.status = UpwardRequestStatus.CUSTOM.getStatus();
        try {
            UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(Collections.singletonList(row));
        } catch (RuntimeException e) {
            CDSSLogger.e(CDSSLogger.ERROR_TRACK_TAG, "store fail track failed", e);
        }
    }
}
