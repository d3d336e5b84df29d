/*
 * Converts region trees between JSON and typed objects. toPickerDataModel walks an
 * H5RegionDataItem tree recursively into picker models, and cloneRegionData deep-copies a JSON
 * region array by binding it to this class and serializing it back.
 */
package com.alipay.mobile.regionpicker.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.List;

public class H5RegionDataItem {
    private static final String TAG = "H5RegionDataItem";
    public String               id;
    public String               name;
    public List<H5RegionDataItem> subList;

    /**
     * Returns null for a null item, so a null entry in subList becomes a null entry in the model's
     * subList; each model keeps a reference to its source item.
     */
    public static H5RegionPickerDataModel toPickerDataModel(H5RegionDataItem item) {
        if (item == null) {
            return null;
        }

        H5RegionPickerDataModel dm = new H5RegionPickerDataModel();
        dm.dataItem = item;
        dm.name = item.name;
        if (item.subList != null) {
            dm.subList = new ArrayList<>();
            for (H5RegionDataItem subItem : item.subList) {
                dm.subList.add(toPickerDataModel(subItem));
            }
        }

        return dm;
    }

    public static JSONArray cloneRegionData(JSONArray source) {
        if (source == null) {
            return source;
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put("subList", source);
            // Wrapping the array as the subList of a throwaway root lets one bind call convert the
            // whole tree; on any failure the original array is returned uncopied.
            H5RegionDataItem rdi = JSON.toJavaObject(jo, H5RegionDataItem.class);
            JSONArray ret = (JSONArray) JSON.toJSON(rdi.subList);
            return ret;
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }

        return source;
    }

}
