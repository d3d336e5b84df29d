// Stand-in for the Weex map plug-in's map info window element (map SDK host): an empty FrameLayout host view.
package com.taobao.weex.amap.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXMapInfoWindowComponent extends WXVContainer<FrameLayout> {
    public WXMapInfoWindowComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
