/*
 * String constants for sharing: the Android package names of several share target apps, and the
 * file name used when a shared image is written to a temporary file.
 */
package com.milavan.wireless.adapter.impl.share.data;

/**
 * Define those constants in sharing
 */
public class ShareConstants {

    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    public static final String QQZONE_PACKAGE_NAME = "com.qzone";
    public static final String SINA_PACKAGE_NAME = "com.sina.weibo";

    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public static final String DINGTALK_PACKAGE_NAME = "com.alibaba.android.rimet";
    public static final String SHARE_IMAGE_FILE_NAME = "share_image_temp.png";


}
