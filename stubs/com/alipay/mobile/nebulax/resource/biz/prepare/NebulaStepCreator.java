package com.alipay.mobile.nebulax.resource.biz.prepare;

import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepCreator;
import com.alibaba.ariver.resource.api.prepare.StepType;

/** Stand-in for the mini-app container's prepare step factory: one plain step per step type. */
public class NebulaStepCreator implements StepCreator {
    @Override
    public PrepareStep createStep(StepType type) {
        return new PrepareStep(type);
    }
}
