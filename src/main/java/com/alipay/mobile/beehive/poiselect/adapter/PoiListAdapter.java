package com.alipay.mobile.beehive.poiselect.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

/**
 * Rows of places: name (with the searched keyword marked), address and, when asked, the distance.
 * The adapter shows the caller's list itself, so the caller changes that list and notifies.
 */
public class PoiListAdapter extends BaseAdapter {
    private static final int KEYWORD_COLOR = 0xff108ee9;

    private final Context mContext;
    private final List<PoiItem> mItems;
    private final boolean mSelectable;
    private boolean mShowPoiDistance;
    private String mKeyword;
    private int mSelectedPosition = -1;

    public PoiListAdapter(Context context, List<PoiItem> items, boolean selectable) {
        mContext = context;
        mItems = items;
        mSelectable = selectable;
    }

    public void setShowPoiDistance(boolean showPoiDistance) {
        mShowPoiDistance = showPoiDistance;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /** Marks the row as chosen (selectable lists only); -1 marks none. */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_poi, parent, false);
        PoiItem poi = getItem(position);
        ((TextView) view.findViewById(R.id.poi_title)).setText(markKeyword(poi.getTitle()));
        ((TextView) view.findViewById(R.id.poi_snippet)).setText(poi.getSnippet());
        TextView distance = (TextView) view.findViewById(R.id.poi_distance);
        if (mShowPoiDistance && poi.getDistance() > 0) {
            distance.setVisibility(View.VISIBLE);
            distance.setText(formatDistance(poi.getDistance()));
        } else {
            distance.setVisibility(View.GONE);
        }
        view.findViewById(R.id.poi_selected).setVisibility(
                mSelectable && position == mSelectedPosition ? View.VISIBLE : View.GONE);
        return view;
    }

    private CharSequence markKeyword(String title) {
        if (title == null || TextUtils.isEmpty(mKeyword)) {
            return title;
        }
        int start = title.indexOf(mKeyword);
        if (start < 0) {
            return title;
        }
        SpannableString marked = new SpannableString(title);
        marked.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + mKeyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }

    /** 850 gives "850m"; 1500 gives "1.5km". */
    static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format(java.util.Locale.US, "%.1fkm", meters / 1000f);
    }
}
