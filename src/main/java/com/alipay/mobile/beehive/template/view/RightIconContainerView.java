/*
 * Shows up to two icons side by side, each given as a Drawable or as an image path String;
 * MessagePopMenu's rows feed it from an item's extInfo. Every constructor inflates
 * view_right_icon_container and caches both image views. Both setters go through setIconView.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class RightIconContainerView extends RelativeLayout {

    /**
     * Log tag, also passed as the caller name when an icon is loaded from a String.
     */
    private static final String TAG = RightIconContainerView.class.getSimpleName();

    private ImageView leftIconImageView;

    private ImageView rightIconImageView;

    public RightIconContainerView(Context context) {
        super(context);
        init(context);
    }

    public RightIconContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RightIconContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_right_icon_container, this, true);
        leftIconImageView = (ImageView) findViewById(R.id.container_left_icon);
        rightIconImageView = (ImageView) findViewById(R.id.container_right_icon);
    }

    public void setLeftIconImage(Object model) {
       setIconView( leftIconImageView,model);
    }

    public void setRightIconImage(Object model) {
        setIconView( rightIconImageView,model);
    }

    /**
     * Null hides the icon with INVISIBLE, which keeps its space. A Drawable is set directly, and a
     * String is passed to the image service as the path with no placeholder drawable. Any other
     * type is hidden and a warning is logged.
     */
    private void setIconView(ImageView iconView ,Object model){
        if (model == null ) {
            iconView.setVisibility(View.INVISIBLE);
            return;
        }else{
            if (model instanceof Drawable) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable((Drawable)model);
            } else if (model instanceof String) {
                iconView.setVisibility(View.VISIBLE);
                //load from url
                getImageService().loadImage((String)model, iconView, null, TAG);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                LoggerFactory.getTraceLogger().warn(TAG, "Message pop icon is not a drawable or url");
            }
        }

    }

    /**
     * Fetched from the launcher's micro application context each time an icon is loaded from a
     * String.
     */
    private MultimediaImageService getImageService() {
        return (MultimediaImageService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
    }
}
