/*
 * Row holder for a category title in a RecyclerView, set from a string resource id.
 */
package com.milavan.cs.manual.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.cs.R;

public class CompanyCategoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView title_tv;

    public CompanyCategoryViewHolder(View itemView) {
        super(itemView);
        title_tv = (TextView) itemView.findViewById(R.id.title_tv);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setName(int texResId) {
        title_tv.setText(texResId);
    }
}
