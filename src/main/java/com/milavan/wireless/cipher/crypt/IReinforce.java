package com.milavan.wireless.cipher.crypt;

/**
 * Local data encryption: set up once with an app key and salt, then encrypt and decrypt text in
 * ECB or CBC mode.
 */
public interface IReinforce {
    int initialize(String appKey, String salt);

    String encryptByECB(String context);

    String decryptByECB(String context);

    String encryptByCBC(String cBCKey);

    String decryptByCBC(String cBCKey);

    void destroy();
}
