package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's app prepare steps, in order. */
public enum StepType {
    SETUP, UPDATE, OFFLINE, START
}
