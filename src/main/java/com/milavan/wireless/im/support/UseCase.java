package com.milavan.wireless.im.support;

/**
 * One task the host runs for a screen, which the screen may stop.
 */
public interface UseCase {

    void execute();

    void cancel();
}
