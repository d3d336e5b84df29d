package com.milavan.sdk.common.util;

public class MessageUtils {

    /**
     * Shows a short toast; an empty message shows nothing.
     */
    public static void showToast(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Toasts.showShort(message);
    }
}
