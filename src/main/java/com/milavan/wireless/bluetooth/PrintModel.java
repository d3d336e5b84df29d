/*
 * Holds the text fields of one shipping label to print. Fields are set once through the
 * constructor and then read directly as public fields. A static factory returns a model filled
 * with fixed sample values.
 */
package com.milavan.wireless.bluetooth;

public class PrintModel {
    public String orderType;
    public String firstCode;
    public String cityName;
    public String barCode;
    public String receiverInfo;
    public String addressDetail1;
    public String addressDetail2;
    public String senderInfo1;
    public String senderInfo2;
    public String senderInfo3;
    public String QRData;
    public String lastCode;
    public String tip;

    /**
     * Parameter order differs from field order: barCode comes before cityName here, so callers
     * must pass the code third and the city fourth.
     */
    public PrintModel(String orderType, String firstCode,
                       String barCode, String cityName, String receiverInfo,

                       String addressDetail1, String addressDetail2,
                       String senderInfo1, String senderInfo2, String senderInfo3,
                       String QRData, String tip) {
        this.orderType = orderType;
        this.firstCode = firstCode;
        this.cityName = cityName;
        this.barCode = barCode;
        this.receiverInfo = receiverInfo;
        this.addressDetail1 = addressDetail1;
        this.addressDetail2 = addressDetail2;
        this.senderInfo1 = senderInfo1;
        this.senderInfo2 = senderInfo2;
        this.senderInfo3 = senderInfo3;
        this.QRData = QRData;
        this.tip = tip;
    }

    /**
     * Builds a new instance on each call from hardcoded sample values. They are passed in
     * constructor order, so the digit string lands in barCode and the place name in cityName.
     * Changing the constructor's parameter order means changing this call too.
     */
    public static PrintModel getDefaultPrintModel() {
        PrintModel model =
                new PrintModel(
                        "代收货款",
                        "021D-123-678",
                        "330801895485",
                        "黑龙江齐齐哈尔集散", //cityName

                        "测试收件人", // receiverInfo
                        "1380xxx0000  010-55500000",
                        "测试地址市示例区示例大街1号示例大学示例学院计算机001班",
                        "寄件人名", //    senderInfo1
                        "13800xx0000  010-555xx000",
                        "示例省示例市示例区示例路1号示例园区1号办公楼收发室", //senderInfo3
                        "http://www.parcel-app.example/customer/jumper.do?ttid=00000000",
                        "扫码有惊喜");
        return model;
    }

}
