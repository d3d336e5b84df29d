/*
 * Callback interface receiving the title of the alert button that was triggered.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent.listener;

public interface HxAlertListener {
    /**
     * 按钮触发
     * @param title
     */
    void onAction(String title);
}
