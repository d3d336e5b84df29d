/*
 * Backs the feature grid with `FeatureItem` rows, each shown as an icon and a label. `bindData`
 * replaces the adapter's private copy of the list and refreshes the grid. `getView` inflates a row
 * only when it has no recycled view, keeps a view holder in the view's tag and fills it from the
 * list. `getItemByFeatureId` searches that same list so that activity results can be routed back
 * to the item that started them.
 */
package com.milavan.wireless.im.ui.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater layoutInflater;
    private List<FeatureItem> itemList=new ArrayList<FeatureItem>();

    public FeatureAdapter(Context context){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Copies the items instead of keeping the caller's list; `FeatureFactory` clears and refills
     * its own list on every call, and the copy keeps later calls from changing what the grid
     * shows.
     */
    public void bindData(List<FeatureItem> data){
        itemList.clear();
        itemList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first item with a matching id, or null when no item has it; if
     * two items share an id, the later one can never be found.
     */
    public FeatureItem getItemByFeatureId(int featureId){
        for (FeatureItem item:itemList){
            if (item.getId()==featureId){
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return itemList!=null?itemList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids carry no meaning beyond the current
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeatureItemViewHolder viewHolder = null;
        // A new view is inflated only when there is nothing to recycle, and its holder is stored
        // in the tag so that reused views skip `findViewById`.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.feature_item_layout, parent, false);
            viewHolder = new FeatureItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeatureItemViewHolder) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return convertView;

    }

    private void onBindViewHolder(FeatureAdapter.FeatureItemViewHolder holder, int position) {
        FeatureItem item = itemList.get(position);
        holder.icon.setImageBitmap(item.getIcon());
        holder.label.setText(item.getLabel());
    }

    /**
     * Holds the looked-up child views of one row, so that binding only sets the bitmap and the
     * text.
     */
    class FeatureItemViewHolder {
        public ImageView icon;
        public TextView label;
        public View container;

        public FeatureItemViewHolder(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.feature_item_icon);
            label = (TextView) itemView.findViewById(R.id.feature_item_label);
            this.container = itemView;
        }
    }

}
