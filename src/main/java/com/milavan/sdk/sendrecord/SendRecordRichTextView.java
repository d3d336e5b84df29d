/*
 * A TextView that takes text with pairs of $ around segments, removes the $ signs and colours each
 * enclosed segment with a fixed colour. setRichText stores the raw text in mContent. getSpanInfos
 * then strips the pairs and records each segment's position in the stripped text in mSpanInfos,
 * and stringToRichString applies those positions as colour spans. For this reason getSpanInfos
 * must run on the current content before stringToRichString.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.module.SpanInfo;

import java.util.ArrayList;

public class SendRecordRichTextView extends TextView {
    private ArrayList<SpanInfo> mSpanInfos = new ArrayList<>();
    private String mContent;

    public SendRecordRichTextView(Context context) {
        super(context);
    }

    public SendRecordRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendRecordRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int index = 0;

    /**
     * 将String进行处理 去掉成对的$ 并记录被$包围部分的位置信息
     *
     * @return 处理后的String
     */
    public String getSpanInfos() {
        String tmpStr = mContent;
        mSpanInfos.clear();
        int laststart;
        int lastend;
        try {

            while (true) {
                // The search always starts from 0, because the pair found before has already been
                // removed from tmpStr.
                laststart = tmpStr.indexOf("$", 0);
                lastend = tmpStr.indexOf("$", (laststart + 1));

                // The loop stops when fewer than two $ remain, so a single $ left over stays in
                // the text.
                if (lastend < 0 || laststart < 0 || lastend < laststart) {
                    break;
                }

                // The end is lastend - 1 because removing the opening $ moves the closing position
                // one place left. Example: in "a$bc$d" the $ signs are at 1 and 4, which gives the
                // span (1, 3). The stripped text is "abcd", and with an exclusive end the span
                // covers "bc".
                SpanInfo Sinfo = new SpanInfo(laststart, lastend - 1, -15038474);
                tmpStr = tmpStr.replaceFirst("\\$", "");
                tmpStr = tmpStr.replaceFirst("\\$", "");
                mSpanInfos.add(Sinfo);

            }
        } catch (Exception e) {
        }
        // If mContent is null, indexOf throws, the exception is swallowed and null is returned.
        // stringToRichString then turns that into an empty string.
        return tmpStr;
    }

    /**
     * 通过String生成富文本 被$包围的部分以固定颜色显示
     *
     * @param str   String类型 需要高亮的部分用$包围
     */
    public void setRichText(String str) {
        mContent = str;
        mSpanInfos.clear();
        setText(stringToRichString(getSpanInfos()));

    }

    public SpannableString stringToRichString(String str) {
        SpannableString ss;
        if (TextUtils.isEmpty(str)) {
            ss = new SpannableString("");
        } else {
            ss = new SpannableString(str);
            for (int i = 0; i < mSpanInfos.size(); i++) {
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start takes the colour
                // and text inserted at its end does not.
                ss.setSpan(new ForegroundColorSpan(mSpanInfos.get(i).getColor()), mSpanInfos.get(i).getStartIndex(), mSpanInfos.get(i).getEndIndex(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

}
