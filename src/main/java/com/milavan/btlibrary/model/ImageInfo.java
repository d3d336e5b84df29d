package com.milavan.btlibrary.model;

/**
 * An image handed to CNPrinterNative.getImageData (which does not read it).
 */
public class ImageInfo {
}
