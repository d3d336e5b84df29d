/*
 * Parses a bracketed, comma-separated list of quoted mobile numbers into MobileInfo rows. Each row
 * is shown with a radio button, and the first entry is tagged as the current mobile. Selection is
 * stored on the MobileInfo objects and is changed by the screen that owns the list; getView only
 * reflects those flags.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class ConfirmMobileAdapter extends BaseAdapter {

    private static final String TAG = "CnLoginSDK.ConfirmMobileAdapter";
    private List<MobileInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public ConfirmMobileAdapter(Context context, String data) {
        // Drops the first and last characters, taken as the outer brackets. data must be at least
        // two characters long for this substring. Example: ["111","222"] becomes "111","222".
        String stringData = data.substring(1, data.length() - 1);
        TBSdkLog.d(TAG, stringData);
        if (!TextUtils.isEmpty(stringData)) {
            // Splitting on commas gives one quoted element per number, here "111" and "222".
            String[] arrayData = stringData.split(",");
            mData = new ArrayList<MobileInfo>();
            for (int i = 0; i < arrayData.length; i++) {
                // An element shorter than two characters cannot hold a quoted value and is
                // skipped. The current flag still goes by split position, so if the first element
                // is skipped, no row is tagged.
                if (!TextUtils.isEmpty(arrayData[i]) && arrayData[i].length() >= 2) {
                    MobileInfo item = new MobileInfo();
                    // Strips the surrounding quotes, so "111" becomes 111.
                    String mobile = arrayData[i].substring(1, arrayData[i].length() - 1);
                    item.setMobile(mobile);
                    // The first element of the list is taken as the current mobile.
                    if (i == 0) {
                        item.setCurrentMobile(true);
                    } else {
                        item.setCurrentMobile(false);
                        // selected already defaults to false, so every row starts unselected, the
                        // first one included.
                        item.setSelected(false);
                    }
                    mData.add(item);
                }
            }
        }
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // mData stays null when no mobile numbers were passed
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MobileInfo getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.cnloginsdk_listview_confirmmobile_item, null);
            holder.mobileView = (TextView) convertView.findViewById(R.id.cnloginsdk_confirmMobile_mobile);
            holder.tagView = (TextView) convertView.findViewById(R.id.cnloginsdk_confirmMobile_tag);
            holder.selectedView = (RadioButton) convertView.findViewById(R.id.cnloginsdk_confirmMobile_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mobileView.setText(mData.get(position).getMobile());
        // The tag is only switched to visible here; any other starting visibility comes from the
        // layout.
        if (mData.get(position).getCurrentMobile()) {
            holder.tagView.setVisibility(View.VISIBLE);
        }
        // Reflects the flag that the owning screen's click handler sets.
        holder.selectedView.setChecked(mData.get(position).getSelected());
        return convertView;
    }

    private final class ViewHolder {
        TextView mobileView;
        TextView tagView;
        RadioButton selectedView;
    }

    /**
     * A non-static inner class, so each instance is tied to an adapter instance; the adapter
     * creates them while parsing.
     */
    public class MobileInfo {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        private boolean currentMobile;

        public boolean getCurrentMobile() {
            return currentMobile;
        }

        public void setCurrentMobile(boolean currentMobile) {
            this.currentMobile = currentMobile;
        }

        private boolean selected;

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
