/*
 * Order-card result as read from JSON; each field is bound to a snake_case key through fastjson's
 * JSONField name, so the Java names can differ from the wire names.
 */
package com.milavan.sdk.im.order;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderCardResponse {

    @JSONField(name="mail_no")
    private String mailNO;
    @JSONField(name="order_count")
    private Integer orderCount;
    @JSONField(name="receive_address")
    private String receiveAddress;
    @JSONField(name="receive_name")
    private String receiveName;

    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}
