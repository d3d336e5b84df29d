package com.alibaba.ariver.engine.api.model;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for the mini-app engine's data of an app's JS worker: the plug-ins it loaded while running. */
public class WorkerStore {
    public final Set<String> dynamicLoadedPlugins = new CopyOnWriteArraySet<>();

    /** The id of the worker the page's app runs on. */
    public String workerId;

    /** Whether the worker has registered itself with the engine. */
    public boolean hasReceivedRegisterWorker;
}
