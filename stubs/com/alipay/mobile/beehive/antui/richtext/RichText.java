package com.alipay.mobile.beehive.antui.richtext;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

/** Stand-in for the beehive rich-text parser: HTML to styled text through Android's Html, with an image getter. */
public class RichText {
    public interface ImageGetter {
        Drawable getDrawable(String source);
    }

    public static Spanned fromHtml(String source, int flags, final ImageGetter imageGetter, Html.TagHandler tagHandler) {
        Html.ImageGetter getter = imageGetter == null ? null : new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return imageGetter.getDrawable(src);
            }
        };
        return Html.fromHtml(source, flags, getter, tagHandler);
    }
}
