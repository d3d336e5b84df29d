package com.alipay.mobileops.common.service.facade.model;

/** Stand-in for the gateway's bean of a page of a full-link config. */
public class SxmPage {
    public String pageId;
}
