package com.milavan.sdk.config.center.biz.uploader;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass; all behaviour comes from the support-library FileProvider.
 */
public class ApkFileProvider extends FileProvider {

}
