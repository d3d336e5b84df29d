package com.alipay.mobile.beehive.service.impl;

/**
 * The photo service's state shared with its screens: the app id of the caller that opened them.
 */
public class PhotoServiceImpl {
    public static String sCallerAPPId;
}
