/*
 * Serializable outcome of a pick, carrying a success flag, the picked CNPickModel, a finished flag
 * and an error text. The fields are public and are also wrapped by getters and setters, so both
 * paths read and write the same state.
 */
package com.milavan.sdk.common.model;

import com.milavan.sdk.common.weex.model.CNPickModel;

import java.io.Serializable;

public class PickerResult implements Serializable {

    public boolean success;
    public CNPickModel data;
    public boolean didFinish;
    public String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CNPickModel getData() {
        return data;
    }

    public void setData(CNPickModel data) {
        this.data = data;
    }

    public boolean isDidFinish() {
        return didFinish;
    }

    public void setDidFinish(boolean didFinish) {
        this.didFinish = didFinish;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
