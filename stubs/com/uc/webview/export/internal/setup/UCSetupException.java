package com.uc.webview.export.internal.setup;

/** Stand-in for the third-party web kernel's set-up failure. */
public class UCSetupException extends RuntimeException {
    public UCSetupException(String message) {
        super(message);
    }
}
