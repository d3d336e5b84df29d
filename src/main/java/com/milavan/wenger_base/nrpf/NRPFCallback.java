package com.milavan.wenger_base.nrpf;

/**
 * Callbacks of {@link NRPFASync} steps.
 */
public class NRPFCallback {

    public interface CallbackListener<T> {
        void onCallback(NRPFResult<T> result);
    }
}
