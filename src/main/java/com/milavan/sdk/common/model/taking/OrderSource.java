/*
 * Pairs each order source with a numeric type code, 0 to 5 in declaration order, and a display
 * label.
 */
package com.milavan.sdk.common.model.taking;

public enum OrderSource {
    GUOGUO(0, "裹裹"),
    ALIPAY(1, "支付宝"),
    TMALL(2, "天猫"),
    TAOBAO(3, "淘宝"),
    XIANYU(4, "闲鱼"),
    ROKID(5, "rokid");

    private int mType;

    private String mDes;

    OrderSource(int type, String des) {
        mType = type;
        this.mDes = des;
    }

    public int getType() {
        return mType;
    }

    public String getDes() {
        return mDes;
    }
}
