/*
 * Supplies the OCR credentials from native code: the library is loaded once when the class
 * initializes, and both getters forward to native methods.
 */
package com.milavan.one.hybrid.common.module.guoguo.ocr;

public class CNSecurity implements AliYunOCR.IOCRKeyProvider {
	
	
	
	static {
		System.loadLibrary("milavan-security");
	}

	private native String getCourierKey();

	private native String getCourierSecret();

	@Override
	public String getKey() {
		return getCourierKey();
	}

	@Override
	public String getSecret() {
		return getCourierSecret();
	}
}
