/*
 * Holds a picker result sent back to an H5 page: a success flag, the picked value in a
 * CNPickModel, a didFinish flag and an error message. The fields are public and are also exposed
 * through getters and setters. The class is Serializable, as is the CNPickModel held in data.
 */
package com.milavan.one.hybrid.common.model;

import java.io.Serializable;

/**
 * Picker返回给H5的数据格式
 */

public class PickerResult implements Serializable{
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
