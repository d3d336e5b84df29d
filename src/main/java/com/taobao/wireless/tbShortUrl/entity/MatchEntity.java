/*
 * Pairs a source regular expression with a type and an item value, and tests URLs against the
 * expression. A src value given to the constructor or to setSrc is compiled at once, so an invalid
 * expression throws there.
 */
package com.taobao.wireless.tbShortUrl.entity;

import java.util.regex.Pattern;

/**
 * 匹配实体
 */
public class MatchEntity {
	private String src;
	private String type;
	private String item;
	private Pattern urlPattern = null;

	/**
	 * 构造函数
	 */
	public MatchEntity() {
	}

	/**
	 * 构造函数
	 * @param src
	 * @param type
	 * @param item
	 */
	public MatchEntity(String src, String type, String item) {
		super();
		this.src = src;
		this.type = type;
		this.item = item;
		if (src != null && src != "")
			this.urlPattern = Pattern.compile(src);
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
		if (src != null && src != "")
			this.urlPattern = Pattern.compile(src);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItemShortUrl(String url) {
		return null;
	}

	public String getItemSrctUrl(String url) {
		return null;
	}

	/**
	 * url是否匹配
	 * @param url
	 * @return
	 */
	public boolean isUrlMatch(String url) {
		if (url == null || url == "")
			return false;
		// find() accepts the pattern anywhere in the URL, not only as a full match.
		if (this.urlPattern.matcher(url).find()) {
			return true;
		}
		return false;
	}

	/**
	 * Blank means src or item is missing; type is not checked.
	 */
	public boolean isEntityBlank() {
		if (this.src == null || this.src == "")
			return true;
		if (this.item == null || this.item == "")
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "MatchEntity [src=" + src + ", type=" + type + ", item=" + item + "]";
	}
}
