package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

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
    // WXResourceUtils.getColor accepts the color notations used in Weex styles, such as
    // full or short hex, rgb, rgba and color names.
    getRealView().setBackgroundColor(WXResourceUtils.getColor(color));
  }
}
