/*
 * Per-AOI task summary that names an area by id and name and counts its total, near-timeout,
 * timed-out and urgent pickup and delivery tasks. It also tags the area with a GroupType and
 * stores its coordinates. All fields are protected, so subclasses can read or fill them directly
 * as well as through the setters.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.bean.GroupType;

public class AoiTaskInfoDTO {

    protected String aoiName;

    /**
     * @return aoiName
     */
    public String getAoiName() {
        return aoiName;
    }

    /**
     * @param aoiName 要设置的 aoiName
     */
    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    protected String aoiId;

    /**
     * @return aoiId
     */
    public String getAoiId() {
        return aoiId;
    }

    /**
     * @param aoiId 要设置的 aoiId
     */
    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    /**
     * Each counter starts at 0, so a count that is never set reads as zero, not as missing.
     */
    protected int totalNum = 0;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * 临近超时任务数
     */
    protected int nearTimeOutNum = 0;

    public int getNearTimeOutNum() {
        return nearTimeOutNum;
    }

    public void setNearTimeOutNum(int nearTimeOutNum) {
        this.nearTimeOutNum = nearTimeOutNum;
    }

    /**
     * 超时任务数
     */
    protected int timeOutNum = 0;


    public int getTimeOutNum() {
        return timeOutNum;
    }

    public void setTimeOutNum(int timeOutNum) {
        this.timeOutNum = timeOutNum;
    }

    /**
     * 极速任务取件任务数
     */
    protected int urgentTakingNum = 0;

    public int getUrgentTakingNum() {
        return urgentTakingNum;
    }

    public void setUrgentTakingNum(int urgentTakingNum) {
        this.urgentTakingNum = urgentTakingNum;
    }

    /**
     * 极速任务派件任务数
     */
    protected int urgentDeliveringNum = 0;

    public int getUrgentDeliveringNum() {
        return urgentDeliveringNum;
    }

    public void setUrgentDeliveringNum(int urgentDeliveringNum) {
        this.urgentDeliveringNum = urgentDeliveringNum;
    }

    /**
     * Null until setGroupType is called; nothing here derives it from the AOI fields.
     */
    protected GroupType groupType;

    /**
     * The coordinates have no getter in this class and are written only through setLocation or by
     * subclasses.
     */
    protected double aoiLat;

    protected double aoiLng;

    /**
     * Takes latitude before longitude; swapping the arguments stores them transposed without any
     * error, since nothing checks their range.
     */
    public void setLocation(double lat, double lng) {
        this.aoiLat = lat;
        this.aoiLng = lng;
    }

    /**
     * Named without the get prefix, unlike the other accessors, so bean-style property tools would
     * not see it as a groupType property.
     */
    public GroupType groupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

}
