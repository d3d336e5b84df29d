/*
 * Callback for an image save: onSuccess gets a path string, and onFail gets a code and tip text.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

public interface SaveImgListener {

    void onSuccess(String path);
    
    void onFail(int code, String tip);
    
}
