package com.milavan.hunter.behavior.bean;

/**
 * Only RUN affects the confidence score.
 */
public enum MotionState {
    WALK,// 走路
    HURRY,// 急走
    RUN;// 跑步
}
