// Stand-in for the pop-layer SDK's layer configuration entry.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public String uuid;
    public String type;
    public String url;
    public String params;
    public boolean showCloseBtn;
    public double modalThreshold;
    public int priority;
    public boolean enqueue;

    @Override
    public String toString() {
        return "BaseConfigItem{uuid=" + uuid + ", type=" + type + ", url=" + url + ", params=" + params
                + ", showCloseBtn=" + showCloseBtn + ", modalThreshold=" + modalThreshold + "}";
    }
}
