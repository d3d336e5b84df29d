/*
 * Holds one public result string and no behaviour.
 */
package com.milavan.supernetsdk;

public class CNResponse {
    public String result;
}
