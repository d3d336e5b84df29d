/*
 * Shows selectable reasons as wrapped text chips with a check icon, plus an optional tip line
 * below them. setSelections creates one TextView per Item, stores the Item as the view's tag and
 * registers this view as its click listener. onClick flips the tagged Item's isSelected flag and
 * redraws every chip from its Item through resetView. Selection state lives only in the Item
 * objects, which getResult collects in chip order, and isMuti chooses between single and multiple
 * choice.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class ReasonsView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the Items whose isSelected flag is true when getResult runs, in the order their chips
     * were added.
     */
    public static class SelectResult{
        public List<Item> selected = new ArrayList<Item>();
    }

    public static class Item{
        boolean isSelected = false;
        String name = null;
        String value = null;
        Object extra = null;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }
    }

    public ReasonsView(Context context) {
        super(context);
        init(context);
    }

    public ReasonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReasonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ReasonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    /**
     * Holds the chips and wraps them onto new rows; the tips view is added after it, so the tip
     * sits below the chips.
     */
    FlexboxLayout layout = null;
    TextView tips = null;
    private void init(Context context) {
        setOrientation(VERTICAL);
        layout = new FlexboxLayout(context);
        layout.setJustifyContent(0);
        layout.setFlexDirection(2);
        selectionViews.clear();
        addView(layout);
        tips = new TextView(context);

        addView(tips);
    }

    /**
     * Parallel to the chips in the flexbox; getResult and resetAllViews reach Items through these
     * views' tags, not through datas.
     */
    private List<TextView> selectionViews = new ArrayList<TextView>();
    private List<Item> datas = null;

    /**
     * Each call appends chips for the given Items, and views from an earlier call stay in
     * selectionViews and the layout. The Items are shared, not copied, so selection changes show
     * up in the caller's objects. A null list throws when iterated.
     */
    public void setSelections(List<Item> selections,String tip) {
        int len = DisplayUtil.dip2px(5);

        this.datas = selections;
        for (Item item : selections) {
            TextView textView = new TextView(getContext());

            textView.setText(item.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            textView.setTag(item);

            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(10));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC);
            }

            textView.setOnClickListener(this);
            // Draws the initial state from item.isSelected, so Items that arrive already selected
            // show as selected.
            resetView(textView, item);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(len, len, len, len*2);
            layout.addView(textView, lp);
            selectionViews.add(textView);
        }

        if (TextUtils.isEmpty(tip)){
            tips.setVisibility(GONE);
        }else {
            tips.setText(tip);
            tips.setVisibility(VISIBLE);
        }

    }

    public boolean isMuti() {
        return isMuti;
    }

    public void setMuti(boolean muti) {
        isMuti = muti;
    }

    /**
     * Read on every click; false gives single choice.
     */
    boolean isMuti =false;

    /**
     * In single choice the loop overrides the toggle: the tapped Item ends selected and all others
     * are cleared, so tapping an already selected chip keeps it selected. In multi choice only the
     * toggle applies, so a second tap deselects.
     */
    @Override
    public void onClick(View v) {
        Item item = (Item) v.getTag();
        item.setSelected(!item.isSelected());
        if (!isMuti) {
            if (datas != null) {
                for (Item item1 : datas) {
                    item1.setSelected(item1 == item);
                }
            }
        }
        resetAllViews();
    }

    private void resetAllViews() {
        for (TextView selectionView : selectionViews) {
            Item item = (Item) selectionView.getTag();
            if (item != null) {
                resetView(selectionView, item);
            }
        }
    }

    /**
     * Colour and icon both follow item.isSelected; the icon is sized 15 sp square and set as the
     * left compound drawable, and stays unchanged when getDrawable returns null.
     */
    private void resetView(TextView textView, Item item) {
        textView.setTextColor(DisplayUtil.getColor(item.isSelected() ? R.color.dwd_main_color : R.color.dwd_disable));
        Drawable span = DisplayUtil.getDrawable(
                item.isSelected() ? R.drawable.icon_selected : com.milavan.component.R.drawable.icon_un_selected);
        if (span != null) {
            span.setBounds(0, 0, DisplayUtil.sp2px(15), DisplayUtil.sp2px(15));
            textView.setCompoundDrawables(span, null, null, null);
        }
    }

    public SelectResult getResult(){
        SelectResult result = new SelectResult();
        for (View textView : selectionViews) {
            Item item = (Item) textView.getTag();
            if (item.isSelected()) {
                result.selected.add(item);
            }
        }
        return result;
    }
}
