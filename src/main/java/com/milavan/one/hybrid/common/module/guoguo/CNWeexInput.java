/*
 * Registers a single-line text input component built on the shared edit component, with lazy
 * loading turned off.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

@Component(lazyload = false)
public class CNWeexInput extends CNAbstractEditComponent {

    public CNWeexInput(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        // The base styling runs first, and then single-line mode is forced on top of it.
        super.appleStyleAfterCreated(editText);
        editText.setSingleLine();
    }

    @Override
    protected WXComponent.MeasureOutput measure(int width, int height) {
        // Measurement is left to the base component unchanged.
        return super.measure(width, height);
    }
}
