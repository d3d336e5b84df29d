/*
 * Shows native pickers for Weex and for one H5 action. The Weex pickOneGroup and the H5 onH5Event
 * both reduce their models to a list of names and show it through the private pickOneGroup. They
 * then map the selected index back to the original model before replying. pickDate and selectDate
 * wrap DatePickerView and differ only in how the picked date is returned. pick shows arbitrary
 * items and returns only the selected index. getOption supplies defaults for missing keys and
 * casts values without checking them.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CNCPicker extends BaseCNCHybridModule {

    private static final String ACTION_PICKONEGROUP = "pickOneGroup";
    // The JSON key that holds the model array in H5 event data.
    private static final String KEY_MODELS = "models";

    // The reply is built asynchronously when the user selects a row, not before this method
    // returns.
    @JSMethod
    public void pickOneGroup(final List<PickerModel> models, final JSCallback callback) {
        try {
            pickOneGroup(toStringList(models), new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    // The picker answers with an Integer index, which is swapped for the model at
                    // that position. For example, choosing the second row gives 1 and returns
                    // models.get(1). Fail responses pass through unchanged.
                    if (response.success && response.data != null) {
                        response.data = models.get((Integer) response.data);
                    }
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private List<String> toStringList(List<PickerModel> models) {
        // Returning null sends the caller to the params-error branch in pickOneGroup.
        if (models == null) return null;
        List<String> strings = new ArrayList<>();
        for (PickerModel pickerModel : models) {
            strings.add(pickerModel.name);
        }
        return strings;
    }


    private void pickOneGroup(List<String> strings, final IHybridCallback callback) {
        // A null or empty list shows no picker and fails at once with a params error.
        if (strings == null || strings.size() <= 0) {
            callback.onResult(HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "moduls is null!"));
            return;
        }
        SinglePickerView pickerView = new SinglePickerView(getActivity());
        pickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int index) {
                // Only a selection produces a result. onDrawFinish is empty, so no callback is
                // made when the picker is drawn.
                callback.onResult(HybridResponse.newSuccessResponse(index));
            }

            @Override
            public void onDrawFinish() {

            }
        });
        // No title is shown and the first row is preselected.
        pickerView.setData(strings, "", 0);
        pickerView.show();
    }

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback callback) {
        // Missing keys fall back to an empty string. "autohide" is read in lower case and defaults
        // to true.
        String selectedDate = getOption(options, "selectedDate", "");
        String endDate = getOption(options, "endDate", "");
        String startDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        boolean autoHide = getOption(options, "autohide", true);
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean isPick, String date) {
                // Both outcomes report success=true. didFinish tells a pick from a dismissal, and
                // data is present only on a pick, wrapped in CNPickModel.
                if (isPick) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", true);
                    map.put("data", new CNPickModel(date));
                    callback.invoke(map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", false);
                    callback.invoke(map);
                }
            }
        });
    }

    @JSMethod
    public void selectDate(Map<String, Object> options, final JSCallback callback) {
        String selectedDate = getOption(options, "selectedDate", "");
        String endDate = getOption(options, "endDate", "");
        String startDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        boolean autoHide = getOption(options, "autohide", true);
        // Same flow as pickDate, except that data holds the raw date string.
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autoHide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean isPick, String date) {
                if (isPick) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", true);
                    map.put("data", date);
                    callback.invoke(map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("didFinish", false);
                    callback.invoke(map);
                }
            }
        });
    }

    @JSMethod
    public void pick(Map<String, Object> options, final JSCallback callback) {
        // The soft keyboard is hidden first so that it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mWXSDKInstance.getRootView().getWindowToken(), 0);

        // list
        List<String> items = getOption(options, "items", new ArrayList());
        // Every item is turned into text with String.valueOf. For example, [1, "a", null] becomes
        // ["1", "a", "null"]. A missing key gives an empty list.
        items = safeConvert(items);

        // default
        int defaultSelectedIndex = 0;
        try {
            // The index is first read as a BigDecimal. If that cast fails, it is read as an
            // Integer. If both fail, the index stays 0.
            BigDecimal bigDecimal = getOption(options, "index", new BigDecimal(0));
            defaultSelectedIndex = bigDecimal.intValue();
        } catch (Exception e) {
            // 强制转换
            try {
                defaultSelectedIndex = getOption(options, "index", 0).intValue();
            } catch (Exception ee) {
            }
        }

        // title
        String title = getOption(options, "title", null);
        SinglePickerView pickerView = new SinglePickerView(mWXSDKInstance.getContext());
        pickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int i) {
                Map<String, Object> map = new HashMap<>();
                // Unlike the date methods, the status is reported as result="success" and data is
                // the selected index.
                map.put("result", "success");
                map.put("data", i);
                callback.invoke(map);
            }

            @Override
            public void onDrawFinish() {

            }
        });
        pickerView.setData(items, title, defaultSelectedIndex);
        pickerView.show();
    }

    // The input must be non-null. Elements of any type are accepted.
    private List<String> safeConvert(List list) {
        List<String> ret = new ArrayList<>(list.size());
        for (Object item : list) {
            ret.add(String.valueOf(item));
        }
        return ret;
    }

    // return target or default
    private <T> T getOption(Map<String, Object> options, String key, T defaultVal) {
        // options must be non-null. The cast is unchecked, so a value of the wrong type throws
        // only where the caller uses it. pick depends on this to try BigDecimal and then Integer.
        Object obj = options.get(key);
        if (obj == null) {
            return defaultVal;
        }
        return (T) obj;
    }

    // Only the group-picker action is exposed to H5.
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_PICKONEGROUP);
        return actions;
    }

    // Every element must be a JSONObject. An element without "name" contributes null.
    private List<String> toStringList(JSONArray jsonArray) {
        List<String> strings = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; ++i) {
            strings.add(((JSONObject) jsonArray.get(i)).getString("name"));
        }
        return strings;
    }

    @Override
    public boolean onH5Event(final H5Event h5Event, final H5BridgeContext bridgeContext) {
        JSONObject data = getH5Data(h5Event);
        // Missing data or a missing models key fails with a params error and returns false.
        if (data == null || !data.containsKey(KEY_MODELS)) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "data is null or has no models!"));
            return false;
        }

        // Kept final so that the callback can map the index back to the JSONObject at that
        // position.
        final JSONArray models = data.getJSONArray(KEY_MODELS);
        IHybridCallback callback = new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                if (response.success && response.data != null) {
                    response.data = models.get((Integer) response.data);
                }
                sendResultToH5(bridgeContext, response);
            }
        };

        List<String> strings = toStringList(models);
        pickOneGroup(strings, callback);


        return true;
    }


    // Only name is shown in the picker. The whole model, including code, is what the Weex caller
    // receives back.
    public static class PickerModel {
        public String code;
        public String name;
    }
}
