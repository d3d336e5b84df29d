/*
 * All the static methods share one CostTime object. ocrStart creates it, queryPackage and ocr
 * stamp the milliseconds elapsed since that start, and end stamps the total, sends it and clears
 * it. Calls made while no run is in progress are ignored. A new ocrStart discards a run that has
 * not been sent.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.Platform;

/**
 * 统计OCR流程各阶段耗时并上报
 */
public class LocalCostTimeHelper {
    /**
     * Null whenever no run is in progress; it is the only state the static methods share.
     */
    private static CostTime costTime;

    public static void ocrStart(String mailNo) {
        costTime = new CostTime(mailNo);
    }

    public static void queryPackage(String mailNo) {
        if (costTime != null) {
            costTime.queryPackageCostTime().setMailNo(mailNo);
        }
    }

    /**
     * Records the time elapsed up to this call. Repeated calls overwrite the time and rt but
     * append the method: ocr_cloud then ocr_milavan gives ocr_cloud+ocr_milavan with the later
     * elapsed time.
     */
    public static void ocr(String mailNo, String method, long rt) {
        if (costTime != null) {
            costTime.ocrCostTime().setMailNo(mailNo).setOcrMethod(method).setOcrRt(rt);
        }
    }

    /**
     * Because the object is cleared after sending, a second end before the next ocrStart sends
     * nothing.
     */
    public static void end() {
        if (costTime != null) {
            costTime.totalTime().send();
            costTime = null;
        }
    }

    private static class CostTime {
        /**
         * Wall-clock start in milliseconds; every stage time is measured from it, not from the
         * previous stage.
         */
        private final long start;
        private String mailNo;
        private long queryPackageCostTime;

        private String ocrMethod = "";
        private long ocrCostTime;
        private long ocrRt;

        private long totalTime;

        public CostTime(String mailNo) {
            this.mailNo = mailNo;
            this.start = System.currentTimeMillis();
        }

        public CostTime setMailNo(String mailNo) {
            this.mailNo = mailNo;
            return this;
        }

        /**
         * Methods are joined with + instead of replaced, so the report lists every method used in
         * the run.
         */
        public CostTime setOcrMethod(String ocrMethod) {
            if (TextUtils.isEmpty(this.ocrMethod)) {
                this.ocrMethod = ocrMethod;
            } else {
                this.ocrMethod += "+" + ocrMethod;
            }

            return this;
        }

        public CostTime setOcrRt(long ocrRt) {
            this.ocrRt = ocrRt;
            return this;
        }

        public CostTime queryPackageCostTime() {
            this.queryPackageCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime ocrCostTime() {
            this.ocrCostTime = System.currentTimeMillis() - start;
            return this;
        }

        public CostTime totalTime() {
            this.totalTime = System.currentTimeMillis() - start;
            return this;
        }

        /**
         * Sends the same fields to both UTHelper and OCRBuried, with the platform fixed to PHONE;
         * stages never reached stay 0.
         */
        public void send() {
            UTHelper.commit("OCRCostTime", "mailNo", mailNo, "queryPackageCostTime", queryPackageCostTime, "ocrMethod", ocrMethod,
                    "ocrCostTime", ocrCostTime, "ocrRt", ocrRt, "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
            OCRBuried.getInstance().event("OCRCostTime", mailNo, "queryPackageCostTime", queryPackageCostTime,
                    "ocrMethod", ocrMethod, "ocrCostTime", ocrCostTime, "ocrRt", ocrRt, "platform", Platform.PHONE.getName(),
                    "totalTime", totalTime);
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
                    ", totalTime=" + totalTime +
                    '}';
        }
    }

    public static final String OCR_TYPE_CLOUD = "ocr_cloud";
    public static final String OCR_TYPE_MILAVAN = "ocr_milavan";
    public static final String OCR_TYPE_MAYI = "ocr_mayi";
    public static final String OCR_TYPE_UNKNOWN = "ocr_unknown";
    public static final String TAG = "LocalCostTimeHelper";
}
