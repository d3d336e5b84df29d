/* Stand-in for the Unicorn (Weex 2) renderer: the parent of a native view drawn into a texture of the engine.
 * The engine is not in this build: the view is laid out as a plain child, and the texture only keeps its size. */
package io.unicorn.plugin.platform;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.view.TextureRegistry;

class PlatformViewWrapper extends FrameLayout {
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final String viewTag;
    private AndroidTouchProcessor touchProcessor;
    private int bufferWidth;
    private int bufferHeight;

    PlatformViewWrapper(Context context, TextureRegistry.SurfaceTextureEntry textureEntry, String viewTag) {
        super(context);
        this.textureEntry = textureEntry;
        this.viewTag = viewTag;
    }

    void setTouchProcessor(AndroidTouchProcessor touchProcessor) {
        this.touchProcessor = touchProcessor;
    }

    /** Sizes the texture the view is drawn into, in physical pixels. */
    void setBufferSize(int width, int height) {
        bufferWidth = width;
        bufferHeight = height;
        SurfaceTexture texture = textureEntry.surfaceTexture();
        if (texture != null) {
            texture.setDefaultBufferSize(width, height);
        }
    }

    int getBufferWidth() {
        return bufferWidth;
    }

    int getBufferHeight() {
        return bufferHeight;
    }

    /** Places the wrapper at (left, top), in physical pixels. */
    void readyToDisplay(FlutterMutatorsStack mutatorsStack, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    void invalidateSurface() {
        invalidate();
    }

    void release() {
        textureEntry.release();
    }

    void unsetOnDescendantFocusChangeListener() {
    }
}
