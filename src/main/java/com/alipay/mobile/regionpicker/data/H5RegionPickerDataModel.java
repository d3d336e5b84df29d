/*
 * Picker model that keeps its source H5RegionDataItem. buildModelMap flattens a model tree into a
 * map keyed by the names along each path, joined with no separator, so child B under A is keyed
 * "AB"; equal keys overwrite and null child lists end recursion.
 */
package com.alipay.mobile.regionpicker.data;

import com.alipay.mobile.antui.model.PickerDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the custom PickDataModel
 */
public class H5RegionPickerDataModel extends PickerDataModel {
    /**
     * the source
     */
    public H5RegionDataItem dataItem;

    public static Map<String, PickerDataModel> buildModelMap(List<PickerDataModel> dm) {
        Map<String, PickerDataModel> ret = new HashMap<>();
        fillModelMap(dm, ret, "");
        return ret;
    }

    private static void fillModelMap(List<PickerDataModel> dm, Map<String, PickerDataModel> m, String id) {
        if (dm == null) {
            return;
        }

        for (PickerDataModel model : dm) {
            String key = id + model.name;
            m.put(key, model);
            fillModelMap(model.subList, m, key);
        }
    }

}
