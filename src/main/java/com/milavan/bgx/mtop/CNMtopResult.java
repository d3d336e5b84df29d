/*
 * Mutable carrier for one response, filled by CNMtopNetwork.parseResult and read by the parsers:
 * success flag, raw bytes, parsed JSON, trace id, and error code, message and domain. It starts as
 * a failure with empty error strings, empty JSON, and null bytes and trace id.
 */
package com.milavan.bgx.mtop;

import org.json.JSONObject;

public class CNMtopResult {

	public static final String BIZ_ERROR = "biz";
	public static final String NETWORK_ERROR = "network";
	
	private boolean success = false;
	
	private String traceId = null;

	private byte[] data;

	/**
	 * Starts non-null, so getDataJsonObject returns null only if null is set after the bytes.
	 */
	private JSONObject dataJsonObject = new JSONObject();

	private String errorCode = "";

	private String errorMsg = "";

	private String errorDomain = "";

	/**
	 * Ignored until response bytes are set, so setResponseData must be called first.
	 */
	public void setDataJsonObject(JSONObject dataObject) {
		if (this.data != null) {
			this.dataJsonObject = dataObject;
		}

	}

	public JSONObject getDataJsonObject() {
		return this.dataJsonObject;
	}

	/**
	 * 设置响应字节数据, 为null时忽略
	 * 
	 * @param data
	 */
	public void setResponseData(byte[] data) {
		if (data != null) {
			this.data = data;
		}
	}

	/**
	 * 获取响应字节数据
	 */
	public byte[] getResponseData() {
		return this.data;
	}

	/**
	 * 设置是否成功,默认不成功
	 * 
	 * @param success
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 是否成功
	 */
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * 设置业务返回码
	 * 
	 * @param ret
	 */
	public void setErrorCode(String ret) {
		// Accepts null, replacing the empty default; CNMtopDOParser treats null or empty alike
		// before adding its local error code.
		this.errorCode = ret;
	}

	/**
	 * 设置业务返回信息描述
	 * 
	 * @param msg
	 */
	public void setErrorMsg(String msg) {
		this.errorMsg = msg;
	}

	/**
	 * 设置错误类别, 分为业务错误和网络错误，位于CNMtopResult.BIZ_ERROR和CNMtopResult.NETWORK_ERROR
	 * 
	 * @param domain
	 */
	public void setErrorDomain(String domain) {
		this.errorDomain = domain;
	}

	/**
	 * 获取错误的返回码
	 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * 获取错误的返回信息
	 */
	public String getErrorMsg() {
		return this.errorMsg;
	}

	/**
	 * 获取错误类别, 分为业务错误和网络错误，位于CNMtopResult.BIZ_ERROR和CNMtopResult.NETWORK_ERROR
	 */
	public String getErrorDomain() {
		return this.errorDomain;
	}

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
