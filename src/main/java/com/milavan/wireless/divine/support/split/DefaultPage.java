/*
 * Fallback page info for SplitManager: empty fragment name, activity "default" and a fixed URL.
 */
package com.milavan.wireless.divine.support.split;

public class DefaultPage implements IPageInfo {
    @Override
    public String getFragmentName() {
        return "";
    }

    @Override
    public String getActivityName() {
        return "default";
    }

    @Override
    public String getUrl() {
        return "http://m.shop.example";
    }
}
