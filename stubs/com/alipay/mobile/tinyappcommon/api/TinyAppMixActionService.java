package com.alipay.mobile.tinyappcommon.api;

/** Stand-in for the host's mini-app actions service; the host sets it. Only the members its callers use. */
public interface TinyAppMixActionService {
    /** Whether the menu header of the app leads to its about page. */
    boolean isShowTinyAppAboutMsgInMenu(String appId);
}
