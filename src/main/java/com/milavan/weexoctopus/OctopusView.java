/*
 * Bare FrameLayout subclass that serves as the host view for OctopusComponent, which adds banner
 * children to it.
 */
package com.milavan.weexoctopus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OctopusView extends FrameLayout {

    public OctopusView(Context context) {
        super(context);
    }

    public OctopusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OctopusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
