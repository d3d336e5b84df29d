/*
 * Callback pair: one receives a MotionState, the other takes no arguments.
 */
package com.milavan.hunter.behavior.bean;

public interface OnDetectedListener {
    void motionState(MotionState state);

    void countStep();
}
