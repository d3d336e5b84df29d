package com.alipay.android.phone.falcon.falconlooks;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

/**
 * Stand-in for the falcon-looks effect SDK's beauty/filter renderer (a GPU and native effect
 * engine). No effect is drawn: it keeps the type, filter, material and beauty switch it is given,
 * a frame drawn only opens and closes its output, and a photo handed in comes back unchanged
 * through the callback as the processed photo.
 */
public class BeautyRenderer implements Renderer {
    public static final int TYPE_VIDEO = 1;

    private final FalconCallback callback;
    private int type;
    private int filter;
    private String materialPath;
    private boolean beautyOn;
    private boolean takingPicture;
    private int frameWidth;
    private int frameHeight;
    private boolean realized;
    private int inputTexture;
    private RenderOutput output;

    public BeautyRenderer(AssetManager assets, FalconCallback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }

    /** A camera frame for face detection; with no detector there is no result to report. */
    public void setYUVFrame(byte[] data, int width, int height, int orientation) {
        frameWidth = width;
        frameHeight = height;
    }

    public void clickTakePicBtn(boolean click) {
        takingPicture = click;
    }

    /** The still photo to apply the effects to; it is returned as it is. */
    public void setPhoto(Bitmap photo) {
        takingPicture = false;
        if (callback != null) {
            callback.onBitmapResult(photo);
        }
    }

    public void realize(int mode) {
        realized = true;
    }

    public void unrealize() {
        realized = false;
    }

    public void setInputTexture(int texture) {
        inputTexture = texture;
    }

    public void setInputSize(int width, int height, android.graphics.Rect rect) {
        frameWidth = width;
        frameHeight = height;
    }

    public void setInputTransform(float[] transform) {
    }

    public void updateProgress(int beautyValue) {
    }

    public void setRenderOutput(RenderOutput output) {
        this.output = output;
    }

    /** Draws the frame with the effects to the screen output. */
    public void chartlet() {
        if (realized && output != null) {
            output.beginFrame();
            output.endFrame();
        }
    }

    /** Draws the frame with the effects to the encoder output. */
    public void chartlet2() {
        chartlet();
    }
}
