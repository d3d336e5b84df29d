/*
 * Bridges two native pickers to Weex JavaScript: pickDate opens a date picker and pick opens a
 * single-column list picker, and each reports its outcome to the JS callback as a map. Options
 * arrive as a loosely typed map and are read through getOption, which returns a default for absent
 * or null keys. Before showing, the list picker hides the soft keyboard and turns every item into
 * a string.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNWXPickerModule extends WXModule {

    private static final String KEY_ITEMS = "items";

    private int selected;

    @JSMethod
    public void pickDate(Map<String, Object> options, final JSCallback callback) {
        String selectedDate = getOption(options, "selectedDate", "");
        String endDate = getOption(options, "endDate", "");
        String startDate = getOption(options, "startDate", "");
        String dateFormat = getOption(options, "dateFormat", "");
        String title = getOption(options, "title", "");
        boolean autohide = getOption(options, "autohide", true);

        // String options default to empty strings and autohide defaults to true. The callback is
        // answered with invoke, not invokeAndKeepAlive, so it gets one reply per call.
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean didFinish, String date) {
                // Both branches report success true. didFinish tells a completed pick from a
                // dismissal, and only a completed pick adds data, which is the chosen date wrapped
                // in CNPickModel.
                if (didFinish) {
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
    public void pick(Map<String, Object> options, final JSCallback callback) {
        //hide keyboard
        hideKeyboard(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());

        List<String> items = getOption(options, KEY_ITEMS, new ArrayList<String>());
        // Each element becomes String.valueOf of itself, so a number 3 shows as "3" and a null
        // element shows as "null".
        items = safeConvert(items);
        // When present, the index option is expected to be a BigDecimal. intValue drops any
        // fraction, so 2.7 preselects row 2, and an absent index preselects row 0.
        int index = getOption(options, "index", new BigDecimal(0)).intValue();
        String title = getOption(options, "title", null);
        SinglePickerView singlePickerView = new SinglePickerView(mWXSDKInstance.getContext());
        // Each selection calls back with result "success" and the chosen row index as data.
        singlePickerView.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void selected(int index) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", "success");
                map.put("data", index);
                callback.invoke(map);
            }

            @Override
            public void onDrawFinish() {

            }
        });

        singlePickerView.setData(items, title, index);
        singlePickerView.show();
    }

    /**
     * Uses the root view's window token, so the keyboard is hidden for the window that holds the
     * Weex view; flags 0 adds no hide conditions.
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private List<String> safeConvert(List items) {
        List<String> strings = new ArrayList<>(items.size());
        for (Object object : items) {
            strings.add(String.valueOf(object));
        }
        return strings;
    }

    /**
     * Returns the default only when the key is missing or mapped to null. The cast is unchecked,
     * so a value of another type is returned as is and fails only where the caller uses it as T.
     */
    private <T> T getOption(Map<String, Object> options, String key, T defaultValue) {
        Object object = options.get(key);
        if (object == null) return defaultValue;
        return (T) object;
    }
}
