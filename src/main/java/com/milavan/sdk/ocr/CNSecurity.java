/*
 * Supplies the OCR app key and secret for AliYunOCR by returning what its two native methods
 * yield.
 */
package com.milavan.sdk.ocr;

public class CNSecurity implements AliYunOCR.IOCRKeyProvider{

    @Override
    public String getKey() {
        return getCourierKey();
    }

    @Override
    public String getSecret() {
        return getCourierSecret();
    }

    // Implemented in native code
    private native String getCourierKey();
    private native String getCourierSecret();
}
