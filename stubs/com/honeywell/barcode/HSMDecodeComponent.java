// Stand-in for the barcode decoder SDK's (com.honeywell) scan view: a frame that the camera
// manager fills with its preview layer when the view is made.
package com.honeywell.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.honeywell.camera.CameraManager;

public class HSMDecodeComponent extends FrameLayout {

    public HSMDecodeComponent(Context context) {
        this(context, null);
    }

    public HSMDecodeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        CameraManager.getInstance(context).reloadViews(this,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
