/*
 * Shows native pickers for script code and reports the user's choice through the JS callback.
 * pickDate and selectDate open the same DatePickerView with identical options and differ only in
 * the shape of the picked value. pick shows a SinglePickerView over a list of strings and returns
 * the chosen index. All three read loosely typed options through getOption, which falls back to a
 * default only when a key is absent or null.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.weex.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个picker模块
 */
public class CNWXPickerModule extends WXModule {

    private static final String KEY_ITEMS = "items";
    private int selected;

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback jsCallback) {
        // Every date option defaults to an empty string, and autohide defaults to true, when
        // missing from the options map.
        String selectedDate = getOption(options, "selectedDate", "");
        String endDate = getOption(options, "endDate", "");
        String startDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        Boolean autohide = getOption(options, "autohide", true);

        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean didFinish, String datetime) {
                // A finished pick returns the datetime wrapped in CNPickModel; a cancelled one
                // still reports success true, with didFinish false and no data.
                if (didFinish) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", true);
                    result.put("data", new CNPickModel(datetime));
                    jsCallback.invoke(result);
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", false);
                    jsCallback.invoke(result);
                }
            }
        });

    }

    @JSMethod
    public void selectDate(Map<String, Object> options, final JSCallback jsCallback) {
        String selectedDate = getOption(options, "selectedDate", "");
        String endDate = getOption(options, "endDate", "");
        String startDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        Boolean autohide = getOption(options, "autohide", true);

        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean didFinish, String datetime) {
                if (didFinish) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", true);
                    // Here the datetime string itself is the data, not a CNPickModel.
                    result.put("data", datetime);
                    jsCallback.invoke(result);
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", false);
                    jsCallback.invoke(result);
                }
            }
        });

    }

    @JSMethod
    public void pick(Map<String, Object> options, final JSCallback jsCallback) {
        // The soft keyboard is hidden first so it does not cover the picker.
        CPUtil.hideKeyboard(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());

        // Each item is turned into a string, so a script list such as [1, "b"] becomes ["1", "b"].
        List<String> items = safeConvert(getOption(options, KEY_ITEMS, new ArrayList<String>()));
        int index;
        try {
            // Script numbers may arrive as BigDecimal or as Integer. getOption's cast fails at
            // this call site when the type differs, so BigDecimal is tried first and then Integer,
            // and anything else, e.g. a Double, falls back to index 0.
            index = getOption(options, "index", new BigDecimal(0)).intValue();
        } catch (Exception e) {
            try {
                index = getOption(options, "index", 0);
            } catch (Exception e1) {
                index = 0;
            }
        }

        String title = getOption(options, "title", null);
        SinglePickerView singlePickerView = new SinglePickerView(mWXSDKInstance.getContext());
        singlePickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int selectIndex) {
                // The picked position is returned under "data" with "result" set to "success",
                // unlike the date pickers, which use a boolean "success" key.
                Map<String, Object> result = new HashMap<>();
                result.put("result", "success");
                result.put("data", selectIndex);
                jsCallback.invoke(result);
            }

            @Override
            public void onDrawFinish() {

            }
        });
        singlePickerView.setData(items, title, index);
        singlePickerView.show();
    }

    private List<String> safeConvert(List options) {
        // String.valueOf maps a null element to "null" rather than skipping it.
        List<String> result = new ArrayList<>(options.size());
        for (Object o : options) {
            result.add(String.valueOf(o));
        }
        return result;
    }

    /**
     * The cast is unchecked, so a value of the wrong type is not caught here; it throws
     * ClassCastException where the caller uses it as its concrete type.
     */
    private <T> T getOption(Map<String, Object> options, String key, T defaultValue) {
        Object value = options.get(key);
        if (value == null) {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

}
