package com.alibaba.ariver.engine.api.model;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for the mini-app engine's data of an app's JS worker: the plug-ins it loaded while running. */
public class WorkerStore {
    public final Set<String> dynamicLoadedPlugins = new CopyOnWriteArraySet<>();
}
