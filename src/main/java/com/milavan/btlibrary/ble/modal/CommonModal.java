/*
 * Plain holder of public fields for one operation result; state starts as true.
 */
package com.milavan.btlibrary.ble.modal;

public class CommonModal {
    /**
     * 操作是否成功
     */
    public boolean state = true;

    /**
     * 蓝牙设备id
     */
    public String deviceId;

    /**
     * 服务id
     */
    public String serviceId;

    /**
     * 值
     */
    public String value;

    /**
     * 特征值id
     */
    public String characteristicId;
}
