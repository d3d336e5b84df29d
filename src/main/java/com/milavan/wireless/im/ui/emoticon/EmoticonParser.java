/*
 * Turns emoticon keys inside text into inline images. One regular expression, built once from
 * every base emoticon key, finds the keys. parser returns a new spanned copy,
 * setEmoticonWithTextView sizes each image to the view's line height and sets the text, and
 * linkEmotionForEditText attaches an 18sp image to a key already present in an editable.
 * lastEmoticonIndex lets delete logic find a key that ends a string.
 */
package com.milavan.wireless.im.ui.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.milavan.wireless.im.ui.emoticon.view.EmoticonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EmoticonParser for parsing emoticon text.
 */
public class EmoticonParser {

    /**
     * Built once when the class is initialized, from the base emoticons EmoticonFactory holds at
     * that moment.
     */
    private static final Pattern mPattern = getEmotionTextPattern();

    /**
     * Joins each quoted key followed by '|' after an opening '(' and then replaces the trailing
     * '|' with ')'; for keys a and b this gives (\Qa\E|\Qb\E). The result only forms a valid
     * pattern when there is at least one base emoticon. Alternatives are tried in list order, so
     * where one key is a prefix of another, the earlier key in the list wins.
     */
    public static Pattern getEmotionTextPattern() {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');

        for(Emoticon face : EmoticonFactory.getInstance().getBaseEmoticons()) {
            patternString.append(Pattern.quote(face.getKey()));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Image spans keep the drawable's own size here, unlike setEmoticonWithTextView; the input is
     * left untouched and a new builder is returned.
     */
    public static CharSequence parser(Context context, CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        Matcher matcher = mPattern.matcher(value);

        while (matcher.find()) {
            String faceText = matcher.group();
            int resId = EmoticonFactory.getInstance().getBaseEmoticonResId(faceText);
            sb.setSpan(new ImageSpan(context, resId),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    public static void setEmoticonWithTextView(CharSequence value, TextView textView) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        Matcher matcher = mPattern.matcher(value);
        while (matcher.find()) {
            String faceText = matcher.group();
            int resId = EmoticonFactory.getInstance().getBaseEmoticonResId(faceText);
            Drawable drawable = textView.getContext().getResources().getDrawable(resId);
            // Square bounds of one line height keep each emoticon the size of a line of text.
            drawable.setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
            sb.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                       matcher.start(),
                       matcher.end(),
                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sb);
    }

    public static void linkEmotionForEditText(Context context, TextView inputView, Emoticon emotion, int start, int end) {
        Editable mEditable = inputView.getEditableText();
        // Gives up when the range is empty or reversed, or runs past the end of the text.
        if(start >= end || end > mEditable.length()) return;

        ImageSpan imageSpan = null;
        // Any failure loading or sizing the drawable is printed, and the text then stays without a
        // span.
        try {
            Drawable drawable = context.getResources().getDrawable(emotion.getResId());
            int sp2px = EmoticonUtils.sp2px(context, 18);
            drawable.setBounds(0, 0, sp2px, sp2px);

            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(imageSpan != null) {
            mEditable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns the start of the last "/:" when the text from there to the end is exactly a base
     * key, else -1. Strings shorter than the shortest key, or whose tail from the last "/:" is
     * longer than the longest key, give -1 early. Example: if "/:x" is a key, "ab/:x" gives 2.
     */
    public static int lastEmoticonIndex(String value) {
        int length = value.length();
        if(length < EmoticonFactory.getInstance().getMinBaseEmoticonKeyLength()) {
            return -1;
        }

        int index = value.lastIndexOf("/:");
        if(value.length() - index > EmoticonFactory.getInstance().getMaxBaseEmoticonKeyLength()) {
            return -1;
        }

        if(index < 0 || index > value.length()) {
            return -1;
        }

        String key = value.substring(index);
        if(!EmoticonFactory.getInstance().isBaseEmoticon(key)) {
            index = -1;
        }
        return index;
    }
}
