// Stand-in for the barcode decoder SDK's (com.honeywell) asynchronous activation listener.
package com.honeywell.license;

public interface ActivationResponseListener {

    void onActivationComplete(ActivationResult result);
}
