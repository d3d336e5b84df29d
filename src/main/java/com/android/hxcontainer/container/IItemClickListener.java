package com.android.hxcontainer.container;

import com.alibaba.fastjson.JSONObject;

/**
 * Told when a right-side navigation item is tapped, with that item's description.
 */
public interface IItemClickListener {
    void onItemClicked(JSONObject item);
}
