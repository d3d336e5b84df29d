/*
 * A TextView that shifts itself sideways at layout time so that a chosen marker substring in its
 * text lands at a fixed horizontal margin. The marker and the margin both come from XML attributes
 * read once in init, and layout applies the shift only when both are set and the text contains the
 * marker.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class ContentAlignTextView extends TextView {

    /**
     * Sentinel for an unset contentMarginLeft; a real dimension of -1 px would also count as
     * unset.
     */
    public static final int NO_CONTENT_MARGIN = -1;

    private String mAlignString;
    private int mContentMarginLeft;

    public ContentAlignTextView(Context context) {
        super(context);

        init(context, null);
    }

    public ContentAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ContentAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // init xml info
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContentAlignTextView);

        mAlignString = ta.getString(R.styleable.ContentAlignTextView_alignStr);
        mContentMarginLeft = ta.getDimensionPixelSize(R.styleable.ContentAlignTextView_contentMarginLeft, NO_CONTENT_MARGIN);

        ta.recycle();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        if (null == mAlignString
                || NO_CONTENT_MARGIN == mContentMarginLeft) {
            super.layout(left, top, right, bottom);
            return;
        }

        String content = getText().toString();
        if (!content.contains(mAlignString)) {
            super.layout(left, top, right, bottom);
            return;
        }

        // Only the first occurrence of the marker counts. For example, a margin of 200 px with the
        // text before the marker measuring 120 px gives an offset of 80. The marker then starts
        // 200 px from the parent-assigned left, plus the view's left padding.
        String textBeforeAlignStr = content.substring(0, content.indexOf(mAlignString));
        float leftTextWidth = getPaint().measureText(textBeforeAlignStr);
        // shift the view so the text after the align string starts at mContentMarginLeft
        int offset = (int) (mContentMarginLeft - leftTextWidth);
        left += offset;
        right += offset;
        super.layout(left, top, right, bottom);
    }
}
