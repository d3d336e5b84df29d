package com.alipay.mobile.antui.ptcontainer.switchtab;

/** A tab view that can refresh itself when the tab layout is asked to update its tabs. */
public interface PtTabUpdate {
    void notifyTabUpdate();
}
