/*
 * Holds one entry of a decrypt result, pairing a mobile value with its decrypted form;
 * PhoneDecryptResponse carries a list of these.
 */
package com.milavan.sdk.im.template.phone;

public class DecryptMobileDto {
    private String decrypt_mobile;
    private String mobile;

    public String getDecrypt_mobile() {
        return decrypt_mobile;
    }

    public void setDecrypt_mobile(String decrypt_mobile) {
        this.decrypt_mobile = decrypt_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
