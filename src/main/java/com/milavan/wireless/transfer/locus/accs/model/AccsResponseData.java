/*
 * Incoming response with a type code, an argument string and business JSON, read only through
 * getters here.
 */
package com.milavan.wireless.transfer.locus.accs.model;

import com.milavan.wireless.locus.util.StringUtils;

public class AccsResponseData {

	private int type;
	private String arg;
	private String bizJson;

	/*
	 * 映射请求类型,如 CMD,DATA, 具体值见AccsConstants
	 */
	public int getType() {
		return type;
	}

	public String getArg() {
		return arg;
	}

	/*
	 * 业务数据
	 */
	public String getBizJson() {
		return bizJson;
	}

	public int getArgInteger() {
		// A blank or non-numeric arg gives -1, so "12" yields 12 and "abc" yields -1, the same as
		// an arg of "-1".
		if (StringUtils.isBlank(getArg())) {
			return -1;
		}
		try {
			return Integer.parseInt(getArg());
		} catch (Exception e) {

		}
		return -1;
	}
}
