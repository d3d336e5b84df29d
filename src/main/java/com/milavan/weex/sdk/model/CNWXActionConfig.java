/*
 * Plain data holder for an action sheet: the buttons to list and a separate cancel button. The
 * buttons list starts empty rather than null, so reading it is safe unless a caller sets it to
 * null.
 */
package com.milavan.weex.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CNWXActionConfig implements Serializable {
    private List<CNWXButtonConfig> buttons = new ArrayList<>();
    /**
     * Stays null when the config has no cancel button.
     */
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
