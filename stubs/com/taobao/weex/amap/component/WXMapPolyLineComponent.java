// Stand-in for the Weex map plug-in's map polyline element (map SDK host): an empty FrameLayout host view.
package com.taobao.weex.amap.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXMapPolyLineComponent extends WXVContainer<FrameLayout> {
    public WXMapPolyLineComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
