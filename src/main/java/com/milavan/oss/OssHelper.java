/*
 * Builds OSS object keys for uploaded files, all rooted under OSS_DIR_PREFIX. Each key ends in
 * System.nanoTime(), so repeated uploads from the same account, or on the same day, get distinct
 * names. User-info and exception images group by account id. Sign images and recordings group by a
 * yyyyMMdd date folder computed from the device's current calendar. These keys are meant to be
 * passed as objectKey to the OssWrapper upload methods.
 */
package com.milavan.oss;

import com.milavan.cnloginsdk.CNLoginManager;

import java.util.Calendar;

public class OssHelper {
    private static final String TAG = "OssHelper";

    /**
     * Every generated key starts with this prefix, so changing it moves all future uploads to a
     * different top-level folder.
     */
    public static final String OSS_DIR_PREFIX = "Y2App/";

    public static String genObjectKeyForUserInfo() {
        return String.format("%1$suserinfo/%2$s/%3$s.jpg", OSS_DIR_PREFIX, CNLoginManager.getCnAccountId(), System.nanoTime());
    }

    public static String genObjectKeyForException() {
        return String.format("%1$sexception/%2$s/%3$s.jpg", OSS_DIR_PREFIX, CNLoginManager.getCnAccountId(), System.nanoTime());
    }

    public static String genObjectKeyForSign(String methodName, String signId) {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads as 0 and must become 1 before formatting.
        int mm = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // The inner format pads month and day to two digits, so month 3 and day 7 become "0307"
        // after the year. The outer format then places method name and sign id as folders above
        // the timestamped file name.
        return String.format("%1$ssign/%2$s/%3$s/%4$s/%5$s.jpg", OSS_DIR_PREFIX, String.format("%d%02d%02d", yy, mm, dd),
                methodName,signId, System.nanoTime());
    }

    public static String genObjectKeyForRecord() {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH) + 1;
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // Unlike sign keys, recordings use the account id as the folder under the date and an .amr
        // extension.
        return String.format("%1$srecord/%2$s/%3$s/%4$s.amr", OSS_DIR_PREFIX, String.format("%d%02d%02d", yy, mm, dd),
                CNLoginManager.getCnAccountId(), System.nanoTime());
    }
}
