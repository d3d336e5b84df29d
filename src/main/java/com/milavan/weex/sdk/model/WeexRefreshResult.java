/*
 * Ready-made successful result whose payload asks the page to refresh; the constructor sets
 * success and builds the payload.
 */
package com.milavan.weex.sdk.model;

import java.io.Serializable;

/**
 * 刷新页面Model key= "weex-result"
 */
public class WeexRefreshResult extends WeexResult<WeexRefreshResult.WeexRefresh> {

    public WeexRefreshResult() {
        success = true;
        data = new WeexRefresh();
    }

    public static class WeexRefresh implements Serializable {
        /**
         * 默认为true
         */
        public boolean refresh = true;
    }

}
