package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.model.SmsTemplateAttribute;

/**
 * Shows an SMS template body with each "${title}" placeholder replaced by its parameter's value
 * (or default value) and suffix, the editable parameters in one colour and the others in another.
 */
public class RichTextView extends TextView {
    private static final int EDITABLE_COLOR = 0xFA631F;
    private static final int FIXED_COLOR = 0x8A9299;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String content, SmsTemplateAttribute[] parameters) {
        setRichText(content, parameters, EDITABLE_COLOR, FIXED_COLOR, false);
    }

    /**
     * Colours are RGB; bold makes the replaced values bold.
     */
    public void setRichText(String content, SmsTemplateAttribute[] parameters, int editableColor,
                            int fixedColor, boolean bold) {
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        if (parameters != null) {
            for (SmsTemplateAttribute attr : parameters) {
                if (attr == null || attr.getTitle() == null) {
                    continue;
                }
                String placeholder = "${" + attr.getTitle() + "}";
                String value = !TextUtils.isEmpty(attr.getValue()) ? attr.getValue()
                        : (attr.getDefaultValue() != null ? attr.getDefaultValue() : "");
                if (attr.getSuffix() != null) {
                    value += attr.getSuffix();
                }
                int color = 0xFF000000 | ("CLIENT_EDITABLE_PARAMETER".equals(attr.getType()) ? editableColor : fixedColor);
                int start;
                while ((start = text.toString().indexOf(placeholder)) >= 0) {
                    text.replace(start, start + placeholder.length(), value);
                    int end = start + value.length();
                    text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (bold) {
                        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        setText(text);
    }
}
