/*
 * Shows one assist history row whose single text view holds the item's title, with the whole row
 * clickable and the holder as listener.
 */
package com.milavan.component.itemview.viewholder;

import android.view.View;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.itemview.data.History;

public class HistoryVHoler implements IViewHolder<History> {
    TextView hint = null;

    public HistoryVHoler(){
    }

    @Override
    public int getLayoutId() {
        return R.layout.assist_history;
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        hint = holder.textView(R.id.hint);
        // The listener goes on the whole itemView rather than the text, so a tap anywhere in the
        // row counts.
        holder.itemView.setOnClickListener(holder);
    }

    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, History data, int position) {
        // The text is replaced on every bind, so a recycled row does not keep the previous title.
        hint.setText(data.getTitle());
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, History data, int position) {
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, History data, int position) {
    }
}
