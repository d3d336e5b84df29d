/*
 * Receives the decrypt API result: a list of DecryptMobileDto entries, each pairing a mobile with
 * its decrypted value.
 */
package com.milavan.sdk.im.template.phone;

import java.util.List;

public class PhoneDecryptResponse {

    private List<DecryptMobileDto> decrypt_mobile_list;

    public List<DecryptMobileDto> getDecrypt_mobile_list() {
        return decrypt_mobile_list;
    }

    public void setDecrypt_mobile_list(List<DecryptMobileDto> decrypt_mobile_list) {
        this.decrypt_mobile_list = decrypt_mobile_list;
    }
}
