/*
 * Result of a Page protocol request, mapped by fastjson. The response's "data" object holds
 * untyped global and page sections, a typed list of Component entries and an extra section whose
 * events value is kept as a raw string.
 */
package com.milavan.wireless.sdk.platform.protocol.data.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.wireless.sdk.platform.protocol.data.bean.Component;

import java.util.List;

public class PageModel extends ResultModel {

    @JSONField(name = "data")
    public Data data;


    public static class Data {
        /**
         * The global and page fields are typed as Object, so this class fixes no shape for them;
         * readers must check the runtime type.
         */
        @JSONField(name = "global")
        public Object global;

        @JSONField(name = "page")
        public Object page;

        @JSONField(name = "component")
        public List<Component> component;

        @JSONField(name = "extra")
        public Extra extra;

    }


    /**
     * 额外属性
     *
     */
    public static class Extra {
        /**
         * Events are kept as one string, not parsed into objects.
         */
        @JSONField(name = "events")
        public String events;

    }

}
