/*
 * Implements IReinforce by forwarding each argument unchanged to a CipherBox built from the given
 * Context and returning its result. initialize goes to CipherBox.initialize, the ECB and CBC pairs
 * go to its ecb_ and cbc_ methods, and destroy goes to CipherBox.destroy.
 */
package com.milavan.wireless.cipher.crypt;

import android.content.Context;

import com.milavan.wireless.cipher.loader.CipherBox;

public class DynReinforceService implements IReinforce {
    private CipherBox cipherBox;

    public DynReinforceService(Context context) {
        this.cipherBox = new CipherBox(context);
    }

    @Override
    public int initialize(String appKey, String salt) {
        return cipherBox.initialize(appKey, salt);
    }

    @Override
    public String encryptByECB(String context) {
        return cipherBox.ecb_crypt(context);
    }

    @Override
    public String decryptByECB(String context) {
        return cipherBox.ecb_decrypt(context);
    }

    @Override
    public String encryptByCBC(String cBCKey) {
        return cipherBox.cbc_crypt(cBCKey);
    }

    @Override
    public String decryptByCBC(String cBCKey) {
        return cipherBox.cbc_decrypt(cBCKey);
    }

    @Override
    public void destroy() {
        cipherBox.destroy();
    }

}
