/*
 * Callback for an image pick: onSuccess gets a result string and a JSON string, onFail gets a code
 * and tip text.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

public interface ChooseImgListener {

    void onSuccess(String result, String resultsJson);

    void onFail(int code, String tip);

}
