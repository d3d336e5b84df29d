/*
 * Integer error codes, counted up from 30000, for failed hybrid calls.
 */
package com.milavan.hybridenginesdk;

public class Constant {
    public static final int UNKNOWN_ERROR = 30000;
    public static final int METHOD_NOT_EXIST = 30001;
    public static final int AUTH_ERROR = 30002;//权限认证失败
}
