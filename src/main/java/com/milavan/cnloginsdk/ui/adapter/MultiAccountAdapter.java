/*
 * Backs a list of candidate accounts. Each row shows the mobile, the getAlipayAccount value and
 * the account id, with a radio button for selection. Rows reuse views through a holder kept in the
 * view tag. Selection state is stored on the CnAccountsInfo objects themselves, so whoever changes
 * it there and calls notifyDataSetChanged changes which radio is checked.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;

import java.util.List;

/**
 * 多账号展示界面用的listview adapter
 */
public class MultiAccountAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the default written in getView lands in the caller's
     * objects.
     */
    private List<CnAccountsInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public MultiAccountAdapter(Context context, List<CnAccountsInfo> data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CnAccountsInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cnloginsdk_listview_multi_account_item, null);
            holder.mobileView = (TextView) convertView.findViewById(R.id.cnloginsdk_multi_account_mobile);
            holder.idCardView = (TextView) convertView.findViewById(R.id.cnloginsdk_multi_account_id);
            holder.accountIdView = (TextView) convertView.findViewById(R.id.cnloginsdk_multi_account_accountid);
            holder.selectedView = (RadioButton) convertView.findViewById(R.id.cnloginsdk_multi_account_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mobileView.setText(mData.get(position).getMobile());
        // The idCard view displays the getAlipayAccount value.
        holder.idCardView.setText(mData.get(position).getAlipayAccount());
        holder.accountIdView.setText(mData.get(position).getAccountId());
        //判断是否被选中,未设置时默认为未选中
        if (mData.get(position).getSeleted() == null) {
            // The default is written into the item itself, so later reads of getSeleted return
            // false rather than null.
            mData.get(position).setSeleted(false);
        }
        // setChecked takes a primitive boolean, so the null default above must run first;
        // otherwise a null flag would be unboxed here.
        holder.selectedView.setChecked(mData.get(position).getSeleted());
        return convertView;
    }

    private final class ViewHolder {
        TextView mobileView;
        TextView idCardView;
        TextView accountIdView;
        RadioButton selectedView;
    }

}
