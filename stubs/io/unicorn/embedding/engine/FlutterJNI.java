/* Stand-in for the Unicorn (Weex 2) renderer: the calls into its native engine, which is not in this build.
 * Scripts do not run; the listeners the engine would call are kept. */
package io.unicorn.embedding.engine;

import io.unicorn.adapter.weex.JSParam;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterJNI {
    private final List<FlutterEngine.EngineListener> engineListeners = new CopyOnWriteArrayList<>();
    private FlutterEngine.JSExceptionListener jsExceptionListener;
    private FlutterEngine.JSLogListener jsLogListener;

    public void initScriptRunner(String filePathName, String filePath, HashMap<String, String> params) {
    }

    public void runInMainContext(String filePathName, String filePath) {
    }

    public void runInAppContext(String instanceId, String fileName, String data) {
    }

    public void createAppContext(String instanceId, HashMap<String, String> params, String data) {
    }

    public void renderInAppContext(String instanceId, String filePathName, String packageName,
                                   HashMap<String, String> params, String params2) {
    }

    public void destroyAppContext(String instanceId) {
    }

    public void invokeMethodInAppContext(String instanceId, String method, JSParam[] arguments) {
    }

    public void invokeMethodInMainContext(String method, JSParam[] arguments) {
    }

    public void invalidGlContext() {
    }

    public void addEngineListener(FlutterEngine.EngineListener listener) {
        engineListeners.add(listener);
    }

    public void removeEngineListener(FlutterEngine.EngineListener listener) {
        engineListeners.remove(listener);
    }

    public void setJSExceptionListener(FlutterEngine.JSExceptionListener listener) {
        jsExceptionListener = listener;
    }

    public void removeJSExceptionListener() {
        jsExceptionListener = null;
    }

    public void setJSLogListener(FlutterEngine.JSLogListener listener) {
        jsLogListener = listener;
    }

    public void removeJSLogListener() {
        jsLogListener = null;
    }
}
