// Stand-in for the Phenix image library's request builder; into() loads through Picasso.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PhenixCreator {
    private final Phenix phenix;
    private final String url;
    private int placeholderResId;
    private Drawable errorDrawable;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    /** Size hint from the target view; Picasso decodes for the view's bounds already. */
    public PhenixCreator limitSize(ImageView view) {
        return this;
    }

    public PhenixCreator setImageStrategyInfo(Object strategyInfo) {
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    public PhenixTicket into(ImageView view) {
        if (view == null) {
            return new PhenixTicket(null, null);
        }
        Context context = phenix.applicationContext() != null ? phenix.applicationContext() : view.getContext();
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(url)) {
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            } else if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            }
            return new PhenixTicket(picasso, view);
        }
        String fixed = url.startsWith("//") ? "https:" + url : url;
        RequestCreator request = picasso.load(fixed);
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId);
        }
        if (errorDrawable != null) {
            request.error(errorDrawable);
        }
        request.into(view);
        return new PhenixTicket(picasso, view);
    }
}
