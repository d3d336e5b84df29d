/*
 * Describes one delivery locker as decoded by fastjson: name, code, number, address, phone,
 * position and, for each size (large, middle, small), the total and free compartment counts. Field
 * names differ from the JSON keys, and the mapping is fixed by the JSONField annotations. It is
 * also an adapter item whose getViewProviderClass names DeliveryLockerProvider as the view that
 * renders it. It is Serializable with a fixed serialVersionUID, so it can be passed as extras.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerProvider;

import java.io.Serializable;

public class DeliveryLocker
        implements IItemBean, Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * The string fields start as "" so their getters return non-empty-safe values when the key is
     * absent; phone has no default and stays null.
     */
    @JSONField(name = "locker_name")
    private String lockerName = "";
    
    @JSONField(name = "locker_code")
    private String lockerCode = "";

    /**
     * The JSON key locker_no fills cabinetNo, read with getCabinetNo.
     */
    @JSONField(name = "locker_no")
    private String cabinetNo = "";

    // 地址
    @JSONField(name = "locker_addr")
    private String address = "";
    // 手机
    @JSONField(name = "phone")
    private String phone;
    // 仓格占用数
    @JSONField(name = "over_time_count")
    private int untakingCount;

    /**
     * Coordinates arrive as numbers and default to 0.0 when missing.
     */
    @JSONField(name = "lng")
    private double longitude;

    @JSONField(name = "lat")
    private double latitude;
    
    // 大柜总数
    @JSONField(name = "large")
    private int largeTotal;
    // 中柜总数
    @JSONField(name = "middle")
    private int middleTotal;
    // 小柜总数
    @JSONField(name = "small")
    private int smallTotal;
    
    // 大柜空柜数
    @JSONField(name = "free_large")
    private int bigCount;
    // 中柜空柜数
    @JSONField(name = "free_middle")
    private int middleCount;
    // 小柜空柜数
    @JSONField(name = "free_small")
    private int smallCount;
    // 总共空柜数
    @JSONField(name = "free_total")
    private int freeTotal;
    // 总数
    @JSONField(name = "total")
    private int total;
    
    //距离
    private double distance;
    
    public String getLockerName() {
        return lockerName;
    }

    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }
    
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the free large count (free_large, stored as bigCount), not largeTotal; the setter
     * for the same field is setBigCount.
     */
    public int getLargeCount() {
        return bigCount;
    }

    public void setBigCount(int bigCount) {
        this.bigCount = bigCount;
    }

    public int getSmallCount() {
        return smallCount;
    }

    public void setSmallCount(int smallCount) {
        this.smallCount = smallCount;
    }

    public int getMiddleCount() {
        return middleCount;
    }

    public void setMiddleCount(int middleCount) {
        this.middleCount = middleCount;
    }

    public int getUntakingCount() {
        return untakingCount;
    }

    public void setUntakingCount(int untakingCount) {
        this.untakingCount = untakingCount;
    }

    public String getLockerCode() {
        return lockerCode;
    }

    public void setLockerCode(String lockerCode) {
        this.lockerCode = lockerCode;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public void setCabinetNo(String cabinetNo) {
        this.cabinetNo = cabinetNo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public int getSmallTotal() {
        return smallTotal;
    }

    public void setSmallTotal(int smallTotal) {
        this.smallTotal = smallTotal;
    }

    public int getMiddleTotal() {
        return middleTotal;
    }

    /**
     * Writes middleTotal even though it is named setMiddle; getMiddleTotal reads it back.
     */
    public void setMiddle(int middle) {
        this.middleTotal = middle;
    }

    public int getLargeTotal() {
        return largeTotal;
    }

    public void setLargeTotal(int largeTotal) {
        this.largeTotal = largeTotal;
    }

    public int getFreeTotal() {
        return freeTotal;
    }

    public void setFreeTotal(int freeTotal) {
        this.freeTotal = freeTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Tells the adapter which ViewProvider class renders this item.
     */
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerProvider.class;
    }
}
