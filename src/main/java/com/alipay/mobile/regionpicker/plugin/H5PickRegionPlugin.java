/*
 * Handles the "regionPicker" bridge action by handing region loading to H5Utils.runNotOnMain,
 * optionally cloning the loaded data and merging caller edits from mergeOptions, and converting it
 * into a picker model tree. It then posts to the main looper to show a bottom cascade picker. A
 * pick is answered with parallel "data" (names) and "code" (ids) arrays, and a dismissal without a
 * pick answers error 11. A start timestamp put into the event params in handleEvent is read back
 * by reportLaunchTime just before the picker appears.
 */
package com.alipay.mobile.regionpicker.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.model.PickerDataModel;
import com.alipay.mobile.antui.picker.AUCascadePicker4Bottom;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;
import com.alipay.mobile.regionpicker.data.H5RegionDataItem;
import com.alipay.mobile.regionpicker.data.H5RegionDataProvider;
import com.alipay.mobile.regionpicker.data.H5RegionPickerDataModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class H5PickRegionPlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration handleEvent is never called for the action.
        filter.addAction("regionPicker");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if ("regionPicker".equals(event.getAction())) {
            if (event != null && event.getParam() != null) {
                // reportLaunchTime reads this value back; if it is absent, getLong yields a
                // non-positive value and no launch time is logged.
                event.getParam().put("JSAPI.startTime", System.currentTimeMillis());
            }
            // Read before the thread switch; a null value means the loaded data is used without
            // cloning or merging.
            JSONObject mergeOptions =
                    H5Utils.getJSONObject(event.getParam(), "mergeOptions", null);
            H5Utils.runNotOnMain("IO", new Runnable() {
                @Override
                public void run() {
                    H5RegionDataProvider.INSTANCE.loadRegionData(new H5RegionDataProvider.H5RegionDataCallback() {
                        @Override
                        public void onLoaded(JSONArray array) {
                            if (mergeOptions != null) {
                                try {
                                    // 拷贝一份，避免修改原数据
                                    array = H5RegionDataItem.cloneRegionData(array);
                                    // If the clone succeeds but the merge throws, array stays the
                                    // unmerged clone, so the picker still gets data.
                                    array =
                                            H5RegionDataProvider.INSTANCE.mergeRegionData(array,
                                                    buildRegionChangeMap(mergeOptions));
                                } catch (Exception e) {
                                    H5Log.e("H5PickRegionPlugin", e);
                                }
                            }
                            List<PickerDataModel> pickerDataList = null;
                            if (array != null) {
                                pickerDataList = toPickerDataList(array);
                            }
                            // Built even when pickerDataList is null; buildSelectionResult later
                            // looks up entries by the names concatenated along the picked path.
                            Map<String, PickerDataModel> pickerDataMap =
                                    H5RegionPickerDataModel.buildModelMap(pickerDataList);
                            final List<PickerDataModel> list = pickerDataList;
                            // The picker dialog has to be created on the main looper, so the rest
                            // of the work is posted there.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showPicker(event, context, list, pickerDataMap);
                                    } catch (Exception e) {
                                        H5Log.e("H5PickRegionPlugin", e);
                                    }
                                }
                            });
                        }
                    });
                }
            });
            // Returning true only claims the event; the answer is sent later through context from
            // the picker callbacks or from showPicker's error paths.
            return true;
        }
        return super.handleEvent(event, context);
    }

    private void showPicker(final H5Event event, final H5BridgeContext context,
            List<PickerDataModel> pickerDataList, final Map<String, PickerDataModel> pickerDataMap) {
        // A null list comes from a failed load or a failed conversion in toPickerDataList, and is
        // reported as 10002.
        if (pickerDataList == null) {
            H5Log.e("H5PickRegionPlugin", "load data is null");
            context.sendError(INNER_ERROR_LOAD_DATA_ERROR, "加载数据错误");
            return;
        }
        final Activity activity = event.getActivity();
        if (activity == null) {
            H5Log.e("H5PickRegionPlugin", "activity is null");
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        // A dialog cannot be shown on a finishing or destroyed activity, so the call fails here
        // instead.
        if (activity.isFinishing() || activity.isDestroyed()) {
            H5Log.e("H5PickRegionPlugin", "activity is destroyed");
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        JSONObject param = event.getParam();
        // Lets the dismiss listener tell a dismissal after a pick from a cancel; onLinkagePicked
        // sets it before sending any result.
        final AtomicBoolean picked = new AtomicBoolean(false);
        String title = H5Utils.getString(param, "title");
        AUCascadePicker4Bottom picker = new AUCascadePicker4Bottom(activity);
        picker.setTitleText(TextUtils.isEmpty(title) ? "选择地区" : title);

        // Mutates the list built for this call only, prepending the custom entry at every level
        // down to the third.
        String customItem = H5Utils.getString(param, "customItem");
        if (!TextUtils.isEmpty(customItem)) {
            addCustomItem(pickerDataList, customItem, 0);
        }
        picker.setDateData(pickerDataList);

        JSONArray selectedItem = H5Utils.getJSONArray(param, "selectedItem", null);
        // The selected names become a single-child chain that the picker uses as the initial
        // selection; null or absent selectedItem leaves the default.
        PickerDataModel selectedModel = toCascadeModel(selectedItem);
        if (selectedModel != null) {
            picker.setSelectedItem(selectedModel);
        }

        picker.setOnLinkagePickerListener(
                new AUCascadePicker4Bottom.OnLinkagePickerListener() {
                    @Override
                    public void onLinkagePicked(PickerDataModel model) {
                        H5Log.d("H5PickRegionPlugin", "onLinkagePicked");
                        picked.set(true);
                        if (model == null) {
                            context.sendError(INNER_ERROR_EMPTY_SELECTED_DATA, "没有选择数据");
                            return;
                        }
                        try {
                            // Any exception while building the result turns into UNKNOWN_ERROR, so
                            // the caller still gets an answer.
                            context.sendBridgeResult(buildSelectionResult(model, pickerDataMap));
                        } catch (Exception e) {
                            H5Log.e("H5PickRegionPlugin", e);
                            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                        }
                    }
                });
        picker.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        H5Log.d("H5PickRegionPlugin", "onDismiss");
                        if (!picked.get()) {
                            // Code 11 signals a user cancel, separate from the 1000x internal
                            // errors.
                            context.sendError(11, "取消选择");
                        }
                    }
                });
        // Logged before show so the measured time covers loading, merging and building but not
        // user interaction.
        reportLaunchTime(event);
        picker.show();
    }

    protected void reportLaunchTime(H5Event event) {
        long startTime = H5Utils.getLong(event.getParam(), "JSAPI.startTime");
        if (startTime > 0) {
            // For example, a start of 1000 ms and a current time of 1250 ms log a cost of 250 ms.
            long costTime = (System.currentTimeMillis() - startTime);
            MapLoggerFactory.getPerformanceLogger()
                    .logJsApiLaunchTime(event.getActivity(),
                            TinyAppParamUtils.getAppId(event), "regionPicker",
                            costTime);
        }
    }

    /**
     * Builds an id-to-change map for mergeRegionData by tagging each item with a "type": "0" for
     * update and remove, "1" for add. Items are mutated in place in the caller's JSON. The
     * LinkedHashMap keeps the update, add, remove order; a later entry with a repeated id replaces
     * the earlier value but keeps its first position. Items without an id are skipped.
     */
    private Map<String, Object> buildRegionChangeMap(JSONObject mergeOptions) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (mergeOptions != null) {
            // update
            JSONArray array = mergeOptions.getJSONArray("update");
            if (array != null) {
                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        String id = item.getString("id");
                        if (id != null) {
                            item.put("type", "0");
                            map.put(id, item);
                        }
                    }
                }
            }
            // add
            array = mergeOptions.getJSONArray("add");
            if (array != null) {
                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        String id = item.getString("id");
                        if (id != null) {
                            item.put("type", "1");
                            // An add without a parent defaults to pid "1", and one without nextId
                            // defaults to "-1".
                            if (TextUtils.isEmpty(item.getString("pid"))) {
                                item.put("pid", "1");
                            }
                            if (TextUtils.isEmpty(item.getString("nextId"))) {
                                item.put("nextId", "-1");
                            }
                            map.put(id, item);
                        }
                    }
                }
            }
            // remove
            array = mergeOptions.getJSONArray("remove");
            if (array != null) {
                for (int i = 0, size = array.size(); i < size; i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item != null) {
                        String id = item.getString("id");
                        if (id != null) {
                            // A removal is encoded as a type "0" change whose name is emptied
                            // rather than as a separate type.
                            item.put("type", "0");
                            item.put("name", "");
                            map.put(id, item);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Wraps the array as the subList of a synthetic root so the whole tree converts in one call,
     * then returns only the root's children.
     */
    private List<PickerDataModel> toPickerDataList(JSONArray regionData) {
        if (regionData == null) {
            return null;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("subList", regionData);
            PickerDataModel result =
                    H5RegionDataItem.toPickerDataModel(
                            JSON.toJavaObject(param, H5RegionDataItem.class));
            return result.subList;
        } catch (Exception e) {
            H5Log.e("H5PickRegionPlugin", e);
            return null;
        }
    }

    /**
     * The picked model is a chain in which each level's choice is subList.get(0), so walking first
     * children collects the names from top to bottom.
     */
    private JSONObject buildSelectionResult(
            PickerDataModel model, Map<String, PickerDataModel> pickerDataMap) {
        JSONArray nameArray = new JSONArray();
        while (model != null) {
            nameArray.add(model.name);
            model =
                    (model.subList == null || model.subList.isEmpty()) ? null
                            : model.subList.get(0);
        }
        JSONArray idArray = new JSONArray();
        StringBuilder key = new StringBuilder();
        // Ids are found by cumulative name keys; names ["A","B","C"] are looked up as "A", "AB"
        // and "ABC".
        for (int i = 0, n = nameArray.size(); i < n; ++i) {
            key.append(nameArray.getString(i));
            // A missing entry, or one of another type, adds "" so idArray always has the same
            // length as nameArray.
            Object regionData = pickerDataMap == null ? null : pickerDataMap.get(key.toString());
            if (regionData instanceof H5RegionPickerDataModel) {
                H5RegionPickerDataModel pickerDataModel = (H5RegionPickerDataModel) regionData;
                String id = "";
                if (pickerDataModel.dataItem != null) {
                    id = pickerDataModel.dataItem.id;
                }
                idArray.add(id);
            } else {
                idArray.add("");
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", nameArray);
        result.put("code", idArray);
        return result;
    }

    /**
     * Builds a one-child-per-level chain; ["A","B"] gives A whose subList holds B, and B gets an
     * empty subList. An empty array returns null.
     */
    private PickerDataModel toCascadeModel(JSONArray selectedItem) {
        if (selectedItem == null) {
            return null;
        }
        PickerDataModel root = null, top = null;
        for (int i = 0, n = selectedItem.size(); i < n; ++i) {
            PickerDataModel model = new PickerDataModel();
            model.name = selectedItem.getString(i);
            model.subList = new ArrayList<>();
            if (top == null) {
                root = model;
            } else {
                top.subList.add(model);
            }
            top = model;
        }
        return root;
    }

    /**
     * 在每一级列表的首位插入自定义条目，最多三级
     */
    private void addCustomItem(List<PickerDataModel> pickerDataList, String customItem, int level) {
        // Only three levels are decorated; at level 3 the recursion stops, so a level-2 node only
        // gains an empty subList.
        if (pickerDataList == null || level >= 3) {
            return;
        }
        // Recurses first, so existing nodes get the custom entry at the head of their own child
        // lists before this level is changed.
        for (PickerDataModel model : pickerDataList) {
            if (model != null) {
                // A node without children gets a new list, so the recursion can still give it a
                // custom entry chain.
                if (model.subList == null) {
                    model.subList = new ArrayList<>();
                }
                addCustomItem(model.subList, customItem, level + 1);
            }
        }
        // Inserts a chain of custom nodes from this level down; at level 0 that is a top entry
        // whose subList holds one, whose subList holds a third.
        while (level < 3) {
            PickerDataModel model = new PickerDataModel();
            model.name = customItem;
            pickerDataList.add(0, model);
            model.subList = new ArrayList<>();
            pickerDataList = model.subList;
            ++level;
        }
    }

    /**
     * Internal error codes passed to sendError: 10002 for failed data loading and 10001 for a pick
     * that returned no model.
     */
    private static final int INNER_ERROR_LOAD_DATA_ERROR = 10002;
    private static final int INNER_ERROR_EMPTY_SELECTED_DATA = 10001;
}
