/*
 * Supplies DinamicX with image views and image loading. buildView creates TUrlImageView instances.
 * setImage first swaps a known remote URL for its bundled asset, then loads it through the view's
 * own setImageUrl or, for other ImageView types, through Phenix directly.
 */
package com.milavan.cs.dynamicx.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TUrlImageViewDXImageViewImpl implements IDXWebImageInterface {
    @Override
    public ImageView buildView(Context context) {
        return new TUrlImageView(context);
    }

    @Override
    public void setImage(ImageView imageView, String url,
                         DXImageWidgetNode.ImageOption imageOption) {
        // 判断是否有本地存在的图片
        String replaceUrl = AssetImage.getAssetImage(url);
        // getAssetImage returns null for unlisted URLs, so in that case the original URL is kept.
        if (!TextUtils.isEmpty(replaceUrl)) {
            url = replaceUrl;
        }
        // Views not built by buildView fall back to a Phenix request, with size limited by the
        // target view and the option's placeholder applied when one is given.
        if (!(imageView instanceof TUrlImageView)) {
            if (imageOption == null) {
                Phenix.instance().load(url).limitSize(imageView).into(imageView);
            } else {
                Phenix.instance()
                        .load(url)
                        .limitSize(imageView)
                        .placeholder(imageOption.placeHolderResId)
                        .into(imageView);
            }
            return;
        }

        TUrlImageView urlImageView = (TUrlImageView) imageView;
        // Without an option, the view keeps whatever placeholder it already had.
        if (imageOption != null) {
            urlImageView.setPlaceHoldImageResId(imageOption.placeHolderResId);
        }

        urlImageView.setImageUrl(url);
    }
}
