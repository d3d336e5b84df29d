/*
 * Plain Serializable holder for an order id, name, list of reasons, address and sender id.
 */
package com.milavan.sdk.taking.entity;

import java.io.Serializable;

public class CancelOrderEntity implements Serializable{
    public String orderId;

    public String name;

    public String[] reasons;

    /**
     * 地址
     */
    public String address;

    public String senderId;
}
