package com.milavan.sdk.common.base;

/**
 * Reads a text file by name.
 */
public interface Readable {
    String getTxtFile(String fileName);
}
