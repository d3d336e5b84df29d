package com.milavan.wireless.sdk.dplatform.delivery;

/**
 * Answer of the delivery login: the result code and message, and the user.
 */
public class LoginRO {

    public String respCode;

    public String resMessage;

    public UserPO data;
}
