/*
 * Lists companies to switch to, showing each name with a check image on rows whose item is flagged
 * selected. The constructor flags the first company as selected, writing into the caller's list.
 * Views are reused through a tagged holder. Each bind logs the row's flag, and an optional
 * CustomItemView is handed the finished row last.
 */
package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class SwitchCompanyAdapter extends BaseAdapter {

    private static final String TAG = "CnLoginSDK.SwitchCompanyAdapter";
    private List<CnCompanyInfo> mData;
    private LayoutInflater mInflater;
    private CustomItemView mCostomItemView;

    public SwitchCompanyAdapter(Context context, List<CnCompanyInfo> data,
                                CustomItemView customItemView) {
        mData = data;
        mInflater = LayoutInflater.from(context);
        mCostomItemView = customItemView;
        if (mData != null && mData.size() > 0) {
            // Marks the first entry on the caller's own objects. The other entries keep whatever
            // flag they already had.
            mData.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CnCompanyInfo getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.cnloginsdk_view_switchcompany_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.cnloginsdk_switchcompany_selected);
            holder.textView = (TextView) convertView.findViewById(R.id.cnloginsdk_switchcompany_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mData.get(position).getEnterpriseName());
        // Reset on every bind because a recycled row may still show the previous item's image.
        // INVISIBLE, unlike GONE, keeps the image's layout space.
        holder.imageView.setVisibility(View.INVISIBLE);
        // Logs each row's position and flag at debug level through the mtop SDK logger.
        TBSdkLog.d(TAG, "selected=" + position + ":" + mData.get(position).getSelected());
        if (mData.get(position).getSelected()) {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        if (mCostomItemView != null) {
            // Runs after the built-in binding, so it can change the name or image set above.
            mCostomItemView.getView(position, convertView, parent);
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
