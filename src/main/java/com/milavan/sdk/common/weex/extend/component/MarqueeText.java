/*
 * Weex component that shows its "text" property in a scrolling single-line MarqueeTextView. Font
 * size and color are read from the component's styles once, when the host view is built;
 * applyStyles is private and called only there.
 */
package com.milavan.sdk.common.weex.extend.component;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

/**
 * 跑马灯
 */
public class MarqueeText extends WXComponent<TextView> {

    public MarqueeText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        MarqueeTextView marqueeTextView = new MarqueeTextView(context);
        applyStyles(marqueeTextView);
        return marqueeTextView;
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        getHostView().setText(text);
    }

    private void applyStyles(TextView textView) {
        WXStyle style = getStyles();
        if (style.containsKey("fontSize")) {
            // WXStyle.getFontSize scales the style value by the viewport width, and the result is
            // applied in raw pixels, so COMPLEX_UNIT_PX avoids a second scaling by screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXStyle.getFontSize(style, getViewPortWidth()));
        }
        if (style.containsKey("color")) {
            // The style color string is parsed by WXResourceUtils into an Android color int.
            textView.setTextColor(WXResourceUtils.getColor(WXStyle.getTextColor(style)));
        }
    }
}
