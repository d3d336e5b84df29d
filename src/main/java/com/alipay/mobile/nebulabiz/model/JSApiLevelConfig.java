package com.alipay.mobile.nebulabiz.model;

import java.util.List;

/** The server's lists of JS APIs by security level ("jsapis" of the permission answer). */
public class JSApiLevelConfig {
    public List<JSApi> levelAboveHighList;

    public List<JSApi> levelHighList;

    public List<JSApi> levelAboveMediumList;

    public List<JSApi> levelMediumList;

    public List<JSApi> levelLowList;

    public List<JSApi> levelNoneList;

    public static class JSApi {
        public String name;

        public JSApi() {
        }

        public JSApi(String name) {
            this.name = name;
        }
    }
}
