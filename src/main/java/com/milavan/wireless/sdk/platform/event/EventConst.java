/*
 * String key constants for an event's id, source, type, payload and target fields.
 */
package com.milavan.wireless.sdk.platform.event;

/**
 * @描述：常量
 */

public class EventConst {

	public static final String EVENT_ID = "eventId";

	public static final String FROM = "from";
	public static final String TYPE2 = "type2";
	public static final String DATA = "data";
	
	public static final String TO = "to";
}
