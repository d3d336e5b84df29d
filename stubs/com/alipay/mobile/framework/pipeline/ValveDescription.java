package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.MicroDescription;

/** Stand-in for the mPaaS framework's description of a valve run in a named start-up pipeline. */
public class ValveDescription extends MicroDescription<ValveDescription> {
    private String pipelineName;
    private String threadName;
    private int weight;

    public void setPipelineName(String pipelineName) {
        this.pipelineName = pipelineName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
