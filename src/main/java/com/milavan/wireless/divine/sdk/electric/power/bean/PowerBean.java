/*
 * Holds a battery power level and a charging status; both start at -1 until they are set.
 */
package com.milavan.wireless.divine.sdk.electric.power.bean;

public class PowerBean {

    /**
     * 电池电量
     */
    int power = -1;

    /**
     * 充电状态
     */
    int chargingStatus = -1;

}
