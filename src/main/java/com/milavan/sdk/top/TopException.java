/*
 * Exception carrying the called API's name, the server's TopError and, through the second
 * constructor, a TopData; all three are public fields, and toString prints them before the
 * standard exception text.
 */
package com.milavan.sdk.top;

import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopError;

public class TopException extends Exception {

    /**
     * TOP客户端接口异常，可能包含服务器返回的错误主体
     */
    public TopException(String apiName, TopError topError) {
        this.apiName = apiName;
        this.topError = topError;
    }

    public TopException(String apiName, TopError topError, TopData<?> exData) {
        this.apiName = apiName;
        this.topError = topError;
        topData = exData;
    }

    public String apiName;

    public TopError topError;

    public TopData<?> topData;

    @Override
    public String toString() {
        return "TopException{" +
                "apiName='" + apiName + '\'' +
                ", topError=" + topError +
                ", topData=" + topData +
                "} " + super.toString();
    }
}
