package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Pages of full-size images for ViewImagePopWindow. An address may be http(s) or protocol-less
 * ("//host/..."), "file://" a local file, or "bitmap://...base64," inline data; a tap on an image
 * is reported to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private static final String PREFIX_FILE = "file://";
    private static final String PREFIX_BITMAP = "bitmap://";
    private static final String PREFIX_HTTP = "//";
    private static final String BASE_64_SEPARATOR = "base64,";

    public interface ImageClickListener {
        void onImageClick();
    }

    private final Context mContext;
    private String[] mImageUrls;
    private ImageClickListener mImageClickListener;

    public ImagePagerAdapter(Context context, String[] imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    public void setImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    public void updateData(String[] imageUrls) {
        mImageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageUrls == null ? 0 : mImageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick();
                }
            }
        });
        load(imageView, mImageUrls[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    private void load(ImageView view, String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith(PREFIX_FILE)) {
            Picasso.with(mContext).load(new File(url.substring(PREFIX_FILE.length()))).into(view);
        } else if (url.startsWith(PREFIX_BITMAP) && url.contains(BASE_64_SEPARATOR)) {
            byte[] data = Base64.decode(url.substring(url.indexOf(BASE_64_SEPARATOR) + BASE_64_SEPARATOR.length()), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            view.setImageBitmap(bitmap);
        } else if (url.startsWith(PREFIX_HTTP)) {
            Picasso.with(mContext).load("http:" + url).into(view);
        } else {
            Picasso.with(mContext).load(url).into(view);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
