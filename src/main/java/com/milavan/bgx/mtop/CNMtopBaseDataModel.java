/*
 * Base response model whose success check reads the first ret entry, takes the text before the
 * first "::" and compares it to SUCCESS ignoring case, and whose getData always returns null.
 */
package com.milavan.bgx.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mtop网络结果的基础数据模型
 */
public class CNMtopBaseDataModel extends BaseOutDo {

	/**
	 * 判断obj是否为正确业务数据
	 * 
	 * @return <code>true</code>表示成功，<code>false</code>表示失败
	 */
	public boolean isSuccess() {
		String[] retValue = getRet();
		if (retValue != null && retValue.length > 0) {
			// Example: "SUCCESS::ok" splits to ["SUCCESS", "ok"] and returns true, while
			// "ERROR::x" returns false, as do a null or empty ret array.
			String[] ret = retValue[0].split("::");
			if (ret != null && ret.length > 0) {
				if (ret[0].equalsIgnoreCase("SUCCESS")) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * 获取BaseOutDo中Data对象
	 * 
	 * @return Object
	 */
	@Override
	public Object getData() {
		return null;
	}
}
