/*
 * Shows a list of badge devices in an Android list view, one row per device with its name and
 * address. getCount and getItem read the list given to the constructor, and getView fills a
 * badge_item row from the item at that position.
 */
package com.milavan.wireless.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valritor.lib.badge.BadgeDevBaseInfo;

import com.milavan.wireless.iot.R;

import java.util.List;

public class BadgeAdapter extends BaseAdapter {

    private List<BadgeDevBaseInfo> badges;

    private LayoutInflater layoutInflater;

    public BadgeAdapter(Context context, List<BadgeDevBaseInfo> data) {
        this.badges = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return badges == null ? 0 : badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges == null ? null : badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new layout is inflated only when the list view passes no old row to
        // reuse.
        if (null == convertView) convertView = layoutInflater.inflate(R.layout.badge_item, null);
        BadgeDevBaseInfo badgeDevBaseInfo = (BadgeDevBaseInfo) getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.name);
        TextView tvMAC = (TextView) convertView.findViewById(R.id.mac);
        tvName.setText(badgeDevBaseInfo.getName());
        tvMAC.setText(badgeDevBaseInfo.getAddr());
        return convertView;
    }
}
