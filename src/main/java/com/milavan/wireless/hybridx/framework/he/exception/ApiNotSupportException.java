/*
 * Checked HeApiException for an API the framework does not support yet; create builds the message
 * from the API name.
 */
package com.milavan.wireless.hybridx.framework.he.exception;

public class ApiNotSupportException extends HeApiException{

    public ApiNotSupportException(String detailMessage) {
        super(detailMessage);
    }

    public static ApiNotSupportException create(String apiName){
        return new ApiNotSupportException(apiName + ":暂时不支持");
    }
}
