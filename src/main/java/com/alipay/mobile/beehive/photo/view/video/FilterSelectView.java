package com.alipay.mobile.beehive.photo.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.capture.modle.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of the video edit screen: one item per colour filter; a tap chooses it.
 */
public class FilterSelectView extends LinearLayout {
    public interface FilterSelectListener {
        void onFilterSelected(Filter filter);
    }

    private final List<Filter> filters = new ArrayList<Filter>();
    private FilterSelectListener selectListener;

    public FilterSelectView(Context context) {
        this(context, null);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The filters offered: the original (id 0) and the effect engine's colour filters. */
    public void setUpData() {
        filters.clear();
        removeAllViews();
        String[] names = {"原图", "清新", "暖阳", "黑白", "复古"};
        for (int i = 0; i < names.length; i++) {
            final Filter filter = new Filter(i, names[i]);
            filters.add(filter);
            TextView item = new TextView(getContext());
            item.setText(filter.name);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onFilterSelected(filter);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectListener(FilterSelectListener listener) {
        selectListener = listener;
    }
}
