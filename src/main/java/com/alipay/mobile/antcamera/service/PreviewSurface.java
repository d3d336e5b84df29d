/*
 * Carries either a SurfaceHolder or a SurfaceTexture to AntCameraService.applySurface, which uses
 * the holder when it is non-null and otherwise the texture.
 */
package com.alipay.mobile.antcamera.service;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

final class PreviewSurface {
    private SurfaceHolder holder;
    private SurfaceTexture texture;

    public PreviewSurface(SurfaceHolder holder, SurfaceTexture texture) {
        this.holder = holder;
        this.texture = texture;
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    public SurfaceTexture getTexture() {
        return texture;
    }

    @Override
    public String toString() {
        // Used when startPreview logs the surface.
        return "ACSurfaceHolder{" +
                "mSurfaceHolder=" + holder +
                ", mSurfaceTexture=" + texture +
                '}';
    }
}
