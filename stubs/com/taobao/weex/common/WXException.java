// Stand-in for the Weex SDK's checked exception (registration failures).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
