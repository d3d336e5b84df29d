package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for one step of the mini-app container's app prepare flow. */
public class PrepareStep {
    private final StepType type;

    public PrepareStep(StepType type) {
        this.type = type;
    }

    public StepType getType() {
        return type;
    }
}
