package com.milavan.navigator;

/** One navigation asked for by a page: target url, container kind, params (JSON text), operation. */
public class NavigatorAction {
    public String url;
    public NavigatorType navigatorType = NavigatorType.AUTO;
    public String params;
    public NavigatorOperation navigatorOperation = NavigatorOperation.OPEN;
}
