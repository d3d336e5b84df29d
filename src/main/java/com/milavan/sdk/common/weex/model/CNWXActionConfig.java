/*
 * Serializable configuration holding a list of CNWXButtonConfig entries and one separate cancel
 * button.
 */
package com.milavan.sdk.common.weex.model;

import com.milavan.weex.sdk.model.CNWXButtonConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CNWXActionConfig implements Serializable {

    /**
     * Starts as an empty list, so getButtons is non-null until setButtons replaces it, possibly
     * with null.
     */
    private List<CNWXButtonConfig> buttons = new ArrayList<>();
    private CNWXButtonConfig cancelButton;

    public List<CNWXButtonConfig> getButtons() {
        return buttons;
    }

    public void setButtons(List<CNWXButtonConfig> buttons) {
        this.buttons = buttons;
    }

    public CNWXButtonConfig getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(CNWXButtonConfig cancelButton) {
        this.cancelButton = cancelButton;
    }

}
