/* Stand-in for the Unicorn (Weex 2) renderer: one engine and its renderer. The native engine is not in this
 * build: scripts do not run and native views are not drawn; registrations and listeners are kept. */
package io.unicorn.embedding.engine;

import android.view.View;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.systemchannels.EngineChannel;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterEngine {
    /** Told of the engine's views. */
    public interface EngineListener {
        void onViewCreated(String instanceId, View view);
    }

    public interface JSExceptionListener {
        void onException(String instanceId, String exception);
    }

    public interface JSLogListener {
        void onLog(int logLevel, String instanceId, String log);
    }

    public interface EngineLifecycleListener {
        void onPreEngineRestart();

        void onEngineWillDestroy();
    }

    private final FlutterRenderer renderer = new FlutterRenderer();
    private final FlutterJNI flutterJNI = new FlutterJNI();
    private final EngineChannel engineChannel = new EngineChannel();
    private final List<EngineLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final Map<String, String> jsPlugins = new HashMap<>();

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    public EngineChannel getEngineChannel() {
        return engineChannel;
    }

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    /** Tells the lifecycle listeners that the engine goes away. */
    public void destroy() {
        for (EngineLifecycleListener listener : lifecycleListeners) {
            listener.onEngineWillDestroy();
        }
        lifecycleListeners.clear();
    }

    public void invalidGlContext() {
        flutterJNI.invalidGlContext();
    }

    /** False when the view type already has a factory. */
    public synchronized boolean registerPlatformView(String viewType, PlatformViewFactory factory) {
        if (viewType == null || factory == null || viewFactories.containsKey(viewType)) {
            return false;
        }
        viewFactories.put(viewType, factory);
        return true;
    }

    public synchronized boolean registerJSPlugin(String js, String pluginName) {
        if (js == null || pluginName == null) {
            return false;
        }
        jsPlugins.put(pluginName, js);
        return true;
    }
}
