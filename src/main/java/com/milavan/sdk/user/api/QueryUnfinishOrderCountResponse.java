/*
 * Reply for QueryUnfinishOrderCountParam holding one integer, which stays 0 when not set.
 */
package com.milavan.sdk.user.api;

public class QueryUnfinishOrderCountResponse {
	public int count;
}
