package com.milavan.wireless.cdss.monitor.alarm;

/**
 * Kinds of SDK failures that are recorded and reported, each with its error code.
 */
public enum AlarmType {
    parse_protocol_error("2001"),
    init_accs_error("1001"),
    sequence_accs_error("1002"),
    data_sync_accs("1003"),
    upward_accs("1004"),
    close_sync_data_error("1005"),
    upload_error("1006");

    private final String code;

    AlarmType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
