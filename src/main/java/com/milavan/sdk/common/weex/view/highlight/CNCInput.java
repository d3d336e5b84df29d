package com.milavan.sdk.common.weex.view.highlight;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "cnc-rich-input" element of Weex pages: a text input.
 */
public class CNCInput extends WXInput {

    public CNCInput(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
