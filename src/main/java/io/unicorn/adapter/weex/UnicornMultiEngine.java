/*
 * Manages one main script engine plus one cached engine per render instance, all made from a
 * shared engine group and stored in the engine cache under a prefixed id. The main engine runs the
 * shared scripts and receives module, component, callback and destroyInstance calls as JSParam
 * arrays, while each instance engine renders its page into a component or fragment. Engines are
 * made lazily by getEngine, which checks the cache first; when the native library is not loaded no
 * engine is made and most calls return false or do nothing. Per-instance engine, exception and log
 * listeners live in maps keyed by engine id, and one dispatcher per event kind, set on the main
 * engine, forwards events to them.
 */
package io.unicorn.adapter.weex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.android.FlutterFragment;
import io.unicorn.embedding.android.IUnicornComponent;
import io.unicorn.embedding.android.RenderMode;
import io.unicorn.embedding.android.UnicornComponent;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.FlutterEngineGroup;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnicornMultiEngine {
    /**
     * Engine ids are this prefix followed by the instance id, so an instance id always maps to the
     * same cached engine.
     */
    private static final String ENGINE_ID_PREFIX = "uni_engine_";
    private static final String ENGINE_ID_MAIN = ENGINE_ID_PREFIX + "main";
    private Context mApplicationContext;
    private FlutterEngineGroup mEngineGroup;
    /**
     * Set only when the group could not be built because the native library was not loaded;
     * createEngine passes these args on its next attempt to build the group.
     */
    private String[] mShellArgs;
    /**
     * Keyed by engine id, not instance id; read when an engine is created, when a root view is
     * built and when an engine is about to be destroyed.
     */
    private final HashMap<String, FlutterEngine.EngineListener> mEngineListeners = new HashMap<>();
    private final HashMap<String, FlutterEngine.JSExceptionListener> mJSExceptionListeners = new HashMap<>();
    private final HashMap<String, FlutterEngine.JSLogListener> mJSLogListeners = new HashMap<>();
    /**
     * Dispatchers installed on the main engine's JNI the first time a listener of their kind is
     * set; they map the event's instance id to an engine id and forward to the listener stored
     * under it.
     */
    private FlutterEngine.JSExceptionListener mJSExceptionListener;
    private FlutterEngine.JSLogListener mJSLogListener;
    /**
     * Static, so it is shared by every object of this class and each one gets its own main engine
     * id, e.g. the first gets uni_engine_main1 because incrementAndGet runs before use.
     */
    private static final AtomicInteger sEngineGroupId = new AtomicInteger(0);
    private final String mMainEngineId;

    /**
     * The group is tried before the main engine; if the library is not loaded, both fail now and a
     * later getEngine call for the main id tries again.
     */
    public UnicornMultiEngine(Context applicationContext, String[] shellArgs) {
        mApplicationContext = applicationContext;
        createEngineGroupIfNeeded(shellArgs);

        int engineGroupId = sEngineGroupId.incrementAndGet();
        mMainEngineId = ENGINE_ID_MAIN + engineGroupId;
        createEngine(mMainEngineId);
    }

    public UnicornMultiEngine(Context applicationContext) {
        this(applicationContext, null);
    }

    /**
     * Gets or lazily creates the main engine and starts its script runner with the file and
     * params; returns false only when no engine can be obtained or the file name is empty.
     */
    public boolean initMainContext(String filePathName, String filePath, HashMap<String, String> params) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine == null || TextUtils.isEmpty(filePathName)) {
            return false;
        }

        engine.getFlutterJNI().initScriptRunner(filePathName, filePath, params);
        return true;
    }

    /**
     * Runs a further script in the main context, with the same false cases as initMainContext.
     */
    public boolean runInMainContext(String filePathName, String filePath) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine == null || TextUtils.isEmpty(filePathName)) {
            return false;
        }

        engine.getFlutterJNI().runInMainContext(filePathName, filePath);
        return true;
    }

    /**
     * Builds a component bound to the instance's cached engine and built with
     * destroyEngineWithComponent(true), then starts rendering. params must not be null, since it
     * is read here for RenderMode and again at destroy time for InvalidGlContext.
     */
    public IUnicornComponent createUnicornComponent(FragmentActivity fragmentActivity, String instanceId,
                                                    String filePathName, String packageName,
                                                    HashMap<String, String> params, String params2) {
        if (fragmentActivity == null || TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(filePathName)) {
            return null;
        }

        final String engineId = getEngineId(instanceId);
        final FlutterEngine engine = getEngine(engineId);
        if (engine == null) {
            return null;
        }

        // release resources when the flutter engine is about to be destroyed.
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {
            }

            @Override
            public void onEngineWillDestroy() {
                // The GL context is invalidated only when params holds exactly the string "true"
                // under InvalidGlContext.
                if ("true".equals(params.get("InvalidGlContext"))) {
                    engine.invalidGlContext();
                }
                // Teardown order: the instance's app context, then the main context's
                // destroyInstance call, then the native adapter for this instance.
                engine.getFlutterJNI().destroyAppContext(instanceId);
                invokeMethodInMainContext("destroyInstance", new JSParam[]{new JSParam(instanceId)});
                UnicornAdapterJNI.instance().destroyUnicornWeexAdapter(instanceId);

                // Looked up at destroy time, so it is detached only if it is still in the map
                // then.
                FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
                if (engineListener != null) {
                    engine.getFlutterJNI().removeEngineListener(engineListener);
                }
            }
        });

        String renderModeArg = params.get("RenderMode");
        // Surface is the default; only the exact value "texture" selects texture mode, and any
        // other or missing value keeps surface.
        RenderMode renderMode = RenderMode.surface;
        if ("texture".equals(renderModeArg)) {
            renderMode = RenderMode.texture;
        }

        UnicornComponent unicornComponent =
                UnicornComponent.withCachedEngine(engineId)
                        .destroyEngineWithComponent(true)
                        .renderMode(renderMode)
                        .build(fragmentActivity);

        renderInAppContext(instanceId, filePathName, packageName, params, params2);
        return unicornComponent;
    }

    /**
     * Replaces any fragment already tagged with the engine id in the child fragment manager, adds
     * a fresh root view to the container and places a FlutterFragment on the cached engine inside
     * it. renderInAppContext is called even when no root view was made, and it does nothing if no
     * engine can be obtained.
     */
    @Deprecated
    public void render(Fragment fragment, ViewGroup container,
                       Class<? extends FlutterFragment> fragmentClass,
                       String instanceId, String filePathName, String packageName,
                       HashMap<String, String> params, String params2) {
        if (fragment == null) {
            return;
        }

        FragmentActivity fragmentActivity = fragment.getActivity();
        if (fragmentActivity == null || TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(filePathName)) {
            return;
        }

        String engineId = getEngineId(instanceId);
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag(engineId);
        if (oldFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the host's state has
            // been saved.
            fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }

        final View rootView = createRootRenderView(fragmentActivity, instanceId);
        if (rootView != null) {
            container.addView(rootView);
            FlutterFragment flutterFragment =
                    FlutterFragment.withCachedEngine(fragmentClass, engineId)
                            .destroyEngineWithFragment(true).build();
            // The generated root view id is the fragment's container and the engine id is its tag,
            // which is how later render and destroyEngine calls find it.
            fragmentManager.beginTransaction().add(rootView.getId(), flutterFragment, engineId).commitAllowingStateLoss();
        }

        renderInAppContext(instanceId, filePathName, packageName, params, params2);
    }

    /**
     * Same flow as the Fragment overload, but uses the activity's support fragment manager.
     */
    @Deprecated
    public void render(FragmentActivity fragmentActivity, ViewGroup container,
                       Class<? extends FlutterFragment> fragmentClass,
                       String instanceId, String filePathName, String packageName,
                       HashMap<String, String> params, String params2) {
        if (fragmentActivity == null || TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(filePathName)) {
            return;
        }

        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        String engineId = getEngineId(instanceId);
        Fragment oldFragment = fragmentManager.findFragmentByTag(engineId);
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }

        final View rootView = createRootRenderView(fragmentActivity, instanceId);
        if (rootView != null) {
            container.addView(rootView);
            FlutterFragment flutterFragment =
                    FlutterFragment.withCachedEngine(fragmentClass, engineId)
                            .destroyEngineWithFragment(true).build();
            fragmentManager.beginTransaction().add(rootView.getId(), flutterFragment, engineId).commitAllowingStateLoss();
        }

        renderInAppContext(instanceId, filePathName, packageName, params, params2);
    }

    /**
     * Runs a script inside the instance's app context on that instance's own engine, creating the
     * engine if needed; returns false when no engine can be obtained or the file name is empty.
     */
    public boolean runInAppContext(String instanceId, String fileName, String data) {
        final String engineId = getEngineId(instanceId);
        FlutterEngine engine = getEngine(engineId);
        if (engine == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        engine.getFlutterJNI().runInAppContext(instanceId, fileName, data);
        return true;
    }

    /**
     * Builds one JSON object that maps each module name to an array of its method names, e.g. m ->
     * [a, b], and sends it as a single JSON-string JSParam. An entry whose put throws is printed
     * and left out; null or empty input sends nothing.
     */
    public void registerModules(HashMap<String, List<String>> module) {
        if (module == null || module.size()<= 0) {
            return;
        }

        JSONObject object = new JSONObject();
        for (Map.Entry<String, List<String>> entry : module.entrySet()) {
            String moduleName = entry.getKey();
            List<String> methodList = entry.getValue();
            try {
                object.put(moduleName, new JSONArray(methodList));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        invokeMethodInMainContext("registerModules", new JSParam[]{new JSParam(object)});
    }

    /**
     * Copies only the "type" and "methods" keys of each map into a JSON object and drops all other
     * keys; an entry whose put throws is not added to the array.
     */
    public void registerComponents(ArrayList<HashMap<String, Object>> components) {
        if (components == null || components.size() <= 0) {
            return;
        }

        JSONArray array = new JSONArray();
        for (HashMap<String, Object> component : components) {
            JSONObject object = new JSONObject();
            try {
                if (component.containsKey("type")) {
                    object.put("type", component.get("type"));
                }
                if (component.containsKey("methods")) {
                    object.put("methods", component.get("methods"));
                }
                array.put(object);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        invokeMethodInMainContext("registerComponents", new JSParam[]{new JSParam(array)});
    }

    /**
     * Wraps the arguments in one task whose method is "callback" and whose args are the arguments
     * in order, puts that task alone in an array, and sends callJS the callback id plus that array
     * as JSON text.
     */
    public void invokeCallback(String callbackId, Object... arguments) {
        ArrayList<Object> argumentsList = new ArrayList<>(Arrays.asList(arguments));
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("method", "callback");
        jsonMap.put("args", new JSONArray(argumentsList));
        ArrayList<HashMap<String, Object>> tasks = new ArrayList<>();
        tasks.add(jsonMap);

        invokeMethodInMainContext("callJS",
                new JSParam[]{new JSParam(callbackId), new JSParam(new JSONArray(tasks))});
    }

    /**
     * Goes through the main engine's JNI with the instance id as the target argument; returns
     * false only when the main engine cannot be obtained.
     */
    public boolean invokeMethodInAppContext(String instanceId, String method, JSParam[] arguments) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine != null) {
            engine.getFlutterJNI().invokeMethodInAppContext(instanceId, method, arguments);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Shared path for the registration, callback and destroyInstance calls; returns false when the
     * main engine cannot be obtained.
     */
    public boolean invokeMethodInMainContext(String method, JSParam[] arguments) {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine != null) {
            engine.getFlutterJNI().invokeMethodInMainContext(method, arguments);
        } else {
            return false;
        }
        return true;
    }

    public void destroyAppContext(String instanceId) {
        // Looks up the cached engine by its engine id and does not create one when it is missing.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(getEngineId(instanceId));
        if (engine != null) {
            engine.getFlutterJNI().destroyAppContext(instanceId);
        }
    }

    /**
     * Reads the cache directly, like destroyAppContext, so no engine is created just to invalidate
     * its context.
     */
    public void invalidAppContextGlContext(String instanceId) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(getEngineId(instanceId));
        if (engine != null) {
            engine.getFlutterJNI().invalidGlContext();
        }
    }

    /**
     * Unlike the instance variant, this goes through getEngine and so may create the main engine.
     */
    public void invalidMainContextGlContext() {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine != null) {
            engine.getFlutterJNI().invalidGlContext();
        }
    }

    /**
     * Only removes the fragment tagged with the engine id; no engine method is called here.
     */
    public void destroyEngine(FragmentActivity fragmentActivity, String instanceId) {
        final String engineId = getEngineId(instanceId);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag(engineId);
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Detaches both dispatchers from the main engine and destroys it, then clears the context so
     * createEngine returns null from then on. Instance engines and the listener maps are left as
     * they are.
     */
    public void destroy() {
        FlutterEngine engine = getEngine(mMainEngineId);
        if (engine != null) {
            engine.getFlutterJNI().removeJSExceptionListener();
            engine.getFlutterJNI().removeJSLogListener();
            engine.destroy();
        }
        mApplicationContext = null;
    }

    /**
     * createEngine attaches this listener only if it is already stored when the engine is made;
     * createRootRenderView and the destroy hooks read the map at their own call time.
     */
    public void setEngineListener(String instanceId, FlutterEngine.EngineListener engineListener) {
        if (TextUtils.isEmpty(instanceId) || engineListener == null) {
            return;
        }
        mEngineListeners.put(getEngineId(instanceId), engineListener);
    }

    public void removeEngineListener(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        mEngineListeners.remove(getEngineId(instanceId));
    }

    /**
     * The first call that finds a main engine installs the shared dispatcher; if the main engine
     * is absent, the listener is still stored and a later call installs the dispatcher. A new
     * listener for the same instance replaces the old one, and exceptions for instances with no
     * listener are dropped.
     */
    public void setJSExceptionListener(String instanceId, FlutterEngine.JSExceptionListener JSExceptionListener) {
        if (TextUtils.isEmpty(instanceId) || JSExceptionListener == null) {
            return;
        }

        if (mJSExceptionListener == null) {
            FlutterEngine engine = getEngine(mMainEngineId);
            if (engine != null) {
                mJSExceptionListener = new FlutterEngine.JSExceptionListener() {
                    @Override
                    public void onException(String instanceId, String exception) {
                        String engineId = getEngineId(instanceId);
                        if (mJSExceptionListeners.get(engineId) != null) {
                            mJSExceptionListeners.get(engineId).onException(instanceId, exception);
                        }
                    }
                };
                engine.getFlutterJNI().setJSExceptionListener(mJSExceptionListener);
            }
        }

        mJSExceptionListeners.put(getEngineId(instanceId), JSExceptionListener);
    }

    public void removeJSExceptionListener(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        mJSExceptionListeners.remove(getEngineId(instanceId));
    }

    /**
     * Same pattern as setJSExceptionListener, for log events, with the log level passed through.
     */
    public void setJSLogListener(String instanceId, FlutterEngine.JSLogListener JSLogListener) {
        if (TextUtils.isEmpty(instanceId) || JSLogListener == null) {
            return;
        }

        if (mJSLogListener == null) {
            FlutterEngine engine = getEngine(mMainEngineId);
            if (engine != null) {
                mJSLogListener = new FlutterEngine.JSLogListener() {
                    @Override
                    public void onLog(int logLevel, String instanceId, String log) {
                        String engineId = getEngineId(instanceId);
                        if (mJSLogListeners.get(engineId) != null) {
                            mJSLogListeners.get(engineId).onLog(logLevel, instanceId, log);
                        }
                    }
                };
                engine.getFlutterJNI().setJSLogListener(mJSLogListener);
            }
        }

        mJSLogListeners.put(getEngineId(instanceId), JSLogListener);
    }

    public void removeJSLogListener(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        mJSLogListeners.remove(getEngineId(instanceId));
    }

    /**
     * Platform views and JS plugins are registered on the instance's own engine, which is created
     * here if missing.
     */
    public boolean registerPlatformView(String instanceId, String viewType, PlatformViewFactory factory) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return false;
        } else {
            return engine.registerPlatformView(viewType, factory);
        }
    }

    public boolean registerJSPlugin(String instanceId, String js, String pluginName) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine == null) {
            return false;
        }
        return engine.registerJSPlugin(js, pluginName);
    }

    /**
     * The first-screen and timeline queries go straight to the native adapter by instance id and
     * do not touch any engine.
     */
    public long getFirstScreenTimeStamp(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenTimeStamp(instanceId);
    }

    public long getFirstScreenAreaCoverage(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenAreaCoverage(instanceId);
    }

    public String getEngineTimeline(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getEngineTimeline(instanceId);
    }

    public long getFirstScreenTimeInterval(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getUnicornFirstScreenTimeInterval(instanceId);
    }

    public HashMap<String, String> getFirstScreenInfo(String instanceId) {
        return UnicornWeexAdapterJNI.instance().getFirstScreenInfo(instanceId);
    }

    /**
     * Used only for its side effect: getEngine creates and caches the instance's engine if it is
     * not already cached.
     */
    public void createEngineWithInstanceId(String instanceId) {
        getEngine(getEngineId(instanceId));
    }

    /**
     * Creates the instance's app context on its engine with the params and data; does nothing when
     * no engine can be obtained.
     */
    private void createAppContext(String instanceId, HashMap<String, String> params, String data) {
        final String engineId = getEngineId(instanceId);
        FlutterEngine engine = getEngine(engineId);
        if (engine != null) {
            engine.getFlutterJNI().createAppContext(instanceId, params, data);
        }
    }

    /**
     * Adds the same teardown hook as createUnicornComponent, minus the GL invalidation, then
     * builds a full-size FrameLayout and hands it to the instance's engine listener through
     * onViewCreated.
     */
    private View createRootRenderView(Activity activity, String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return null;
        }

        final String engineId = getEngineId(instanceId);
        final FlutterEngine engine = getEngine(engineId);
        if (engine == null) {
            return null;
        }

        // release resources when the flutter engine is about to be destroyed.
        engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
            @Override
            public void onPreEngineRestart() {
            }

            @Override
            public void onEngineWillDestroy() {
                engine.getFlutterJNI().destroyAppContext(instanceId);
                invokeMethodInMainContext("destroyInstance", new JSParam[]{new JSParam(instanceId)});
                UnicornAdapterJNI.instance().destroyUnicornWeexAdapter(instanceId);

                FlutterEngine.EngineListener engineListener = mEngineListeners.get(engineId);
                if (engineListener != null) {
                    engine.getFlutterJNI().removeEngineListener(engineListener);
                }
            }
        });

        FrameLayout rootView = new FrameLayout(activity);
        rootView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A unique id is needed because the fragment transaction in render addresses its container
        // by this id.
        rootView.setId(ViewCompat.generateViewId());


        FlutterEngine.EngineListener engineControlListener = mEngineListeners.get(engineId);
        if (engineControlListener != null) {
            engineControlListener.onViewCreated(instanceId, rootView);
        }

        return rootView;
    }

    private void renderInAppContext(String instanceId, String filePathName, String packageName,
                                    HashMap<String, String> params, String params2) {
        FlutterEngine engine = getEngine(getEngineId(instanceId));
        if (engine != null) {
            engine.getFlutterJNI().renderInAppContext(instanceId, filePathName, packageName, params, params2);
        }
    }

    /**
     * Cache first, then createEngine, which also caches the result, so every caller of this method
     * may create an engine as a side effect; returns null when creation is not possible.
     */
    private FlutterEngine getEngine(String engineId) {
        FlutterEngine curEngine;
        curEngine = FlutterEngineCache.getInstance().get(engineId);
        if (curEngine == null) {
            curEngine = createEngine(engineId);
        }
        return curEngine;
    }

    private FlutterEngine createEngine(String engineId) {
        // These null returns cache nothing, so the next getEngine call for the same id tries
        // again.
        if (!UnicornAdapterJNI.instance().libraryLoaded() || mApplicationContext == null) {
            return null;
        }

        // Builds the group now if it was deferred at construction, using the shell args saved
        // then.
        createEngineGroupIfNeeded(mShellArgs);
        if (mEngineGroup == null) {
            return null;
        }

        FlutterEngine curEngine = mEngineGroup.createAndRunEngine(mApplicationContext);

        // Attached only if a listener was stored for this id before creation.
        FlutterEngine.EngineListener engineControlListener = mEngineListeners.get(engineId);
        if (engineControlListener != null) {
            curEngine.getFlutterJNI().addEngineListener(engineControlListener);
        }

        // Cached under the engine id so later lookups for the same instance reuse this engine.
        FlutterEngineCache.getInstance().put(engineId, curEngine);
        return curEngine;
    }

    private String getEngineId(String instanceId) {
        return ENGINE_ID_PREFIX + instanceId;
    }

    /**
     * Builds the group at most once. While the library is not loaded it only remembers non-null
     * args, so a null argument keeps any args saved earlier.
     */
    private void createEngineGroupIfNeeded(String[] shellArgs) {
        if (mEngineGroup != null) {
            return;
        }

        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            if (shellArgs != null) {
                mShellArgs = shellArgs;
            }
        } else {
            mEngineGroup = new FlutterEngineGroup(mApplicationContext, shellArgs);
        }
    }
}
