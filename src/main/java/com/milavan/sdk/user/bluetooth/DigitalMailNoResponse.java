package com.milavan.sdk.user.bluetooth;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.bluetooth.PrintModel;

/**
 * The digital mail number the gateway gave the order, with the label fields to print.
 */
public class DigitalMailNoResponse {
    @JSONField(name = "mail_no") public String mailNo;
    @JSONField(name = "order_type") public String orderType;
    @JSONField(name = "first_code") public String firstCode;
    @JSONField(name = "city_name") public String cityName;
    @JSONField(name = "receiver_info") public String receiverInfo;
    @JSONField(name = "address_detail1") public String addressDetail1;
    @JSONField(name = "address_detail2") public String addressDetail2;
    @JSONField(name = "sender_info1") public String senderInfo1;
    @JSONField(name = "sender_info2") public String senderInfo2;
    @JSONField(name = "sender_info3") public String senderInfo3;
    @JSONField(name = "qr_data") public String qrData;
    @JSONField(name = "tip") public String tip;

    /** The label with the mail number as its bar code. */
    public PrintModel toPrintModel() {
        return new PrintModel(orderType, firstCode, mailNo, cityName, receiverInfo, addressDetail1,
                addressDetail2, senderInfo1, senderInfo2, senderInfo3, qrData, tip);
    }
}
