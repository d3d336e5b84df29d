/*
 * Holds a customer's contact data for an order. It covers name, phone and tinyPhone, call
 * permissions and results, and an address split into province, city and district with coordinates.
 * It also has house-number display fields and tinyPhone cache and strategy fields. Every field has
 * a plain getter and setter with no checks or derived values. The name, phone, call-result,
 * address and house-number fields are protected so subclasses can reach them directly; the rest
 * are private and reachable only through accessors.
 */
package com.milavan.foundation.bean;

public class OrderCustomVO {
    /**
     * Starts at -1, outside the 0, 1, 2 codes noted beside it, so an unset status can be told
     * apart from 0.
     */
    private int validCallStatus = -1;// 0 正常 1 错误号码拨打 2  未拨打
    /**
     * Stored and returned as given; nothing here computes it from the other fields.
     */
    protected String customerInfoMD5;

    /**
     * 以下字段对应后台相应字段
     */
    protected String name;
    protected String phone;
    protected String tinyPhone;
    /**
     * The field is named isHidePhone but is exposed through getHidePhone and setHidePhone.
     */
    protected boolean isHidePhone;
    protected int callStatus;
    protected String virtualCallResultDesc;
    protected int virtualCallResultCode;
    protected boolean needCallAhead;
    protected String address;

    // 无规则地址楼号，楼号名称，楼栋模糊化
    protected boolean showHouseNo = false;
    /**
     * houseNoPrefix and houseNo start null and showHouseNo starts false, so readers must handle
     * null until these are set.
     */
    protected String houseNoPrefix = null;
    protected String houseNo = null;


    protected String provName;
    protected String cityName;
    protected String districtName;
    /**
     * Defaults to 0 when never set.
     */
    private long areaId;
    /**
     * Coordinates are kept as strings; callers must parse them and handle null or non-numeric text
     * themselves.
     */
    protected String latitude;
    protected String longitude;


    /**
     * Defaults to false, so a new object reports that calling is not allowed until
     * setCanCall(true).
     */
    private boolean canCall;// 是否可以打电话

    private boolean remarkProhibitCall;

    private String effectiveMsg;
    private boolean tinyphoneDegrade;
    /**
     * Defaults to 0, the same value as the first code listed beside it.
     */
    private int callSituation;// 0：运单维度的退单拦截 1：用户维度的退单拦截 2：问题件节点维度的退单拦截
    private String cacheTinyPhone;
    /**
     * Defaults to 0 when never set.
     */
    private long tinyphoneYEndTime;
    private int useTinyphoneStrategy;

    public boolean isShowHouseNo() {
        return showHouseNo;
    }

    public void setShowHouseNo(boolean showHouseNo) {
        this.showHouseNo = showHouseNo;
    }

    public String getHouseNoPrefix() {
        return houseNoPrefix;
    }

    public void setHouseNoPrefix(String houseNoPrefix) {
        this.houseNoPrefix = houseNoPrefix;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTinyPhone() {
        return tinyPhone;
    }

    public void setTinyPhone(String tinyPhone) {
        this.tinyPhone = tinyPhone;
    }

    /**
     * Returns only the stored flag; remarkProhibitCall and tinyphoneDegrade are separate fields
     * and are not folded in here.
     */
    public boolean getCanCall() {
        return canCall;
    }

    public void setCanCall(boolean canCall) {
        this.canCall = canCall;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getVirtualCallResultDesc() {
        return virtualCallResultDesc;
    }

    public void setVirtualCallResultDesc(String virtualCallResultDesc) {
        this.virtualCallResultDesc = virtualCallResultDesc;
    }

    public int getVirtualCallResultCode() {
        return virtualCallResultCode;
    }

    public void setVirtualCallResultCode(int virtualCallResultCode) {
        this.virtualCallResultCode = virtualCallResultCode;
    }

    /**
     * Reads the isHidePhone field.
     */
    public boolean getHidePhone() {
        return isHidePhone;
    }

    public void setHidePhone(boolean isHidePhone) {
        this.isHidePhone = isHidePhone;
    }

    public boolean getNeedCallAhead() {
        return needCallAhead;
    }

    public void setNeedCallAhead(boolean needCallAhead) {
        this.needCallAhead = needCallAhead;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean getRemarkProhibitCall() {
        return remarkProhibitCall;
    }

    public void setRemarkProhibitCall(boolean remarkProhibitCall) {
        this.remarkProhibitCall = remarkProhibitCall;
    }

    /**
     * Returns -1 until a value is set.
     */
    public int getValidCallStatus() {
        return validCallStatus;
    }

    /**
     * Accepts any int; the 0 to 2 codes in the field note are not enforced.
     */
    public void setValidCallStatus(int validCallStatus) {
        this.validCallStatus = validCallStatus;
    }

    public String getEffectiveMsg() {
        return effectiveMsg;
    }

    public void setEffectiveMsg(String effectiveMsg) {
        this.effectiveMsg = effectiveMsg;
    }

    public boolean getTinyphoneDegrade() {
        return tinyphoneDegrade;
    }

    public void setTinyphoneDegrade(boolean tinyphoneDegrade) {
        this.tinyphoneDegrade = tinyphoneDegrade;
    }

    public int getCallSituation() {
        return callSituation;
    }

    /**
     * Accepts any int; the 0 to 2 codes in the field note are not checked.
     */
    public void setCallSituation(int callSituation) {
        this.callSituation = callSituation;
    }

    public String getCacheTinyPhone() {
        return cacheTinyPhone;
    }

    public void setCacheTinyPhone(String cacheTinyPhone) {
        this.cacheTinyPhone = cacheTinyPhone;
    }

    public long getTinyphoneYEndTime() {
        return tinyphoneYEndTime;
    }

    public void setTinyphoneYEndTime(long tinyphoneYEndTime) {
        this.tinyphoneYEndTime = tinyphoneYEndTime;
    }

    public int getUseTinyphoneStrategy() {
        return useTinyphoneStrategy;
    }

    public void setUseTinyphoneStrategy(int useTinyphoneStrategy) {
        this.useTinyphoneStrategy = useTinyphoneStrategy;
    }

    /**
     * Returns the stored string; no hashing is done in this class.
     */
    public String getCustomerInfoMD5() {
        return customerInfoMD5;
    }

    public void setCustomerInfoMD5(String customerInfoMD5) {
        this.customerInfoMD5 = customerInfoMD5;
    }
}
