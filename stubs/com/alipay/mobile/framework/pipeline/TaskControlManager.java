package com.alipay.mobile.framework.pipeline;

/**
 * Stand-in for the mPaaS framework's start-up thread control: the framework pauses its own
 * background pipelines between start() and end(); this build has no such pipelines, so the
 * calls only mark the bracket.
 */
public class TaskControlManager {
    private static final TaskControlManager INSTANCE = new TaskControlManager();

    public static TaskControlManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void end() {
    }

    public void suppressStart() {
    }

    public void suppressEnd() {
    }

    /** Starts holding back threads for the scene, except the associated ones (by name prefix). */
    public void start(com.alipay.mobile.performance.sensitive.SceneType sceneType, java.util.List<String> associatedThreads) {
    }

    public void end(com.alipay.mobile.performance.sensitive.SceneType sceneType) {
    }
}
