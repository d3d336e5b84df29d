/*
 * Binds one BannerModel page of the ConvenientBanner. initView looks up ivPost, and updateUI fills
 * it with the model's image through Picasso when the URL starts with "http", or with the bundled
 * default banner drawable otherwise.
 */
package com.milavan.octopussdk.uikit.banner;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milavan.octopussdk.R;
import com.milavan.octopussdk.widget.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

public class NetWorkImageHolderView extends Holder<BannerModel> {
    private ImageView ivPost;

    public NetWorkImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        ivPost = (ImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(BannerModel data) {
        // A null model leaves the view's current image unchanged.
        if(data!=null){
            if (!TextUtils.isEmpty(data.imgUrl) && data.imgUrl.startsWith("http")) {
                Picasso.with(ivPost.getContext()).load(data.imgUrl).into(ivPost);
            } else {
                Drawable drawable = ivPost.getContext().getResources().getDrawable(R.drawable.banner_default);
                ivPost.setImageDrawable(drawable);
            }
        }
    }
}
