/*
 * Feeds a list of share plugins to an Android list or grid view, showing each plugin's icon and
 * name in the share_item layout. getCount and getItem tolerate a null list, and item ids are
 * simply positions. getView reuses a recycled row when given one and keeps its two child views in
 * an ItemViewSet holder stored as the view's tag, so findViewById runs only when a row is
 * inflated.
 */
package com.milavan.sharesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sharesdk.shareframework.plugin.SharePluginInfo;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SharePluginInfo> mList;

    public ShareAdapter(Context context, List<SharePluginInfo> list) {
        this.mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.share_item, null);
            ItemViewSet itemViewSet = new ItemViewSet();
            itemViewSet.nameTv = (TextView) view.findViewById(R.id.plugin_name);
            itemViewSet.iconIv = (ImageView) view.findViewById(R.id.plugin_image);
            view.setTag(itemViewSet);
        }
        ItemViewSet itemViewSet = (ItemViewSet) view.getTag();
        SharePluginInfo plugin = mList.get(position);
        // A null entry leaves a recycled row showing the icon and name it displayed before.
        if (plugin != null) {
            itemViewSet.iconIv.setImageResource(plugin.mIconResource);
            itemViewSet.nameTv.setText(plugin.mName);
        }
        return view;
    }

    class ItemViewSet {
        public ImageView iconIv;
        public TextView nameTv;
    }
}
