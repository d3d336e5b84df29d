package com.milavan.wireless.cdss;

/**
 * Where the sync library reports exceptions it recovers from, when the app sets one.
 */
public interface ExceptionReporter {
    void report(Throwable throwable);
}
