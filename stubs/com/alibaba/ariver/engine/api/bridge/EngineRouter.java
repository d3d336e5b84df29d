package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.Render;

/** Stand-in for the mini-app engine's router from render ids to the engine's renders. */
public interface EngineRouter {
    /** The render with the id, or null. */
    Render getRenderById(String renderId);

    /** The worker with the id (the default worker for null), or null when none runs. */
    default Object getWorkerById(String workerId) {
        return null;
    }
}
