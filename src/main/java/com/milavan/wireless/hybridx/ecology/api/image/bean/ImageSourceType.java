/*
 * Names the three string values the type field of ChooseImageParams may hold; ChooseImageParams
 * uses ALL as its default.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

public class ImageSourceType {
    //从相册选图
    public static final String ALBUM = "album";
    //拍照
    public static final String CAMERA = "camera";
    //相册或拍照，默认
    public static final String ALL = "all";
}
