/*
 * Base for response items, each of which decides whether its content is valid.
 */
package com.milavan.wireless.transfer.locus.accs.model.response;

public abstract class AccsBaseItem {

	/**
	 * 该item业务含义是否合法
	 */
	public abstract boolean isValid();
}
