package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;

/** Stand-in for the mini-app kernel's deep copy of a model (done here through JSON). */
public class ParcelUtils {
    @SuppressWarnings("unchecked")
    public static <T> T parcelAndUnParcel(T model) {
        if (model == null) {
            return null;
        }
        return (T) JSON.parseObject(JSON.toJSONString(model), model.getClass());
    }
}
