package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

/**
 * Adds the "picture from gallery" entry.
 */
public class ImageFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        return new ImageFeature(BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_feature_image));
    }
}
