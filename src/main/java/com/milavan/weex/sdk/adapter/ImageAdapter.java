/*
 * Weex image loader that resolves an image URL into one of four sources and loads it into an
 * ImageView with Picasso. setImage always hops to the UI thread first. It clears the image for an
 * empty URL and loads only once the view has positive layout width and height. parseUrl then
 * chooses the source from the URL prefix.
 */
package com.milavan.weex.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class ImageAdapter implements IWXImgLoaderAdapter {

    public static final String TAG = "ImageAdapter";
    private static final String PREFIX_HTTP = "//";
    private static final String PREFIX_DRAWABLE = "local://";


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "image url=" + url);
                // When the width or height is not positive, nothing happens and the view keeps
                // whatever it showed before.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                } else {
                    if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                        parseUrl(view, url);
                    }
                }
            }
        }, 0);
    }

    private void parseUrl(ImageView view, String url) {
        String temp = url;
        if (url.startsWith(PREFIX_HTTP)) {
            temp = "http:" + url;
            Picasso.with(WXEnvironment.getApplication()).load(temp).into(view);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Picasso.with(WXEnvironment.getApplication()).load(temp).into(view);
        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            temp = temp.replace(PREFIX_DRAWABLE, "");
            int dot = temp.lastIndexOf(".");
            temp = dot >= 0 ? temp.substring(0, dot) : temp;
            int resId = getDrawableId(temp);
            // Resource id 0 means no match, and then the view is left untouched.
            if (resId != 0) {
                Picasso.with(WXEnvironment.getApplication()).load(resId).into(view);
            }
        } else {
            // Any other string is treated as a local file path.
            Picasso.with(WXEnvironment.getApplication()).load(new File(temp)).into(view);
        }
    }

    /**
     * Looks the name up as a drawable in the application's own package and returns 0 when it is
     * missing or the lookup throws.
     */
    public int getDrawableId(String imageName) {
        Context ctx = WXEnvironment.getApplication();
        int resId = 0;
        try {
            resId = ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "drawable  not　found: name:+" + imageName + "！");
        }

        return resId;
    }


}
