package com.milavan.wireless.imgservice;

import com.previewlibrary.GPreviewActivity;

/**
 * The app's picture preview screen, opened by ImgService.previewImage.
 */
public class CustomPreviewActivity extends GPreviewActivity {
}
