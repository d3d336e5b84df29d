/*
 * Weex component that wraps a PanGestureView and registers itself as that view's gesture listener
 * when the host view is built.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;

import com.milavan.one.hybrid.common.view.PanGestureView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class CNCSlideUnlock extends WXComponent<PanGestureView> implements PanGestureView.IPanGestureListener {

    private PanGestureView panGestureView;

    public CNCSlideUnlock(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected PanGestureView initComponentHostView(Context context) {
        panGestureView = new PanGestureView(context);
        panGestureView.setGestureListener(this);
        return panGestureView;
    }

    @Override
    public void onPanFinish() {
        fireEvent("finished");
        // The view is reset after the "finished" event is fired, so it is ready for another pan
        // once the script has been notified.
        panGestureView.reset();
    }
}
