/*
 * Supplies the fragment, activity and URL that SplitManager uses to build record keys.
 */
package com.milavan.wireless.divine.support.split;

public interface IPageInfo {
    String getFragmentName();
    String getActivityName();
    String getUrl();
}
