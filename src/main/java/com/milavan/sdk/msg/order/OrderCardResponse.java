/*
 * Receives the order-card reply. The fastjson @JSONField names map the snake_case JSON keys onto
 * these camelCase fields, so renaming a field keeps parsing intact but changing a name value
 * breaks it.
 */
package com.milavan.sdk.msg.order;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderCardResponse {

    @JSONField(name = "mail_no")
    private String mailNO;
    /**
     * Integer rather than int, so a reply without order_count leaves it null instead of 0.
     */
    @JSONField(name = "order_count")
    private Integer orderCount;
    @JSONField(name = "receive_address")
    private String receiveAddress;
    @JSONField(name = "receive_name")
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
