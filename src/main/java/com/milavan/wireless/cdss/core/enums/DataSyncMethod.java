/*
 * Lists the kinds of data change (add, modify, delete) with their integer codes, and maps a code
 * back to its constant.
 */
package com.milavan.wireless.cdss.core.enums;

public enum DataSyncMethod {
    /**
     * 取值 1, 表示新增
     */
    ADD(1),

    /**
     * 取值 2, 表示被修改
     */
    MODIFY(2),

    /**
     * 取值 3, 表示删除
     */
    DELETE(3);

    private int method;

    DataSyncMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Linear scan over values(): get(2) returns MODIFY, while an unknown code such as 4 returns
     * null, so callers must handle null.
     */
    public static DataSyncMethod get(int method) {
        DataSyncMethod[] values = DataSyncMethod.values();
        for (DataSyncMethod value : values) {
            if (value.method == method) {
                return value;
            }
        }
        return null;
    }
}
