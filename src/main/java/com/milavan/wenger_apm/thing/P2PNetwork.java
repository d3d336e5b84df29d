/*
 * Holds a device's IP address and its NAT type code as strings.
 */
package com.milavan.wenger_apm.thing;

public class P2PNetwork {
    /**
     * 设备的ip地址---
     */
    public String localIPAddress;

    /**
     * 网络NAT类型：0，未知；1，简单NAT；2，受限NAT；3，非对称NAT
     */
    public String natType;

}
