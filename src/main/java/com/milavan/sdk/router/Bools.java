/*
 * String constants for YES and NO route parameter values.
 */
package com.milavan.sdk.router;

/**
 * 定义跳转的业务相关参数的常量
 */

public class Bools {

    public static final String YES = "YES";
    public static final String NO = "NO";

}
