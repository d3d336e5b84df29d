/*
 * Response model for the route-list call, holding two raw JSON strings as returned. toRuleMap
 * turns the content string into a flat string-to-string map.
 */
package com.milavan.bgxlibrary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class RouterResponse implements ApiModel {

    @JSONField(name = "route_version_map")
    public String route_version_map;

    @JSONField(name = "content")
    public String content;

    /**
     * Empty or null content, or content that fastjson cannot parse as a string map, gives an empty
     * map. For example, content {"home":"page1"} yields one entry, home mapped to page1.
     */
    public Map<String, String> toRuleMap() {
        if (!TextUtils.isEmpty(content)) {
            try {
                return JSON.parseObject(content, new TypeReference<Map<String, String>>() {});
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Collections.emptyMap is immutable, so callers must not put into the map returned on this
        // path.
        return Collections.emptyMap();
    }

    /**
     * Serializable bean pairing a handle name with a page URL; toRuleMap does not build it.
     */
    public static class RemoteModel implements Serializable {

        public String handle_name;
        public String page_url;

        public String getHandle_name() {
            return handle_name;
        }

        public void setHandle_name(String handle_name) {
            this.handle_name = handle_name;
        }

        public String getPage_url() {
            return page_url;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }
    }

}
