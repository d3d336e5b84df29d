/*
 * Times one phone-number OCR session and reports the timings when it ends, keeping the session in
 * a single static CostTime record. ocrStart creates the record and fixes its start time.
 * queryPackage and ocr stamp the milliseconds elapsed since that start, along with the mail number
 * and the OCR method and response time. end stamps the total, sends everything through UTHelper,
 * OCRBuried and TLog, then clears the record. Calls made before ocrStart or after end do nothing.
 * cnOcrMethod separately turns recognition result codes into the method names used here.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.Platform;
import com.taobao.tlog.adapter.AdapterForTLog;

public class PhoneCostTimeHelper {
    public static final String TAG = "OCR_MODULE";
    public static final String OCR_TYPE_CLOUD = "ocr_cloud";
    public static final String OCR_TYPE_CLOUD_AES = "ocr_cloud_aes";
    public static final String OCR_TYPE_MAYI = "ocr_mayi";
    public static final String OCR_TYPE_MILAVAN = "ocr_milavan";
    public static final String OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE = "ocr_milavan_desensitization_phone";
    public static final String OCR_TYPE_MILAVAN_VIRTUAL_PHONE = "ocr_milavan_virtual_phone";
    public static final String OCR_TYPE_MILAVAN_FAILED = "ocr_milavan_failed";
    public static final String OCR_TYPE_MILAVAN_PICTURE_BLUR = "ocr_milavan_blur";
    public static final String OCR_TYPE_MILAVAN_QUALITY_FAILED = "ocr_milavan_quality_failed";
    public static final String OCR_TYPE_UNKNOWN = "ocr_unknown";

    /**
     * Shared by every static method, with null meaning no session is running. Calling ocrStart
     * again replaces it, and the earlier record is never sent.
     */
    private static CostTime costTime;

    public static void ocrStart(String mailNo) {
        costTime = new CostTime(mailNo);
    }

    public static void queryPackage(String mailNo) {
        if (costTime != null) {
            // Stores the elapsed time since ocrStart at the moment of the package query. Repeated
            // calls overwrite it with the latest value.
            costTime.queryPackageCostTime().setMailNo(mailNo);
        }
    }

    public static void ocr(String mailNo, String ocrMethod, long ocrRt) {
        if (costTime != null) {
            // Each call overwrites ocrCostTime and ocrRt but appends to the method and rt chains.
            // For example, two calls with rt 120 and then 80 leave ocrRt at 80 and ocrRtMulti as
            // "120+80".
            costTime.ocrCostTime().setMailNo(mailNo).setOcrMethod(ocrMethod).setOcrRt(ocrRt);
        }
    }


    public static void end() {
        if (costTime != null) {
            // totalTime has to be stamped before send so a measured value is reported. Clearing
            // the field afterwards turns any repeated end call into a no-op.
            costTime.totalTime().send();
            costTime = null;
        }
    }

    private static class CostTime {
        /**
         * Wall-clock milliseconds at construction. Every stage time is measured from this point,
         * not from the previous stage.
         */
        private final long start;
        private String mailNo;
        private long queryPackageCostTime;
        /**
         * Stays as the unknown placeholder in the report if ocr is never called during the
         * session.
         */
        private String ocrMethod = OCR_TYPE_UNKNOWN;
        private long ocrCostTime;
        private long ocrRt;
        /**
         * Empty until the first setOcrRt, then grows into a "+"-joined list of every response time
         * received.
         */
        private String ocrRtMulti = "";
        private long totalTime;

        public CostTime(String mailNo) {
            this.mailNo = mailNo;
            this.start = System.currentTimeMillis();
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
            return this;
        }

        public CostTime setOcrMethod(String ocrMethod) {
            // The first real method replaces the unknown placeholder. Later ones are appended,
            // e.g. "ocr_cloud+ocr_milavan".
            if (TextUtils.isEmpty(this.ocrMethod) || TextUtils.equals(OCR_TYPE_UNKNOWN, this.ocrMethod)) {
                this.ocrMethod = ocrMethod;
            } else {
                this.ocrMethod += "+" + ocrMethod;
            }
            return this;
        }

        public CostTime setOcrRt(long ocrRt) {
            this.ocrRt = ocrRt;
            if (TextUtils.isEmpty(ocrRtMulti)) {
                this.ocrRtMulti = String.valueOf(ocrRt);
            } else {
                this.ocrRtMulti += "+" + String.valueOf(ocrRt);
            }
            return this;
        }

        public CostTime queryPackageCostTime() {
            // Each stage method overwrites its own field with the elapsed time since start and
            // returns this, so the setters can be chained after it.
            queryPackageCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime ocrCostTime() {
            ocrCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime totalTime() {
            this.totalTime = System.currentTimeMillis() - start;
            return this;
        }

        public void send() {
            // The key/value pairs are merged with UTHelper's sticky params before sending, and the
            // platform is always the phone platform.
            UTHelper.commit("OCRCostTime",
                    "mailNo", mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "ocrRtMulti",ocrRtMulti,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
            // Sends the same data as a second event, except that mailNo is passed positionally
            // rather than as a keyed pair.
            OCRBuried.getInstance().event("OCRCostTime",
                    mailNo,
                    "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime,
                    "ocrRt", ocrRt,
                    "ocrRtMulti",ocrRtMulti,
                    "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
            // Writes the toString summary to TLog at error level whenever an event is sent.
            AdapterForTLog.loge(TAG, this.toString());
        }

        @Override
        public String toString() {
            return "CostTime{" +
                    "start=" + start +
                    ", mailNo='" + mailNo + '\'' +
                    ", queryPackageCostTime=" + queryPackageCostTime +
                    ", ocrMethod='" + ocrMethod + '\'' +
                    ", ocrCostTime=" + ocrCostTime +
                    ", ocrRt=" + ocrRt +
                    ", ocrRtMulti='" + ocrRtMulti + '\'' +
                    ", totalTime=" + totalTime +
                    '}';
        }
    }


    /**
     * 菜鸟OCR识别错误码
     *
     * @param code    错误码
     * @param subCode 错误码
     * @return ocr_milavan_desensitization_phone
     * ocr_milavan_virtual_phone
     * ocr_milavan_blur
     * ocr_milavan_quality_failed
     * ocr_milavan_failed
     * ocr_milavan
     */
    public static String cnOcrMethod(int code, int subCode) {
        // A subCode of -205 or -206 takes priority over code. Any code not listed falls through to
        // the generic milavan method.
        if (subCode == -205) {
            return OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE;
        }
        if (subCode == -206) {
            return OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
        }
        // For example, code -207 with subCode 0 gives ocr_milavan_blur, while code -207 with
        // subCode -206 gives ocr_milavan_virtual_phone.
        switch (code) {
            case -205:
                return OCR_TYPE_MILAVAN_DESENSITIZATION_PHONE;
            case -206:
                return OCR_TYPE_MILAVAN_VIRTUAL_PHONE;
            case -207:
                return OCR_TYPE_MILAVAN_PICTURE_BLUR;
            case -204:
                return OCR_TYPE_MILAVAN_QUALITY_FAILED;
            case -208:
                return OCR_TYPE_MILAVAN_FAILED;
            default:
                return OCR_TYPE_MILAVAN;
        }
    }
}
