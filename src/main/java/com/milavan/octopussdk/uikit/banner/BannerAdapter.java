/*
 * RecyclerView adapter that renders BannerModel rows as rounded banner images and opens a row's
 * link when it is clicked. Each row loads its image with Picasso when the URL starts with "http"
 * and shows a bundled default drawable otherwise. A click opens forwardUrl through the SDK
 * navigator and sends a LinkOpened hit with the row's content and sub ids. setItems swaps the
 * whole list and redraws every row.
 */
package com.milavan.octopussdk.uikit.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.octopussdk.INavigator;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.SimpleViewHolder> {

    /**
     * Starts as an empty list so the adapter can be bound before setItems is called. Lists passed
     * in are kept by reference, not copied.
     */
    private List<BannerModel> mItems = new ArrayList<>();
    private final Context mContext;

    public BannerAdapter(Context context) {
        mContext = context;
    }

    public BannerAdapter(Context context, List<BannerModel> items) {
        mContext = context;
        mItems = items;
    }

    public void setItems(List<BannerModel> items) {
        this.mItems = items;
        // notifyDataSetChanged rebinds every row because no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public BannerAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, viewGroup, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerAdapter.SimpleViewHolder holder, int position) {

        final BannerModel bannerModel = mItems.get(position);
        if (bannerModel != null) {
            String imgUrl = bannerModel.imgUrl;
            // An https URL is loaded remotely, while a null value or a relative path such as
            // "img/a.png" shows banner_default.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                Picasso.with(mContext).load(imgUrl).into(holder.ivBanner);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.banner_default);
                holder.ivBanner.setImageDrawable(drawable);
            }
        }
        // The listener is bound even when the model is null, and a click on such a row does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerModel == null) {
                    return;
                }

                INavigator navigator = Octopus.getInstance().getNavigator();
                if (navigator != null && !TextUtils.isEmpty(bannerModel.forwardUrl)) {
                    navigator.open(bannerModel.forwardUrl);
                }

                // The hit is sent even when no navigator is set or forwardUrl is empty, so it
                // counts clicks rather than completed opens.
                IOctopusLog log = Octopus.getInstance().getOctopusLog();
                if (log != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("content_id", bannerModel.contentId);
                    params.put("sub_id", bannerModel.subId);
                    log.hit("CNOctopus", "Octous-Content-LinkOpened", params);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(mItems) ? 0 : mItems.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final RatioRoundedImageView ivBanner;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // ivBanner is a RatioRoundedImageView, so each row's height follows its width.
            ivBanner = itemView.findViewById(R.id.iv_banner);
        }
    }

}
