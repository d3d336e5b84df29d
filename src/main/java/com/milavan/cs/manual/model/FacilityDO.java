/*
 * Facility entry parsed from the facility list response by fastjson.
 */
package com.milavan.cs.manual.model;

/**
 * 网点地址信息（网点code，网点名称，网点所在地址）
 */
public class FacilityDO {
    // 网点code
    public String facility_code;

    // 网点名称
    public String facility_name;

    // 网点所在地址
    public String facility_address;

    /**
     * UI selection flag toggled by FacilityListAdapter.
     */
    public boolean checkedState = false;
}
