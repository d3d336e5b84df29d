/*
 * Custom RelativeLayout that, when built from XML with attributes, inflates the camera layout
 * resource into itself as its own child content.
 */
package com.milavan.wireless.sdk.uikit.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.milavan.wireless.sdk.uikit.R;

public class ViewfinderTaobaoView extends RelativeLayout {
    public ViewfinderTaobaoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_camera, this, true);
    }
}
