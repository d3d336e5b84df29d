/*
 * Base response shape; fastjson fills data, api and v from matching JSON keys.
 */
package com.milavan.mtop;

public class MtopResponse<T> {

	public T data;
	public String api;
	public String v;

}
