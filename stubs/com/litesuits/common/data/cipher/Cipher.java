package com.litesuits.common.data.cipher;

/**
 * Stand-in for LiteCommon's cipher interface used by DataKeeper: turns stored bytes into plain
 * bytes and back.
 */
public interface Cipher {
    byte[] decrypt(byte[] res);

    byte[] encrypt(byte[] res);
}
