/*
 * Checked exception whose message is the given detail plus " page not found".
 */
package com.milavan.phoenix;

public class PageNotFoundException extends Exception {

    public PageNotFoundException(String detailMessage) {
        super(detailMessage + " page not found");
    }

}
