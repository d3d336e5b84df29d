/*
 * Process-wide registry that runs named AI plugins over camera frames and delivers their results
 * to listeners. Plugins are keyed by name(), and listeners are keyed by the same name and exist
 * only while their plugin is registered. Registering opens a shared AiPluginExecutor, and removing
 * the last plugin closes it. Each frame passed to onFrameArrived runs every plugin on the
 * executor, then posts each non-null result to the main thread for that plugin's listeners.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ai;

import com.milavan.wireless.sdk.scan.alipayscan.util.AiPluginExecutor;
import com.milavan.wireless.sdk.scan.alipayscan.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AiPluginService 统一处理AI能力
 *
 */
public class AiPluginService {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AiPluginService sAiPluginService = new AiPluginService();

    /**
     * Concurrent maps let the executor thread iterate plugins while other threads register or
     * unregister.
     */
    private Map<String, IAiPlugin> mAiPluginMap;
    private Map<String, List<AiPluginListener>> mAiPluginListenerMap;
    private AiPluginExecutor mAiPluginExecutor = new AiPluginExecutor();

    private AiPluginService() {
        mAiPluginMap = new ConcurrentHashMap<String, IAiPlugin>();
        mAiPluginListenerMap = new ConcurrentHashMap<String, List<AiPluginListener>>();
    }

    public static AiPluginService getInstance() {
        return sAiPluginService;
    }

    /**
     * 注册 AI 能力插件
     *
     * @param aiPlugins
     */
    public void register(IAiPlugin... aiPlugins) {
        if (aiPlugins == null || aiPlugins.length == 0) return;
        for (IAiPlugin aiPlugin : aiPlugins) {
            // A plugin whose name matches an existing one replaces it; a null element throws when
            // name() is called.
            mAiPluginMap.put(aiPlugin.name(), aiPlugin);
        }
        // Opened on every register call, even when the plugins were already registered.
        mAiPluginExecutor.open();
    }

    /**
     * 反注册 AI 能力插件
     *
     * @param aiPlugins
     */
    public void unregister(IAiPlugin... aiPlugins) {
        if (aiPlugins == null || aiPlugins.length == 0) return;
        for (IAiPlugin aiPlugin : aiPlugins) {
            mAiPluginMap.remove(aiPlugin.name());
            // Listeners are dropped together with their plugin, so re-registering the same name
            // starts with no listeners.
            if (mAiPluginListenerMap.containsKey(aiPlugin.name())) {
                mAiPluginListenerMap.get(aiPlugin.name()).clear();
                mAiPluginListenerMap.remove(aiPlugin.name());
            }
        }
        check();
    }

    /**
     * Closes the executor only once no plugins remain; plugins that are still registered keep it
     * open.
     */
    private void check() {
        if (mAiPluginMap.isEmpty()) {
            mAiPluginExecutor.close();
        }
    }

    public void unregisterAll() {
        // Removing entries during this loop works because ConcurrentHashMap iterators allow
        // concurrent removal.
        Iterator<Map.Entry<String, IAiPlugin>> iterator = mAiPluginMap.entrySet().iterator();
        while (iterator.hasNext()) {
            unregister(iterator.next().getValue());
        }
        check();
    }

    /**
     * A listener for a name with no registered plugin and no existing list is silently discarded.
     * Adding the same listener twice stores it twice, so it is called twice per result.
     */
    public void addListener(String name, AiPluginListener listener) {
        if (mAiPluginListenerMap.containsKey(name)) {
            mAiPluginListenerMap.get(name).add(listener);
        } else {
            if (mAiPluginMap.containsKey(name)) {
                List<AiPluginListener> listeners = new ArrayList<AiPluginListener>();
                listeners.add(listener);
                mAiPluginListenerMap.put(name, listeners);
            }
        }
    }


    public void onFrameArrived(final byte[] bytes, final int width, final int height) {
        // When the executor reports it is full the frame is skipped, not queued, so slow plugins
        // lower the processing rate instead of building a backlog.
        if (mAiPluginExecutor.isFull()) {
            return;
        }
        mAiPluginExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; plugins run one after another in the map's
                // iteration order.
                Iterator<Map.Entry<String, IAiPlugin>> iterator = mAiPluginMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, IAiPlugin> entry = iterator.next();
                    // Plugins get no params; as in OcrHelper, a non-null result goes to the
                    // plugin's listeners on the main thread.
                    final Object result = entry.getValue().run(bytes, width, height, null);
                    // Listeners are looked up after the plugin runs, so a listener added meanwhile
                    // still gets this result.
                    final List<AiPluginListener> listeners = mAiPluginListenerMap.get(entry.getKey());
                    if (result == null || listeners == null) continue;
                    // Results are handed to the main handler so listeners can touch UI; each
                    // plugin's result goes out in its own posted task.
                    ThreadUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            for (AiPluginListener listener : listeners) {
                                listener.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }
}
