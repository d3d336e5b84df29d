/*
 * Plain holder for preview data: a list of image URL strings and an int named current.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import java.util.ArrayList;

/**
 * 预览图片
 */
public class PreviewImageParams {

    public ArrayList<String> urls;

    public int current;

}
