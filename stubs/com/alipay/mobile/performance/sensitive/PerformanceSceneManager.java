package com.alipay.mobile.performance.sensitive;

/**
 * Stand-in for the mPaaS performance scene manager (a framework host): it records which scene is
 * current between enter and exit. This build has no framework thread pools to hold back.
 */
public class PerformanceSceneManager {
    private static final PerformanceSceneManager INSTANCE = new PerformanceSceneManager();
    private volatile SceneType currentSceneType;

    public static PerformanceSceneManager getInstance() {
        return INSTANCE;
    }

    public void enter(SceneType sceneType, TaskControlConfig config) {
        currentSceneType = sceneType;
    }

    public void exit(SceneType sceneType) {
        if (currentSceneType == sceneType) {
            currentSceneType = null;
        }
    }

    public SceneType getCurrentSceneType() {
        return currentSceneType;
    }
}
