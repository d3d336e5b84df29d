/*
 * Loads images for Weex image views by choosing a source from the address prefix, then handing it
 * to Picasso or decoding inline Base64 data itself. setImage posts the work to the UI thread,
 * where an empty address clears the view and a view without a fixed positive width and height is
 * left untouched. parseUrl then picks the branch, and getDrawableId turns a local name into a
 * drawable id of the app's own package.
 */
package com.milavan.sdk.common.weex.extend.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.one.hybrid.common.utils.Base64;
import com.milavan.sdk.common.util.Log;
import com.squareup.picasso.Picasso;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

/**
 * @apiNote Weex 图片适配器.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    public static final String TAG = "ImageAdapter";
    public static final String PREFIX_BITMAP = "bitmap://";
    public static final String PREFIX_FILE = "file://";
    private static final String PREFIX_DRAWABLE = "local://";
    private static final String PREFIX_HTTP = "//";

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it touches the view; an empty or null address
                // clears the current bitmap instead of loading anything.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                // 仅在宽高都已固定时加载图片
                if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                    // Layout sizes of MATCH_PARENT (-1) or WRAP_CONTENT (-2) fail the test above,
                    // so those views keep whatever image they already had.
                    parseUrl(view, url);
                }
            }
        }, 0);
    }

    /**
     * @apiNote 解析图片路径.
     * @param view 图片容器
     * @param url 图片地址
     */
    private void parseUrl(ImageView view, String url) {
        Uri oUrl = Uri.parse(url);
        if (url.startsWith(PREFIX_HTTP)) {
            // A protocol-relative address is completed with plain http: the loaded address is
            // "http:" followed by the original text.
            String newUrl = "http:" + url;
            Picasso.with(WXEnvironment.getApplication()).load(newUrl).into(view);

        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Picasso.with(WXEnvironment.getApplication()).load(url).into(view);

        } else if (url.startsWith(PREFIX_DRAWABLE)) {
            String drawableName = url.replace(PREFIX_DRAWABLE, "");
            int dot = drawableName.lastIndexOf(".");
            String name = dot >= 0 ? drawableName.substring(0, dot) : drawableName;
            int resId = getDrawableId(name);
            if (resId != 0) {
                Picasso.with(WXEnvironment.getApplication()).load(resId).into(view);
            }

        } else if (url.startsWith(PREFIX_FILE)) {
            String filePath = url.replace(PREFIX_FILE, "");
            Picasso.with(WXEnvironment.getApplication()).load(new File(filePath)).into(view);

        } else if (url.startsWith(PREFIX_BITMAP)) {

            // Expects "...base64,<data>"; without that marker parse has one element and no image
            // is shown.
            String[] parse = url.split("base64,");
            Bitmap bitmap = parse.length > 1 ? Base64.stringtoBitmap(parse[1]) : null;
            view.setImageBitmap(bitmap);

        } else {
            // Any address that matched no prefix is treated as a bare file-system path.
            Picasso.with(WXEnvironment.getApplication()).load(new File(url)).into(view);
        }
    }

    /**
     * @apiNote 获取插件内 drawable 资源 id
     * @param resName 资源名
     * @return 资源 id，找不到时为 0
     */
    public int getDrawableId(String resName) {
        // getIdentifier yields 0 when no drawable of that name exists in the app's package, and a
        // thrown exception also leaves 0; parseUrl skips loading on 0.
        int resId = 0;
        Context context = WXEnvironment.getApplication();
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            resId = resources.getIdentifier(resName, "drawable", packageName);
        } catch (Exception ignore) {
            Log.e(TAG, "drawable  not\u3000found: name:+" + resName + "\uff01");
        }
        return resId;
    }

}
