package com.alipay.mobile.aomppassport.passport;

/**
 * Stand-in for the passport reader bundle's access-control input: document number, date of birth
 * and date of expiry from the machine-readable zone.
 */
public class BACParam {
    public final String documentNumber;
    public final String dateOfBirth;
    public final String dateOfExpiry;

    public BACParam(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
    }
}
