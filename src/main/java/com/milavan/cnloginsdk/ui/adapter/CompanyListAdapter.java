/*
 * Lists companies by enterprise name and marks the row whose employee id equals the current
 * session's employee id. Row views are inflated once and reused through a holder stored in the
 * view's tag. After the built-in binding, an optional CustomItemView receives the same position,
 * view and parent, so a host can restyle the row.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {

    private static final String TAG = "CnLoginSDK.CompanyListAdapter";
    protected List<CnCompanyInfo> mData;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected CustomItemView mCostomItemView;

    public CompanyListAdapter(Context context, List<CnCompanyInfo> data,
                              CustomItemView customItemView) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCostomItemView = customItemView;
    }

    @Override
    public int getCount() {
        // Count and items are read straight from the list passed in, so changes to that list show
        // after notifyDataSetChanged.
        return mData.size();
    }

    @Override
    public CnCompanyInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the position and not the company when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, and for a recycled view it is replaced by the one
        // stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cnloginsdk_view_companylist_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.cnloginsdk_companylist_name);
            holder.currentView = (TextView) convertView.findViewById(R.id.cnloginsdk_companylist_current);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(mData.get(position).getEnterpriseName());
        // Read from the session on every bind, so the mark follows the session value at the moment
        // the row is drawn.
        Long employId = CNSessionManager.getInstance().getCnEmployeeId();
        holder.currentView.setVisibility(View.GONE);
        // Both ids are boxed Longs. The null checks keep a missing id from matching, and longValue
        // compares the numbers rather than the objects.
        if (employId != null && getItem(position).getEmployeeId() != null) {
            if (employId.longValue() == getItem(position).getEmployeeId().longValue()) {
                // The mark is hidden above for every row and shown here only for the match.
                holder.currentView.setVisibility(View.VISIBLE);
            }
        }
        // Called last, so the custom view can override anything bound above.
        if (mCostomItemView != null) {
            mCostomItemView.getView(position, convertView, parent);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView nameView;
        public TextView currentView;
    }
}
