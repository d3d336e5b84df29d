/*
 * Declares a handler contract: start and stop hooks plus two boolean-returning H5Event handling
 * methods.
 */
package test.tinyapp.alipay.com.testlibrary.core;

import com.alipay.mobile.h5container.api.H5Event;

public interface H5EventHandler {
    void onStart();

    boolean handleEvent(H5Event event);

    boolean handleTrigger(H5Event event);

    void onStop();
}
