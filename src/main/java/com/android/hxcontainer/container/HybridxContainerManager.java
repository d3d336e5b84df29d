package com.android.hxcontainer.container;

import android.app.Activity;

import io.unicorn.plugin.image.ExternalAdapterImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the containers that are alive (registered on create, removed on destroy) and the
 * container-wide settings the controllers read.
 */
public class HybridxContainerManager {
    private static final HybridxContainerManager instance = new HybridxContainerManager();

    private final Set<IContainer> aliveContainers = new LinkedHashSet<>();
    private final Config config = new Config();
    private ExternalAdapterImage.Provider externalAdapterImageProvider;
    private ContainerInjector containerInjector;

    public static HybridxContainerManager getInstance() {
        return instance;
    }

    public synchronized void registerContainer(IContainer container) {
        if (container != null) {
            aliveContainers.add(container);
        }
    }

    public synchronized void unregisterContainer(IContainer container) {
        aliveContainers.remove(container);
    }

    public synchronized Collection<IContainer> getAllAliveContainers() {
        return new ArrayList<>(aliveContainers);
    }

    public Config getConfig() {
        return config;
    }

    public ExternalAdapterImage.Provider getExternalAdapterImageProvider() {
        return externalAdapterImageProvider;
    }

    public ContainerInjector getContainerInjector() {
        return containerInjector;
    }

    /** Container-wide options. */
    public static class Config {
        private boolean showLoadingWithTitle;

        public boolean isShowLoadingWithTitle() {
            return showLoadingWithTitle;
        }
    }

    /** Receives every event a container sends to its page. */
    public interface ContainerInjector {
        void postEvent(IContainer container, Activity activity, String event, Map<String, Object> params);
    }
}
