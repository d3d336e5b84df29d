package com.milavan.cs.home.homepage;

/**
 * String keys naming the pages and events used for user tracking; the class holds only constants.
 */
public class UsertrackerConst {
    public static final String HOME_PAGE_KEY = "wb_home";
    public static final String CUBEX_PAGE_KEY = "cubex_home";
    public static final String MALL_HOME_PAGE_KEY = "mall_home";

    // 欢迎页
    public static final String WELCOME = "welcome";
    // 重连打印机成功
    public static final String RECONNECT_PRINTER_SUCCESS = "reconnect_printer_success";
}
