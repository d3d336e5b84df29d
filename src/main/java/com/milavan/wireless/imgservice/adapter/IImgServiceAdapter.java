package com.milavan.wireless.imgservice.adapter;

import android.widget.ImageView;

import com.previewlibrary.loader.MySimpleTarget;

/**
 * What the app gives the hybrid image provider: its image loader (show, show animated, download)
 * and the authority of its FileProvider for camera output.
 */
public interface IImgServiceAdapter {
    void displayImage(String tag, ImageView iv, MySimpleTarget mySimpleTarget);

    void displayGifImage(String tag, ImageView iv, MySimpleTarget mySimpleTarget);

    void downloadBitmap(String tag, DownLoadCallback callback);

    String getFileProvider();
}
