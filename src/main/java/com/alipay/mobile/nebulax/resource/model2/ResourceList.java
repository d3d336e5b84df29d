/*
 * Holds resource items as a public fastjson JSONArray, with no logic of its own.
 */
package com.alipay.mobile.nebulax.resource.model2;

import com.alibaba.fastjson.JSONArray;

public class ResourceList {
    public JSONArray items;

}
