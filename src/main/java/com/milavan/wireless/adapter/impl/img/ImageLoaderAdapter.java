package com.milavan.wireless.adapter.impl.img;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavan.wireless.adapter.img.IImageAdapter;

/**
 * Image adapter that loads with Glide; an empty address clears the view.
 */
public class ImageLoaderAdapter implements IImageAdapter {

    @Override
    public void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
