/*
 * Inflates and fills the category row of the locker detail list. It shows the icon, the title, the
 * count as text and, when present, the total after a slash.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

public class CategoryViewProvider extends ItemViewProvider<Category, CategoryViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected CategoryViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_category, parent, false);
        return new CategoryViewProvider.ViewHolder(root);
    }

    /**
     * The format holds only a slash and an integer, so the default-locale lint warning is
     * suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull CategoryViewProvider.ViewHolder holder, @NonNull Category category) {
        holder.icon.setImageResource(category.icon);
        holder.title.setText(category.title);
        // String.valueOf is needed because setText with an int would treat it as a string resource
        // id.
        holder.activated.setText(String.valueOf(category.activated));
        // Example: free 3 of total 10 shows "3" and "/10". With the -1 default the hint view is
        // not written at all.
        if (category.hint != -1) {
            holder.hint.setText(String.format("/%d", category.hint));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView activated;
        private TextView hint;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            activated = (TextView) itemView.findViewById(R.id.activated);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }
    }
}
