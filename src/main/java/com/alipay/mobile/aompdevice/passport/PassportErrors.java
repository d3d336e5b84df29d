package com.alipay.mobile.aompdevice.passport;

/**
 * The failures of a passport read. The tree gives no numbers for them, so each code is the
 * failure's name.
 */
public final class PassportErrors {
    private PassportErrors() {
    }

    public static PassportResponse nfcUnsupported() {
        return new PassportResponse("NFC_UNSUPPORTED", "this device has no NFC");
    }

    public static PassportResponse nfcDisabled() {
        return new PassportResponse("NFC_DISABLED", "NFC is turned off");
    }

    public static PassportResponse bundleLoadFailed() {
        return new PassportResponse("BUNDLE_LOAD_FAILED", "the passport reader could not be loaded");
    }

    public static PassportResponse userCancelled() {
        return new PassportResponse("USER_CANCELLED", "the user cancelled");
    }

    public static PassportResponse scanTimeout() {
        return new PassportResponse("SCAN_TIMEOUT", "no passport was found in time");
    }

    public static PassportResponse unsupportedTag() {
        return new PassportResponse("UNSUPPORTED_TAG", "the tag is not a passport chip");
    }

    public static PassportResponse readTimeout() {
        return new PassportResponse("READ_TIMEOUT", "reading the chip timed out");
    }

    public static PassportResponse authenticationFailed() {
        return new PassportResponse("AUTHENTICATION_FAILED", "the chip refused the access key");
    }

    public static PassportResponse readError() {
        return new PassportResponse("READ_ERROR", "the chip could not be read");
    }

    public static PassportResponse uploadFailed() {
        return new PassportResponse("UPLOAD_FAILED", "the passport data could not be uploaded");
    }
}
