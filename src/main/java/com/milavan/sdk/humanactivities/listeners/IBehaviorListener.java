/*
 * Callback receiving a behavior code byte and the time it happened.
 */
package com.milavan.sdk.humanactivities.listeners;

public interface IBehaviorListener {

    void onBehavior(byte behavior, long time);
}
