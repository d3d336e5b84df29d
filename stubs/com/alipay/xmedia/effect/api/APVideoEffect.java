// Stand-in for the media SDK's video effect engine (a GPU renderer not in this build): it hands out
// the input texture the player draws into and keeps the frame size and the filter applied; it
// renders nothing over the container.
package com.alipay.xmedia.effect.api;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

public class APVideoEffect {
    private SurfaceTexture input;
    private int frameWidth;
    private int frameHeight;
    private APFilter filter;

    public void init(Context context) {
    }

    public void setViewContainer(ViewGroup container) {
    }

    public SurfaceTexture getInputSurfaceTexture() {
        if (input == null) {
            input = new SurfaceTexture(0);
        }
        return input;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void applyEffect(APFilter filter) {
        this.filter = filter;
    }

    public APFilter getAppliedFilter() {
        return filter;
    }

    public void release() {
        if (input != null) {
            input.release();
            input = null;
        }
    }
}
