/*
 * Holds a vehicle's licence number and expected arrival time as a long.
 */
package com.milavan.component.bean.sub;

public class CarInfo {
    private String cardLicenseNo;

    /**
     * Defaults to -1 rather than 0 until setExpectCarArriveTm assigns a value.
     */
    private long expectCarArriveTm = -1;

    public String getCardLicenseNo() {
        return cardLicenseNo;
    }

    public void setCardLicenseNo(String cardLicenseNo) {
        this.cardLicenseNo = cardLicenseNo;
    }

    public long getExpectCarArriveTm() {
        return expectCarArriveTm;
    }

    public void setExpectCarArriveTm(long expectCarArriveTm) {
        this.expectCarArriveTm = expectCarArriveTm;
    }
}
