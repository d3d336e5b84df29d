package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.multimedia.img.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.widget.SnapshotResult;

/**
 * Stand-in for the media module's take-picture flow over the camera (a device host): the camera
 * takes a JPEG, the subclass processes it, and the helpers decode, turn, save and report the
 * result to the listener on the caller's looper.
 */
public abstract class TakePictureProcessor {

    protected abstract void doPictureProcess(Camera camera, Handler targetHandler,
            SightCameraView.TakePictureListener pictureListener, byte[] originalData, CameraParams parameters,
            Camera.Size pictureSize, int orientation, APTakePictureOption option, Rect resBound);

    private static Handler handlerOf(Looper looper) {
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void takePicture(final Camera camera, int cameraId, final SightCameraView.TakePictureListener l,
            Looper callbackLooper, final CameraParams params, final APTakePictureOption option, final Rect rect) {
        final Handler handler = handlerOf(callbackLooper);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        final int orientation = info.orientation;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                doPictureProcess(c, handler, l, data, params, c.getParameters().getPictureSize(), orientation,
                        option, rect);
            }
        });
    }

    /** A snapshot is the preview frame already grabbed: it is handed back as the picture's bitmap. */
    public void snapshot(Camera camera, int cameraId, SightCameraView.TakePictureListener l, Looper callbackLooper,
            CameraParams params, APTakePictureOption option, Rect rect, SnapshotResult snapshotResult) {
        Handler handler = handlerOf(callbackLooper);
        if (snapshotResult == null || snapshotResult.bitmap == null) {
            notifyProcessPictureError(handler, l, 1, null);
            return;
        }
        notifyTakenPictureBitmap(cropBitmap(option, snapshotResult.bitmap, 0, rect), handler, l, 0, null);
    }

    protected void notifyProcessPictureError(Handler handler, final SightCameraView.TakePictureListener l,
            final int error, final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPictureProcessError(error, data);
            }
        });
    }

    protected void notifyTakenPictureData(final byte[] data, final Camera camera, Handler handler,
            final SightCameraView.TakePictureListener l, Camera.Size size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPictureTaken(data, camera);
            }
        });
    }

    protected void notifyTakenPictureBitmap(final Bitmap bitmap, Handler handler,
            final SightCameraView.TakePictureListener l, final int orientation, byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPictureProcessBitmap(bitmap, orientation);
            }
        });
    }

    protected void notifyProcessFinished(final String path, final ImageInfo info, Handler handler,
            final SightCameraView.TakePictureListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPictureProcessFinish(path, info.width, info.height, 0);
            }
        });
    }

    /** The JPEG decoded; width and height are the picture size the camera reported. */
    protected Bitmap obtainBitmap(byte[] data, int width, int height, APTakePictureOption option) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The camera already delivers the picture size asked for, so the bitmap is kept as it is. */
    protected Bitmap convertPicture(Bitmap bitmap, byte[] data, Camera.Size size, CameraParams params) {
        return bitmap;
    }

    /** The bitmap turned upright by the orientation, and cut to the bound when one is given. */
    protected Bitmap cropBitmap(APTakePictureOption option, Bitmap bitmap, int orientation, Rect bound) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap upright = orientation % 360 == 0 ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bound == null || bound.isEmpty()) {
            return upright;
        }
        Rect cut = new Rect(bound);
        if (!cut.intersect(0, 0, upright.getWidth(), upright.getHeight())) {
            return upright;
        }
        return Bitmap.createBitmap(upright, cut.left, cut.top, cut.width(), cut.height());
    }

    /** Saves the upright picture as a JPEG in the cache folder; its path, or null when writing fails. */
    protected String savePicture(Bitmap bitmap, int orientation, Point outSize, CameraParams params,
            APTakePictureOption option, Rect bound) {
        Bitmap picture = cropBitmap(option, bitmap, orientation, bound);
        File file = new File(AppUtils.getApplicationContext().getCacheDir(),
                "picture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (outSize != null) {
            outSize.set(picture.getWidth(), picture.getHeight());
        }
        return file.getAbsolutePath();
    }
}
