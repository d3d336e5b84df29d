/*
 * A Surface over a SurfaceTexture that forwards each frame-available callback to a native method,
 * together with a stored context value, width and height. The setters should run before frames
 * arrive; until then native code receives context 0 and a size of 0 by 0. SetData and SetRenderCtx
 * both write the same context field, so the last call wins.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;

public class SurfaceWrap extends Surface {

    private long mRenderCtx = 0;
    private int mWidth;
    private int mHeight;

    public SurfaceWrap(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
        LogUtils.b("MediacodecWrap", "[SurfaceWrap]SurfaceWrap <init>, surfaceTexture=" + surfaceTexture);
        // The listener reads the fields at callback time, so values set after construction are the
        // ones passed on.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
                notifyFrameAvailable(mRenderCtx, mWidth, mHeight);
            }
        });
    }


    /**
     * The int is widened to long and replaces any value set by SetRenderCtx.
     */
    public void SetData(int r) {
        LogUtils.b("MediacodecWrap", "[SurfaceWrap]setData, tag=" + r);
        this.mRenderCtx = r;
    }

    public void SetWidth(int w) {
        LogUtils.b("MediacodecWrap", "[SurfaceWrap]setWidth, width=" + w);
        this.mWidth = w;
    }

    public void SetHeight(int h) {
        LogUtils.b("MediacodecWrap", "[SurfaceWrap]setHeight, height=" + h);
        this.mHeight = h;
    }

    public void SetRenderCtx(long ctx) {
        LogUtils.b("MediacodecWrap", "[SurfaceWrap]setRenderCtx, ctx=" + ctx);
        this.mRenderCtx = ctx;
    }

    @Override
    public void release() {
        super.release();
        LogUtils.b("MediacodecWrap", "[SurfaceWrap] release() called");
    }

    @Override
    public String toString() {
        return "[SurfaceWrap]toString={" + super.toString() + "}";
    }

    /**
     * Implemented in native code; the arguments are passed in the order context, width, height.
     */
    native void notifyFrameAvailable(long ctx, int width, int heitht);
}
