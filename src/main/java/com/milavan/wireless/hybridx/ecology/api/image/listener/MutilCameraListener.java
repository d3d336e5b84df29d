/*
 * Callback for a multi-shot capture: onSuccess gets a list of maps with string keys, and onFail
 * gets a code and tip text.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

import java.util.ArrayList;
import java.util.Map;

public interface MutilCameraListener {

    void onSuccess(ArrayList<Map<String, Object>> imags);

    void onFail(int code, String tip);
}
