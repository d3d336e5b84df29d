/*
 * Weex text component that draws its content in a WXRichTextView rather than the default text
 * view, while keeping WXText's DOM and layout handling. The nested Creator is the factory Weex
 * calls to build one instance per DOM node.
 */
package com.milavan.one.hybrid.common.component.richtext;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class WXRichText extends WXText {

    public WXRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent){
        super(instance,dom,parent);
    }

    @Override
    protected WXRichTextView initComponentHostView(@NonNull Context context) {
        return new WXRichTextView(context);
    }

    public static class Creator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new WXRichText(instance, node, parent);
        }
    }
}
