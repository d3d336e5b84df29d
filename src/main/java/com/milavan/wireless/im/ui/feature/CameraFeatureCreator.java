package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

/**
 * Adds the "take a photo" entry, after the picture entry.
 */
public class CameraFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        return new CameraFeature(2, BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_feature_camera),
                activity.getString(R.string.im_feature_camera));
    }
}
