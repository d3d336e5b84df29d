package com.taobao.android.cipherdb;

/**
 * Stand-in for the encrypted database library's checked exception: a statement that the database
 * could not run.
 */
public class CipherDBException extends Exception {
    public CipherDBException(String message, Throwable cause) {
        super(message, cause);
    }
}
