/*
 * Supplies the current page id and maps any object to a cluster id.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

public interface IFLPageProvider {
    String getClusterIdByObject(Object object);

    String getCurrentPageId();
}
