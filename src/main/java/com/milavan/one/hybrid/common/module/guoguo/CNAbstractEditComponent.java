package com.milavan.one.hybrid.common.module.guoguo;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Base of the app's own text inputs: Weex's edit component, whose value, placeholder, type and
 * styling hooks (appleStyleAfterCreated, measure) subclasses adjust.
 */
public abstract class CNAbstractEditComponent extends AbstractEditComponent {

    public CNAbstractEditComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
