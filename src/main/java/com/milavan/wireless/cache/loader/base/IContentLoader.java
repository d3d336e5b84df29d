/*
 * Fetches content for a URL and passes the resulting string to an Action.
 */
package com.milavan.wireless.cache.loader.base;

public interface IContentLoader {
	public void featchContent(String url,Action<String> action);
}
