/*
 * Lists three deployment environments, each with an int code and a description. isOnline,
 * isPreOnline and isDaily compare codes rather than identity. setCode and setDesc change the
 * shared constant for the whole process, which affects those checks.
 */
package com.milavan.config;

public enum HybridEnv {

	/**
	 *
	 * 线上请传 ONLINE, 预发, 传 PRE_ONLINE, 日常, 传DAILY
	 */
	ONLINE(0, "线上"),
	PRE_ONLINE(1, "预发"),
	DAILY(2, "日常");

	public boolean isOnline() {
		return code == ONLINE.code;
	}

	public boolean isPreOnline() {
		return code == PRE_ONLINE.code;
	}

	public boolean isDaily() {
		return code == DAILY.code;
	}


	HybridEnv(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	private int code;
	private String desc;

	public int getCode() {
		return code;
	}

	public HybridEnv setCode(int code) {
		this.code = code;
		return this;
	}

	public String getDesc() {
		return desc;
	}

	public HybridEnv setDesc(String desc) {
		this.desc = desc;
		return this;
	}
}
