package com.milavan.wireless.sdk.uikit;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device facts the UI kit adapts to: a PDA (a device with a hardware keypad) gets the shortcut-key
 * labels on its dialogs.
 */
public class XWidgetConfig {

    private static final XWidgetConfig INSTANCE = new XWidgetConfig();

    public static XWidgetConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPDA() {
        int keyboard = Resources.getSystem().getConfiguration().keyboard;
        return keyboard == Configuration.KEYBOARD_12KEY || keyboard == Configuration.KEYBOARD_QWERTY;
    }
}
