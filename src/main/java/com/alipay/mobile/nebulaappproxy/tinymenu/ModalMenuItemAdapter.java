package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the menu sheet: an item view per menu item, tagged with its item for the click
 * listener.
 */
public class ModalMenuItemAdapter extends RecyclerView.Adapter<ModalMenuItemAdapter.ItemHolder> {
    private final Context mContext;
    private final String mAppId;
    private final List<TinyMenuItemData> mData = new ArrayList<>();
    private View.OnClickListener mOnClickListener;

    public ModalMenuItemAdapter(Context context, String appId) {
        this.mContext = context;
        this.mAppId = appId;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public void setData(List<TinyMenuItemData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.tiny_modal_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TinyMenuItemData item = mData.get(position);
        holder.title.setText(item.name);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tiny_menu_item_title);
        }
    }
}
