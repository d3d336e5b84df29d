// Stand-in for the UI kit's ImageView that loads its image from a URL (through Phenix).
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

public class TUrlImageView extends ImageView {
    private int placeHoldResId;
    private String imageUrl;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        Phenix.instance().load(url).placeholder(placeHoldResId).into(this);
    }
}
