/*
 * Loads the region tree for the picker and patches it with a remote merge config. loadRegionData
 * answers from a soft-referenced cache when it still holds data. Otherwise a background IO task
 * tries the RPC service, when the config switch is on and not in inside mode, and falls back to
 * the bundled asset, caching the merged result and refetching from RPC when flagged. Every loaded
 * array passes through mergeWithConfig, which lets mergeRegionData index each node by id and
 * parent, then delete, replace, insert or move nodes in place.
 */
package com.alipay.mobile.regionpicker.data;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.apmap.util.AdapterUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.regionpicker.api.RegionConfigUtils;
import com.alipay.mobile.regionpicker.api.RegionRpcService;
import com.alipay.mobile.regionpicker.api.RegionUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class H5RegionDataProvider {
    /**
     * the cache for region data
     */
    private SoftReference<JSONArray> cache      = new SoftReference<JSONArray>(null);

    /**
     * Single shared instance; the private constructor keeps all callers on this one cache.
     */
    public static final H5RegionDataProvider INSTANCE = new H5RegionDataProvider();
    private H5RegionDataProvider(){};

    /**
     * load region data
     * The loading order:
     * 1. cache
     * 2. rpc
     * 3. asset
     * @param callback callback
     */
    public void loadRegionData(final H5RegionDataCallback callback) {
        // The garbage collector may clear the soft reference under memory pressure, so null here
        // only means a reload is needed. On a hit the callback runs synchronously on the calling
        // thread.
        JSONArray data = cache.get();
        if (data != null) {
            if (callback != null) {
                callback.onLoaded(data);
            }
            return;
        }

        // Everything below runs off the main thread, so callbacks from this path arrive on a
        // background thread.
        H5Utils.runNotOnMain("IO", new Runnable() {
            @Override
            public void run() {
                // The RPC service may set this to ask for a refetch; it is also forced to true
                // when RPC returns nothing, so a full RPC load follows the asset fallback.
                AtomicBoolean cacheNeedUpdate = new AtomicBoolean();
                if (RegionConfigUtils.getConfigSwitchWithKey("picker_region_by_rpc",
                        RegionUtils.getCurrentApp(), false) &&
                        !AdapterUtil.isInsideMode(RegionUtils.getCurrentContext())) {
                    // Data from this path is merged but not cached; only loadRegionFromRpc stores
                    // into the cache.
                    JSONArray jsonData = tryLoadRegionFromRpc(cacheNeedUpdate);
                    if (jsonData != null) {
                        if (callback != null) {
                            callback.onLoaded(jsonData);
                        }

                        //cache need update
                        if (cacheNeedUpdate.get()) {
                            loadRegionFromRpc();
                        }

                        // Logged as mapCode 1, marking an RPC-served result.
                        logRegionEvent(jsonData);
                        return;
                    } else {
                        // RPC gave nothing, so after the asset is served a full RPC load is
                        // attempted to fill the cache.
                        cacheNeedUpdate.set(true);
                    }
                }

                InputStream is = null;
                try {
                    is = LauncherApplicationAgent.getInstance().getApplicationContext().getAssets().open("picker/region.data");
                    String str = new String(H5IOUtils.inputToByte(is), "UTF-8");
                    JSONArray array = JSON.parseArray(str);

                    if (array != null) {
                        // A null parse result skips merging and caching but is still passed to the
                        // callback.
                        array = mergeWithConfig(array);
                        setCache(array);
                    }

                    if (callback != null) {
                        callback.onLoaded(array);
                    }
                } catch (Exception e) {
                    // Any read, parse or merge failure, including malformed merge config JSON,
                    // reports null to the callback.
                    H5Log.e("H5RegionDataProvider", e);
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                } finally {
                    H5IOUtils.closeQuietly(is);
                }

                //cache need update
                if (cacheNeedUpdate.get()) {
                    loadRegionFromRpc();
                }

                // The asset path always logs mapCode 0, even when the asset loaded.
                logRegionEvent(null);
            }
        });
    }

    /**
     * Blocking full RPC load; on success the merged array replaces the cache and is returned. A
     * missing service, a null response or any throwable yields null and leaves the cache as it
     * was.
     */
    private JSONArray loadRegionFromRpc() {
        try {
            RegionRpcService regionRpcService = RVProxy.get(RegionRpcService.class);
            if (regionRpcService != null) {
                JSONArray jsonArray = regionRpcService.loadRegion(RegionUtils.getCurrentContext());
                if (jsonArray != null) {
                    jsonArray = mergeWithConfig(jsonArray);
                    setCache(jsonArray);
                    return jsonArray;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("H5RegionDataProvider", throwable);
        }

        return null;
    }

    /**
     * Passes the flag to tryLoadRegion for the service to set, and returns the merged array
     * without caching it, or null on any failure.
     */
    private JSONArray tryLoadRegionFromRpc(AtomicBoolean cacheNeedUpdate) {
        try {
            RegionRpcService regionRpcService = RVProxy.get(RegionRpcService.class);
            if (regionRpcService != null) {
                JSONArray jsonArray = regionRpcService.tryLoadRegion(RegionUtils.getCurrentContext(), cacheNeedUpdate);
                if (jsonArray != null) {
                    return mergeWithConfig(jsonArray);
                }
            }

        } catch (Throwable throwable) {
            RVLogger.e("H5RegionDataProvider", throwable);
        }

        return null;
    }

    /**
     * Reports to the map business logger whether the data came from RPC (mapCode 1) or not
     * (mapCode 0).
     */
    private void logRegionEvent(JSONArray data) {
        HashMap<String, String> arg = new HashMap<>();
        if (data != null) {
            arg.put("mapCode", "1");
        } else {
            arg.put("mapCode", "0");
        }
        MapLoggerFactory.getBusinessLogger().logEvent(RegionUtils.getCurrentContext(), RegionUtils.getCurrentApp(), "regionPicker", arg);
    }


    /**
     * Synchronized so the IO task and the RPC refetch swap the reference one at a time.
     */
    private synchronized void setCache(JSONArray jsonArray) {
        cache = new SoftReference<JSONArray>(jsonArray);
    }

    /**
     * A missing config provider or an empty picker_region_merge value leaves the data untouched.
     */
    private JSONArray mergeWithConfig(JSONArray source) {
        H5ConfigProvider h5ConfigProvider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (h5ConfigProvider == null) {
            return source;
        }

        String config = h5ConfigProvider.getConfig("picker_region_merge");
        if (config == null || config.isEmpty()) {
            return source;
        }

        return mergeWithConfigString(source, config);
    }

    private JSONArray mergeWithConfigString(JSONArray source, String mergeConfig) {
        if (source == null || source.isEmpty()) {
            return source;
        }

        // LinkedHashMap keeps the config's key order, so entries are applied in the order written
        // and later entries see earlier changes. Malformed JSON throws to the caller.
        Map<String, Object> config = JSON.parseObject(mergeConfig, LinkedHashMap.class);
        return mergeRegionData(source, config);
    }

    /**
     * Edits source in place and returns the same array. The node index uses the id as key for a
     * node and id + "P" for its parent.
     */
    public JSONArray mergeRegionData(JSONArray source, Map<String, Object> config) {
        if (config == null) {
            return source;
        }

        //find tree node
        HashMap<String, JSONObject> nodes = new HashMap<>();
        // The synthetic root with id 1 wraps the top level, so top-level regions get it as their
        // parent and a config pid of 1 targets the top level; its subList is source itself, so
        // top-level edits land in source.
        JSONObject root = new JSONObject();
        root.put("id", "1");
        root.put("name", "中国");
        root.put("subList", source);

        collectRegions(nodes, root, null);

        //merge
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            Object value = entry.getValue();
            if (value == null || !(value instanceof JSONObject)) {
                continue;
            }

            JSONObject configItem = (JSONObject) value;
            String id = entry.getKey();
            String mergeType = configItem.getString("type");
            // Type 0 targets an existing node: an empty name removes it from its parent, otherwise
            // its name and subList are replaced wholesale, and a missing subList in the config
            // drops all its children.
            if ("0".equals(mergeType)) {
                //type = 0: delete, or update all
                JSONObject jo = nodes.get(id);
                if (jo == null) {
                    H5Log.e("H5RegionDataProvider", "no data for " + id);
                    continue;
                }

                String name = configItem.getString("name");
                if (TextUtils.isEmpty(name)) {
                    //empty name: delete
                    H5Log.d("H5RegionDataProvider", "merge do delete " + id);
                    JSONObject parent = nodes.get(id + "P");
                    if (parent == null) {
                        H5Log.e("H5RegionDataProvider", "no parent for " + id);
                        continue;
                    }

                    JSONArray subList = parent.getJSONArray("subList");
                    if (subList != null) {
                        // Removal matches by equals, so the first element with the same content
                        // goes; the node and its children stay in the index.
                        subList.remove(jo);
                        H5Log.d("H5RegionDataProvider", "remove " + id);
                    }

                    continue;
                }

                //other: update all
                H5Log.d("H5RegionDataProvider", "merge do update all " + id);
                // Ids inside this new subList are not indexed, so later entries cannot address
                // nodes that appear only inside it.
                JSONArray subList = configItem.getJSONArray("subList");
                jo.put("name", name);
                jo.put("subList", subList);//update name, subList
                H5Log.d("H5RegionDataProvider", "update " + id);
            } else if ("1".equals(mergeType)) {
                //type = 1: insert or move a node under pid, before nextId
                H5Log.d("H5RegionDataProvider", "merge part " + id);

                // Example: id 110000 with {"type":"1","name":"X","pid":"1","nextId":"120000"} puts
                // X at the top level just before 120000, moving 110000 there if it already exists.
                // Entries without a name or pid, or whose pid is unknown, are skipped.
                String name = configItem.getString("name");
                if (TextUtils.isEmpty(name)) {
                    H5Log.e("H5RegionDataProvider", "empty name for " + id);
                    continue;
                }

                String pid = configItem.getString("pid");
                if (TextUtils.isEmpty(pid)) {
                    H5Log.e("H5RegionDataProvider", "no pid for " + id);
                    continue;
                }

                JSONObject parent = nodes.get(pid);
                if (parent == null) {
                    H5Log.e("H5RegionDataProvider", "no parent for " + id);
                    continue;
                }

                // A parent without children gets a new subList attached so the node can be added.
                JSONArray parentSubList = parent.getJSONArray("subList");
                if (parentSubList == null) {
                    parentSubList = new JSONArray();
                    parent.put("subList", parentSubList);
                }

                // A missing nextId looks up a null key, which the index never holds, so the node
                // is appended at the tail.
                JSONObject next = nodes.get(configItem.getString("nextId"));
                JSONObject current = nodes.get(id);
                if (current == null) {
                    current = new JSONObject();
                    current.put("id", id);
                    current.put("name", name);
                    current.put("subList", configItem.getJSONArray("subList"));
                } else {
                    current.put("name", name);
                    current.put("subList", configItem.getJSONArray("subList"));

                    // Removes the node from its old parent and from its new parent before it is
                    // inserted again.
                    JSONObject oldParent = nodes.get(id + "P");
                    JSONArray oldSubList = oldParent == null ? null : oldParent.getJSONArray("subList");
                    if (oldSubList != null) {
                        oldSubList.remove(current);
                    }
                    parentSubList.remove(current);
                }

                if (next == null) {
                    //add to tail
                    parentSubList.add(current);
                } else {
                    // indexOf matches by equals; if nextId names a node under a different parent,
                    // idx is -1 and the node goes to the tail.
                    int idx = parentSubList.indexOf(next);
                    if (idx >= 0 && idx < parentSubList.size()) {
                        parentSubList.add(idx, current);
                    } else {
                        parentSubList.add(current);
                    }
                }

                // Re-indexes the node and everything under its new subList, pointing id + "P" at
                // the new parent so later moves and deletes find it there.
                collectRegions(nodes, current, parent);

                H5Log.d("H5RegionDataProvider", "merge part for " + id);
            } else {
                H5Log.e("H5RegionDataProvider", "none deal with merge type " + mergeType);
            }
        }

        return source;
    }


    /**
     * Depth-first indexing: each node is stored under its id and its parent under id + "P", null
     * for the starting region. A node without an id is skipped along with its children, and a
     * repeated id overwrites the earlier entry.
     */
    private void collectRegions(HashMap<String, JSONObject> map, JSONObject region, JSONObject parent) {
        if (region == null || region.isEmpty() || map == null) {
            return;
        }

        String id = region.getString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        map.put(id, region);
        map.put(id + "P", parent);

        JSONArray subList = region.getJSONArray("subList");
        if (subList == null || subList.isEmpty()) {
            return;
        }

        int count = subList.size();
        for (int i = 0; i < count; ++i) {
            collectRegions(map, subList.getJSONObject(i), region);
        }
    }


    /**
     * Receives null when the asset fallback fails; called on the caller's thread for a cache hit
     * and on the IO thread otherwise.
     */
    public interface H5RegionDataCallback {
        void onLoaded(JSONArray source);
    }

}
