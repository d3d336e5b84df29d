package com.tencent.matrix;

import android.app.Application;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent Matrix (APM SDK): holds the application, the plugins and the issue
 * listener; the monitoring itself is not rebuilt.
 */
public class Matrix {
    private static volatile Matrix instance;

    private final Application application;
    private final List<Plugin> plugins;
    private final DefaultPluginListener listener;

    private Matrix(Application application, List<Plugin> plugins, DefaultPluginListener listener) {
        this.application = application;
        this.plugins = plugins;
        this.listener = listener;
    }

    public static Matrix init(Matrix matrix) {
        if (instance == null) {
            instance = matrix;
        }
        return instance;
    }

    public static boolean isInstalled() {
        return instance != null;
    }

    public static class Builder {
        private final Application application;
        private final List<Plugin> plugins = new ArrayList<>();
        private DefaultPluginListener listener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder patchListener(DefaultPluginListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Matrix build() {
            return new Matrix(application, plugins, listener);
        }
    }
}
