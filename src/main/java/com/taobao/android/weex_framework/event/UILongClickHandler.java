/*
 * Android long-click listener that fires "longtap" on its node. Returning true marks the long
 * click as consumed, so Android does not also deliver a click.
 */
package com.taobao.android.weex_framework.event;

import android.view.View;

import com.taobao.android.weex_framework.MUSDKInstance;

public class UILongClickHandler extends BaseEventHandler implements View.OnLongClickListener {
    public UILongClickHandler(MUSDKInstance instance, int nodeId) {
        super(instance, MUSEvent.ON_LONG_CLICK_LOWER, nodeId);
    }

    @Override
    public boolean onLongClick(View v) {
        fireEvent();
        return true;
    }
}
