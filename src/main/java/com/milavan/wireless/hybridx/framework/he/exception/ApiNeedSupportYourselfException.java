/*
 * Checked HeApiException raised for an API that the integrating business side has to implement
 * itself; create builds the message from the API name.
 */
package com.milavan.wireless.hybridx.framework.he.exception;

public class ApiNeedSupportYourselfException extends HeApiException{

    public ApiNeedSupportYourselfException(String detailMessage) {
        super(detailMessage);
    }

    public static ApiNeedSupportYourselfException create(String apiName){
        return new ApiNeedSupportYourselfException(apiName + ":需要业务方自己实现");
    }
}
