/*
 * Binds one guide image per page and puts a button on the last page only. Pressing that button
 * stores the "map_guide" preference as true, opens the delivery map through the SDK entry point
 * and closes the hosting activity.
 */
package com.milavan.sdk.guide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;

import java.util.List;

public class MapGuideAdapter extends RecyclerView.Adapter<MapGuideAdapter.SimpleViewHolder> {
    private List<Integer> mImgResList;
    /**
     * Typed as an Activity rather than a plain Context because the button handler calls finish()
     * on it.
     */
    private Activity mContext;
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public Button btn;
        public SimpleViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.image);
            btn = (Button) view.findViewById(R.id.btn);
        }
    }

    public MapGuideAdapter(Activity context,List<Integer> list) {
        this.mImgResList = list;
        mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cn_item_guide_map,parent,false);
        return new SimpleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final Integer resId = mImgResList.get(position);
        // Ids of zero or less leave the image view as it was.
        if(resId > 0){
            holder.img.setImageResource(resId);
        }
        // With four images, only position 3 gets the button.
        if(position == mImgResList.size() - 1){
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtils.putBoolean("map_guide",true);
                    CNCourierSDK.instance().navigateToDeliveryMap(mContext);
                    mContext.finish();
                }
            });
        }
        else{
            // A recycled holder may come from the last page, so the button must be hidden here or
            // it would appear on other pages.
            holder.btn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImgResList.size();
    }
}
