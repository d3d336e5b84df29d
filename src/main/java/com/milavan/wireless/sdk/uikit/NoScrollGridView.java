/*
 * Lets a GridView grow tall enough to show every row rather than scrolling within a bounded
 * height, while width measuring stays unchanged.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //高度按全部内容展开，不滚动
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec stores the mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
