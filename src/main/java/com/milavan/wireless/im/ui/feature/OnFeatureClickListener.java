package com.milavan.wireless.im.ui.feature;

import android.view.View;

/**
 * A tapped feature item.
 */
public interface OnFeatureClickListener {

    void onClick(FeatureContext context, View v);
}
