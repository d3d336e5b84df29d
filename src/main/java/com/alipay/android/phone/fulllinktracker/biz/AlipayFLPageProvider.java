package com.alipay.android.phone.fulllinktracker.biz;

import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;

import java.lang.ref.WeakReference;

/**
 * Page ids for the driver. A class (or a name) stands for all its pages, an object for itself:
 * the class id is its name, the object id adds the object's identity, so the id of a page and of
 * its class differ. The current page is the one the activity callbacks saw resumed last.
 */
public final class AlipayFLPageProvider implements IFLPageProvider {
    private static volatile WeakReference<Object> sCurrentPage = new WeakReference<Object>(null);

    static void setCurrentPage(Object page) {
        sCurrentPage = new WeakReference<Object>(page);
    }

    @Override
    public final String getClusterIdByObject(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof Class) {
            return ((Class<?>) object).getName();
        }
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    @Override
    public final String getCurrentPageId() {
        return getClusterIdByObject(sCurrentPage.get());
    }
}
