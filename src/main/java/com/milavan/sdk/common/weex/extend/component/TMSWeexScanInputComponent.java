package com.milavan.sdk.common.weex.extend.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "scan-input" element of Weex pages: a text input that a handheld scanner types codes into.
 */
public class TMSWeexScanInputComponent extends WXInput {

    public TMSWeexScanInputComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
