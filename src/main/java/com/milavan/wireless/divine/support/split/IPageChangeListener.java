/*
 * Callback that SplitManager.changePage invokes with the resolved page name and URL.
 */
package com.milavan.wireless.divine.support.split;

public interface IPageChangeListener {
    void onPageChange(String pageName, String url);
}
