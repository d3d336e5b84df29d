// Stand-in for the Weex SDK's <text> element: a WXTextView showing the "value" attribute.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXTextView;
import com.taobao.weex.utils.WXUtils;

public class WXText extends WXComponent<WXTextView> {
    public WXText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXTextView initComponentHostView(Context context) {
        return new WXTextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("value".equals(key)) {
            WXTextView view = getHostView();
            if (view != null) {
                view.setText(WXUtils.getString(param, ""));
            }
            return true;
        }
        return super.setProperty(key, param);
    }
}
