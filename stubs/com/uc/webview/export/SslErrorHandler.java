/* Stand-in for the UC web core's SSL error handler: passes the decision to the system handler. */
package com.uc.webview.export;

public class SslErrorHandler extends android.webkit.SslErrorHandler {
    private final android.webkit.SslErrorHandler target;

    public SslErrorHandler(android.webkit.SslErrorHandler target) {
        this.target = target;
    }

    @Override
    public void proceed() {
        target.proceed();
    }

    @Override
    public void cancel() {
        target.cancel();
    }
}
