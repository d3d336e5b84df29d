package com.alibaba.ariver.kernel.common.log;

/** Stand-in for the mini-app kernel's app-log state of a page: whether it showed a white screen. */
public class AppLogContext {
    private boolean hasWhiteScreen;

    public void setHasWhiteScreen(boolean hasWhiteScreen) {
        this.hasWhiteScreen = hasWhiteScreen;
    }
}
