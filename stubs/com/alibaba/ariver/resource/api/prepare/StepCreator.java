package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's factory of prepare steps. */
public interface StepCreator {
    PrepareStep createStep(StepType type);
}
