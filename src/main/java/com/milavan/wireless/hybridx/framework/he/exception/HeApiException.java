/*
 * Common checked base for the framework's API errors, carrying only a message.
 */
package com.milavan.wireless.hybridx.framework.he.exception;

public class HeApiException extends Exception {

    public HeApiException(String detailMessage) {
        super(detailMessage);
    }
}
