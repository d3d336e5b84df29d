/*
 * Result of Upload.submitData; a failure carries the code and message of whichever step failed.
 */
package com.milavan.wireless.danbird.behavior.upload;

public interface SubmitDataListener {
    void onSuccess();
    void onFailure(String code, String message);
}
