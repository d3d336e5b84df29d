package com.litesuits.common.data.cipher;

import android.util.Base64;

/**
 * Stand-in for LiteCommon's Base64Cipher: Base64 encoding of the stored bytes.
 */
public class Base64Cipher implements Cipher {

    @Override
    public byte[] decrypt(byte[] res) {
        return Base64.decode(res, Base64.DEFAULT);
    }

    @Override
    public byte[] encrypt(byte[] res) {
        return Base64.encode(res, Base64.DEFAULT);
    }
}
