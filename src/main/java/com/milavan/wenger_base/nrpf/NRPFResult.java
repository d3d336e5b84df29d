package com.milavan.wenger_base.nrpf;

/**
 * Outcome of an {@link NRPFASync} step: the data on success, else the error message.
 */
public class NRPFResult<T> {
    private final boolean success;
    private final T data;
    private final String error;

    public NRPFResult(boolean success, T data, String error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
