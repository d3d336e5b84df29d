/*
 * Horizontal tab strip with a short indicator image at the bottom that slides under the selected
 * tab. setTabs inflates one Holder per TabItem into the row, and refreshDatas restyles every
 * holder from its item's title, count and selected flag. selectItem, reached from taps or
 * selectIedex, moves the selected flags, restyles, animates the indicator, and notifies the
 * ITabSelectedChanged listener only when asked. The TabItem objects passed in are kept and mutated
 * directly, so the caller's list reflects the current selection.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏
 */
public class CNTabLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Indicator image at a fixed 52x5dp. Its translationX is animated to the selected tab's left
     * edge.
     */
    ImageView     hint;
    LinearLayout  body = null;
    int hintH = 0;
    int hintW = 0;

    ITabSelectedChanged listener;

    /**
     * Kept in row order, so an index here matches both the tab's position in body and the index
     * passed to onChanged.
     */
    List<Holder> _allVH = new ArrayList<>();

    /**
     * id is used by selectItem to mark every tab sharing that id as selected, not only the tapped
     * one.
     */
    public static class TabItem {
        String title;
        int num;
        boolean selected = false;
        int id;

        public TabItem(int id, String title, int num) {
            this.title = title;
            this.num = num;
            this.id = id;
        }

        public TabItem(int id, String title, int num, boolean selected) {
            this.title = title;
            this.num = num;
            this.id = id;
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class Holder {
        View     view;
        TextView titleView;
        TextView numView;
        TabItem data;
    }

    public interface ITabSelectedChanged {
        void onChanged(Holder vh, TabItem item, int index);
    }

    public CNTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The indicator is added before body, so the tab row is drawn above it.
     */
    private void init(Context context) {
        hint = new ImageView(context);
        hint.setImageDrawable(getResources().getDrawable(R.drawable.tab_hint));
        hintW = DisplayUtil.dip2px(52);
        hintH = DisplayUtil.dip2px(5);
        LayoutParams lp = new LayoutParams(hintW, hintH);
        lp.gravity = Gravity.BOTTOM;
        addView(hint, lp);

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lpBody = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(32));
        lpBody.bottomMargin = -DisplayUtil.dip2px(3);
        addView(body, lpBody);


    }

    /**
     * Restyles from each item's current fields. Counts of 1000 or more show "999+", and counts of
     * 0 or below hide the badge. Holders whose layout lacks a title or num view are skipped.
     */
    public void refreshDatas() {
        if (null == _allVH) return;
        for (Holder vh : _allVH) {
            TabItem item = vh.data;
            if (null == vh.titleView || null == vh.numView)
                continue;

            vh.titleView.setText(item.title);
            vh.numView.setText(item.num >= 1000 ? "999+" : ("" + item.num));
            vh.numView.setVisibility(item.num > 0 ? VISIBLE : GONE);

            if (item.selected) {
                vh.titleView.setTextColor(DisplayUtil.getColor(R.color.black));
                vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                vh.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vh.numView.setBackground(DisplayUtil.getDrawable(R.drawable.num_bg));
                vh.numView.setTextColor(DisplayUtil.getColor(R.color.white));
                vh.numView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vh.numView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                ((LinearLayout.LayoutParams)vh.numView.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(2);
            } else {
                vh.titleView.setTextColor(DisplayUtil.getColor(R.color.un_select));
                vh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                vh.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.numView.setBackgroundColor(DisplayUtil.getColor(R.color.transparent));
                vh.numView.setTextColor(DisplayUtil.getColor(R.color.un_select));
                vh.numView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.numView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                ((LinearLayout.LayoutParams)vh.numView.getLayoutParams()).bottomMargin = 0;
            }

        }
    }

    /**
     * A null or empty list is ignored and the existing tabs stay. Otherwise every holder and view
     * is rebuilt, with an 8dp gap before each tab after the first.
     */
    public void setTabs(List<TabItem> tabItems) {
        if (null != tabItems && tabItems.size() > 0) {
            _allVH.clear();
            body.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            boolean isFirest = true;
            int numMargin = DisplayUtil.dip2px(4);
            Holder selectVH = null;
            for (TabItem item : tabItems) {
                Holder vh = new Holder();
                vh.view = inflater.inflate(R.layout.tablayout_item,null);
                vh.titleView = vh.view.findViewById(R.id.title);
                vh.numView = vh.view.findViewById(R.id.num);
                vh.data = item;
                LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = 0;
                params.leftMargin = isFirest? 0 : DisplayUtil.dip2px(8);
                vh.view.setTag(vh);

                vh.view.setOnClickListener(this);
                _allVH.add(vh);
                body.addView(vh.view, params);
                isFirest = false;
                // If several items are marked selected, the indicator goes to the last one, though
                // all of them get the selected style.
                if (item.isSelected()) {
                    selectVH = vh;
                }
            }

            refreshDatas();

            if (null != selectVH) {
                final Holder finalSelectVH = selectVH;
                // Posted because getLeft() is 0 until the new tab views have been laid out.
                post(new Runnable() {
                    @Override
                    public void run() {
                        hint.animate().translationX(finalSelectVH.view.getLeft()).setDuration(500).start();
                    }
                });

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Holder was stored as the view tag in setTabs.
        Holder vh = (Holder) v.getTag();
        selectItem(vh, true);
    }

    /**
     * Returns early when the tab is already selected, so tapping the current tab neither restyles
     * it nor notifies the listener.
     */
    public void selectItem(final Holder vh, boolean notify) {
        if (null != vh.data && vh.data.selected)
            return;
        for (Holder vh1 : _allVH) {
            // Every holder's flag is rewritten, so exactly the tapped tab and tabs with the same
            // id end up selected.
            vh1.data.selected = vh1 == vh || vh1.data.id == vh.data.id;
        }
        refreshDatas();

        post(new Runnable() {
            @Override
            public void run() {
                hint.animate().translationX(vh.view.getLeft()).setDuration(200).start();
            }
        });


        if (notify && null != listener) {
            listener.onChanged(vh, vh.data, _allVH.indexOf(vh));
        }
    }

    /**
     * Unlike the two-argument overload, this one passes the index straight to List.get with no
     * range check, and it never notifies.
     */
    public void selectIedex(int index) {
        selectItem(_allVH.get(index), false);
    }

    public void selectIedex(int index, boolean canTriggerListener) {
        if(index < 0 || index >= _allVH.size())
            return;
        selectItem(_allVH.get(index), canTriggerListener);
    }

    public ITabSelectedChanged getListener() {
        return listener;
    }

    public void setListener(ITabSelectedChanged listener) {
        this.listener = listener;
    }

    /**
     * Adds v on top of the tab row at the bottom-right. Each call adds another view.
     */
    public void setRightView(View v) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(v, params);
    }
}
