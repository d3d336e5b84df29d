/*
 * A mutable record of one phone call. toString renders it as a short human-readable line, and
 * toMap flattens it into a map for reporting. Most fields start at -1 or null to mean unset, while
 * isTinyPhone starts at 1 and callType at Type.IN.
 */
package com.milavan.call;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CNCallLog {

    /**
     * Passed to new Date, so it is epoch milliseconds; -1 means unset.
     */
    private long callTime = -1;
    private String mobile = null;
    private String pMobile = null;
    /**
     * 1 is shown as 小号 in toString; any other value is shown as 原号 and makes toMap report
     * downGrade "1".
     */
    private int isTinyPhone = 1;
    /**
     * Printed with a 秒 suffix and multiplied by 1000 when added to callTime in CallLogUploader, so
     * it is in seconds.
     */
    private long duration = -1;
    private long ringDuration = -1;
    /**
     * Holds one of the Type codes.
     */
    private int callType = Type.IN;
    private String cardId = null;
    private String origin = null;
    private String billCode = null;

    private String province = null;
    private String city = null;

    private String mainSim = null;
    private String callId = null;

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsTinyPhone() {
        return isTinyPhone;
    }

    public void setIsTinyPhone(int isTinyPhone) {
        this.isTinyPhone = isTinyPhone;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMainSim() {
        return mainSim;
    }

    public void setMainSim(String mainSim) {
        this.mainSim = mainSim;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public long getRingDuration() {
        return ringDuration;
    }

    public void setRingDuration(long ringDuration) {
        this.ringDuration = ringDuration;
    }

    /**
     * Call direction codes stored in callType.
     */
    public static final class Type {
        public static final int IN = 1;
        public static final int OUT = 2;
        public static final int MIS = 3;
    }

    @Override
    public String toString(){
        // The initial value is also the label for any callType outside the three Type codes.
        String callTypeStr = "呼入";
        switch (callType){
            case Type.IN:
                callTypeStr = "呼入";
                break;
            case Type.OUT:
                callTypeStr = "呼出";
                break;
            case Type.MIS:
                callTypeStr = "未接";
                break;
        }
        // Only the time of day of callTime is rendered, in the default time zone, so the date is
        // dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(callTime)) + " " + callTypeStr + " " + duration + "秒 " + ( isTinyPhone == 1 ? "小号" : "原号") + " " + mobile
                + " " + mainSim + " " + province + " " + city + " " + ( cardId == null ? "" : cardId);
    }

    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<String, Object>();
        // Most values are stringified with + "", so numbers become text such as "-1" for an unset
        // callTime.
        map.put("callTime", callTime + "");
        map.put("mobile", mobile);
        map.put("pMobile", pMobile);
        map.put("isTinyPhone", isTinyPhone + "");
        // The inverse of isTinyPhone: 1 gives "0", any other value gives "1".
        map.put("downGrade", isTinyPhone == 1 ? "0" : "1");
        map.put("duration", duration + "");
        map.put("callType", callType + "");
        // Concatenation turns a null cardId into the text "null", whereas a null mobile or city
        // stays null.
        map.put("cardId", cardId + "");
        map.put("province", province);
        map.put("city", city);
        map.put("mainSim", mainSim);
        map.put("callId", callId);
        // Stored as a Long, not a string like the other numeric entries.
        map.put("ringTime", ringDuration);
        return map;
    }
}
