/*
 * Backs an Android list widget with SharePluginInfo entries and shows each entry's icon and name
 * in a row inflated from share_item_layout. setData swaps the list reference, and a null list
 * counts as empty. Row views are recycled through a holder stored in each view's tag.
 */
package com.milavan.wireless.adapter.impl.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.impl.R;
import com.milavan.wireless.adapter.share.ShareType;

import java.util.List;
import java.util.Map;

public class ShareListAdapter extends BaseAdapter {
    private List<SharePluginInfo> mList;
    private LayoutInflater mInflater;
    private Map<ShareType, ShareInfo> mShareInfoMap;

    public ShareListAdapter(Context context, Map<ShareType, ShareInfo> map) {
        mInflater = LayoutInflater.from(context);
        mShareInfoMap = map;
    }

    /**
     * Only replaces the reference; callers must notify the adapter themselves for a shown list to
     * redraw.
     */
    public void setData(List<SharePluginInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws for a null list or an index outside 0 to size minus 1; getCount returns 0 for a
        // null list, so the widget does not ask in that case.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated and its child views looked up only when no recycled view is passed
        // in; recycled rows reuse the holder from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.share_item_layout, null);
            ItemViewSet viewSet = new ItemViewSet();
            viewSet.nameTv = (TextView) view.findViewById(R.id.plugin_name);
            viewSet.iconIv = (ImageView) view.findViewById(R.id.plugin_image);
            view.setTag(viewSet);
        }
        ItemViewSet viewSet = (ItemViewSet) view.getTag();
        SharePluginInfo info = mList.get(i);
        // A null entry leaves the row's earlier icon and text in place, which may belong to a
        // previously shown item.
        if (info != null) {
            viewSet.iconIv.setImageResource(info.mIconResource);
            viewSet.nameTv.setText(info.mName);
        }

        return view;
    }

    private static class ItemViewSet {
        ImageView iconIv;
        TextView nameTv;
    }
}
