package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image URL into an ImageView (through Glide), optionally at a fixed square size. */
public class SimpleImageLoader {
    private static volatile SimpleImageLoader instance;
    private final Context context;

    private SimpleImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SimpleImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleImageLoader.class) {
                if (instance == null) {
                    instance = new SimpleImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public void displayImage(String url, ImageView imageView, int size) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).override(size, size).into(imageView);
    }
}
