/*
 * Renders groups of statistic cards on a gray background, stacked vertically. For each group with
 * items, it adds a bold title label and then a horizontal row of equally wide cards, each showing
 * a count and a title. bindData rebuilds every child on each call. Each card's tag is a VH that
 * holds its GridData, so the listener set through setItemClickListener can tell which item was
 * tapped.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

public class CNDataGrid extends LinearLayout {

    public CNDataGrid(Context context) {
        super(context);

        init(context);
    }

    public CNDataGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CNDataGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CNDataGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.assist_gray_bg);
    }


    /**
     * Data for one card. A count of -1, the default, or any other negative value is shown as "-".
     */
    public static class GridData {

        String title = null;
        int count = -1;
        String code = null;
        String redirectKey = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getRedirectKey() {
            return redirectKey;
        }

        public void setRedirectKey(String redirectKey) {
            this.redirectKey = redirectKey;
        }
    }

    /**
     * One titled group of cards. type is stored but not read by this view.
     */
    public static class GridDataGroup {
        List<GridData> statisticsDTOList = null;
        String title = null;

        int type = -1;

        public List<GridData> getStatisticsDTOList() {
            return statisticsDTOList;
        }

        public void setStatisticsDTOList(List<GridData> statisticsDTOList) {
            this.statisticsDTOList = statisticsDTOList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Holds the last list passed to bindData; this class does not read it again.
     */
    List<GridDataGroup> groups = null;

    public void bindData(List<GridDataGroup> data) {
        groups = data;
        initViews(groups);
    }

    private void initViews(List<GridDataGroup> list) {

        // Clears first, so binding null or an empty list leaves the grid empty.
        this.removeAllViews();

        if (list == null || list.size() <= 0) {
            return;
        }

        Context cx = getContext();

        LayoutInflater inflater = LayoutInflater.from(cx);

        for (GridDataGroup group : list) {

            List<GridData> items = group.getStatisticsDTOList();

            // A group with no items adds neither a label nor a row.
            if (items == null || items.size() <= 0) continue;

            {
                TextView label = new TextView(cx);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                label.setTextColor(Color.BLACK);
                label.setText(group.getTitle());

                DisplayUtil.setBoldStyle(label, 1f);

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                p.leftMargin = DisplayUtil.dip2px(10);

                this.addView(label, p);
            }


            LinearLayout linearLayout = new LinearLayout(cx);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            boolean isfirstItem = true;

            for (GridData data : items) {

                // Inflated without a parent; width and weight come from the params passed to
                // addView.
                View card = inflater.inflate(R.layout.assist_grid_card, null);

                VH vh = new VH();

                vh.data = data;

                vh.tvCount = (TextView) card.findViewById(R.id.tv_count);
                vh.tvTitle = (TextView) card.findViewById(R.id.tv_title);

                card.setOnClickListener(clickListener);
                card.setTag(vh);


                // Zero width with weight 1 splits the row's width equally. For example, 3 cards
                // each get a third of the space left after margins.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT);

                p.weight = 1;

                // same spacing as the group label's left margin
                p.rightMargin = DisplayUtil.dip2px(10);

                // Only the first card also gets a left margin. Each card's right margin then
                // separates it from the next, so the row has 10dp at both ends and between cards.
                if (isfirstItem) {
                    isfirstItem = false;
                    p.leftMargin = p.rightMargin;
                }

                // A count of 0 shows "0"; only negative counts show "-".
                vh.tvCount.setText(data.count < 0 ? "-" : (data.count + ""));
                vh.tvTitle.setText(TextUtils.isEmpty(data.title) ? "" : data.title);

                linearLayout.addView(card, p);
            }


            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            // Puts 6dp above and below each row of cards.
            p.topMargin = p.bottomMargin = DisplayUtil.dip2px(6);
            addView(linearLayout, p);

        }
    }


    /**
     * Tag of each card; data is public so a click handler can read the tapped item.
     */
    public static class VH {

        TextView tvCount;
        TextView tvTitle;

        public GridData data;
    }

    /**
     * Shared by all cards. It reads itemClickListener when the tap happens, so the listener can be
     * set before or after bindData.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }

        }
    };

    OnClickListener itemClickListener = null;

    public void setItemClickListener(OnClickListener l) {
        itemClickListener = l;
    }

}
