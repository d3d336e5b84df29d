/*
 * Binds LabelItem rows. Each row shows the name and value, colors the value from valueColor,
 * toggles a gap from marginTop and, on tap, launches the row's url through CommonRouter. The url
 * lives in the holder and is replaced on every bind, so the click listener set once in the
 * constructor opens the most recently bound item.
 */
package com.milavan.sdk.user.profile.multitype;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.multi.operate.R;

import me.drakeet.multitype.ItemViewProvider;

public class LabelItemViewProvider extends ItemViewProvider<LabelItem, LabelItemViewProvider.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_label, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, LabelItem item) {
        viewHolder.itemKey.setText(item.name);
        viewHolder.itemValue.setText(item.value);
        // Color.parseColor throws IllegalArgumentException when valueColor is null or not a valid
        // color string, so a missing color falls back to the layout's default value color.
        if (item.valueColor == null) {
            viewHolder.itemValue.setTextColor(viewHolder.defaultValueColors);
        } else {
            viewHolder.itemValue.setTextColor(Color.parseColor(item.valueColor));
        }
        // The click listener reads this at tap time; it is not captured when the holder is built.
        viewHolder.url = item.url;
        viewHolder.gap.setVisibility(item.marginTop ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View gap;
        private RelativeLayout itemContainer;
        private TextView itemKey;
        private TextView itemValue;

        private String url;
        private ColorStateList defaultValueColors;

        ViewHolder(View itemView) {
            super(itemView);
            gap = itemView.findViewById(R.id.gap);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
            itemKey = (TextView) itemView.findViewById(R.id.item_key);
            itemValue = (TextView) itemView.findViewById(R.id.item_value);
            // Captured before any bind changes the text color, so it holds the layout's own colors
            // for the null-valueColor fallback.
            defaultValueColors = itemValue.getTextColors();
            // Set once per holder; a tap passes whatever url the last bind stored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRouter.getInstance().launch(url);
                }
            });
        }
    }
}
