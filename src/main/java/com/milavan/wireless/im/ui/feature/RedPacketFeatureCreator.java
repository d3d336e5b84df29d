package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.milavan.wireless.im.ui.R;

/**
 * Adds the "red packet" entry, last in the board.
 */
public class RedPacketFeatureCreator implements FeatureFactory.FeatureCreator {

    @Override
    public FeatureItem onCreate(Activity activity) {
        return new RedPacketFeature(3, BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_feature_red_packet),
                activity.getString(R.string.im_feature_red_packet));
    }
}
