/*
 * Android click listener that fires the "click" event on its node each time the view is clicked,
 * with no params.
 */
package com.taobao.android.weex_framework.event;

import android.view.View;

import com.taobao.android.weex_framework.MUSDKInstance;

public class UIClickHandler extends BaseEventHandler implements View.OnClickListener {
  public UIClickHandler(MUSDKInstance instance, int nodeId) {
    super(instance, MUSEvent.ON_CLICK, nodeId);
  }

  @Override
  public void onClick(View v) {
    fireEvent();
  }
}
