package com.milavan.one.hybrid.common.component.richtext.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taobao.weex.utils.ATagUtil;

/**
 * A link span whose click is passed to Weex together with the owning instance id.
 */
public class ASpan extends ClickableSpan {
    private String mInstanceId;
    private String mURL;

    public ASpan(String instanceId, String url) {
        mInstanceId = instanceId;
        mURL = url;
    }

    @Override
    public void onClick(View widget) {
        ATagUtil.onClick(widget,mInstanceId,mURL);
    }

    // Left empty so the text keeps its own style instead of the default link look.
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
