package com.previewlibrary;

import android.os.Parcelable;

/** Stand-in for the preview-gallery library's picture entry: one picture's address, handed to the preview screen. */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
