/*
 * Declares static native entry points for a USB video device and for converting YUV frame buffers.
 * Every native is static synchronized, so all calls are serialized on the class lock.
 */
package com.dravelin.ali.matching;

import android.content.Context;

public class UvcInputAPI {
	/**
	 * Starts true; nothing in this class changes it.
	 */
	public static boolean isSoLoaded = true;

	public native static synchronized int UVCInit(Context context, String usbNode);

	public native static synchronized int UVCRun();

	public native static synchronized int UVCCmd();

	public native static synchronized int UVCGetFrame(byte[] frameYuv);

	public native static synchronized int UVCStop();

	public native static synchronized int RGB565toGray(byte[] inImgYuv, byte[] grayImg, int iw, int ih);

	public native static synchronized int UVCYuvtoBGR(int w, int h, byte[] src, byte[] dst);

	public native static synchronized int UVCYuvtoRgb(int w, int h, byte[] src, byte[] dst);
	/**
	 * Returns the native result, or 8 if the call throws, such as an UnsatisfiedLinkError when no
	 * loaded library provides the method.
	 */
	public static int UVCYuvFlip_Safe(int w, int h, byte[] yuv) {
		try {
			return UVCYuvFlip(w, h, yuv);
		} catch (Throwable e) {
			// native call failed; fall back to the error code below
		}
		return 8;
	}
	public native static synchronized int UVCYuvFlip(int w, int h, byte[] yuv);

	/**
	 * Same fallback as the flip wrapper; mode and UL pass through unchanged.
	 */
	public static int UVCYuvSPMirror_Safe(int w, int h, byte[] yuv, int mode, int UL) {
		try {
			return UVCYuvSPMirror(w,h,yuv,mode,UL);
		} catch (Throwable e) {
			// native call failed; fall back to the error code below
		}
		return 8;
	}
	public native static synchronized int UVCYuvSPMirror(int w, int h, byte[] yuv, int mode, int UL);
}
