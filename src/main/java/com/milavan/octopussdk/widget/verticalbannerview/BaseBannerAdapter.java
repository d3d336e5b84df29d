package com.milavan.octopussdk.widget.verticalbannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a VerticalBannerView: makes the item views and binds one item to a view.
 */
public abstract class BaseBannerAdapter<T> {
    private final List<T> mDatas = new ArrayList<>();
    private VerticalBannerView mBannerView;

    public BaseBannerAdapter(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /** Replaces the items; the banner shown with this adapter starts over from the first. */
    public void setData(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        if (mBannerView != null) {
            mBannerView.onDataChanged();
        }
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    void attach(VerticalBannerView bannerView) {
        mBannerView = bannerView;
    }

    /** A new, empty item view. */
    public abstract View getView(VerticalBannerView parent);

    /** Shows the item in the view. */
    public abstract void setItem(View view, T data);
}
