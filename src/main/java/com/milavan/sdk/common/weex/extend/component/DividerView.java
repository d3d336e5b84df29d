package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class DividerView extends WXComponent {
  public DividerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  @Override
  protected View initComponentHostView(Context context) {
    return new View(context);
  }

  @WXComponentProp(name = "color")
  public void setDelividerColor(String color) {
    // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
    // empty or unknown color name.
    getRealView().setBackgroundColor(Color.parseColor(color));
  }
}
