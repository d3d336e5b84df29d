package com.alipay.mobile.nebulax.engine.api.extensions.page.model;

/** Stand-in for the mini-app engine's facts of a finished page load: its URL and whether the page can go back. */
public class PageFinishedContext {
    public String url;
    public boolean canGoBack;
}
