/*
 * Holds one encoding rule that decides whether a long URL can be shortened and how. The match key
 * is getUrl(), the domain followed by the uri. "id" rules use that key as a plain substring and
 * "pattern" rules use it as a regular expression; idName, stringformat and paramkeys then drive
 * URLHandler.encodeURL.
 */
package com.taobao.wireless.tbShortUrl.entity;

import java.util.regex.Pattern;

/**
 * url编码实体
 */
public class EncodeEntity {

	private String domain;
	private String uri;
	private String type;
	private String idName;
	private String converName;
	private String stringformat;
	private String[] paramkeys;
	private String url;

	private Pattern matchPattern = null;

	public EncodeEntity(String domain, String uri, String type, String idName, String stringformat, String[] paramkeys) {
		this.domain = domain;
		this.uri = uri;
		this.type = type;
		this.idName = idName;
		this.stringformat = stringformat;
		this.paramkeys = paramkeys;
		// type must be non-null here. Only pattern rules get a compiled pattern at construction;
		// id rules compile one lazily, and only when isPatternMatch is called.
		if (this.type.equalsIgnoreCase("pattern")) {
			this.matchPattern = Pattern.compile(getUrl());
		}
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Without a domain the uri alone is the key, so rules built with a null domain carry the host
	 * inside the uri.
	 */
	public String getUrl() {
		if (domain == null)
			return uri;
		return domain + uri;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

	public String getStringformat() {
		return stringformat;
	}

	public void setStringformat(String stringformat) {
		this.stringformat = stringformat;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getConverName() {
		return converName;
	}

	public void setConverName(String converName) {
		this.converName = converName;
	}

	public String[] getParamkeys() {
		return paramkeys;
	}

	public void setParamkeys(String[] paramkeys) {
		this.paramkeys = paramkeys;
	}

	public Pattern getMatchPattern() {
		return matchPattern;
	}

	public boolean isPatternMatch(String id) {
		if (id == null || id == "")
			return false;
		if (this.matchPattern == null)
			this.matchPattern = Pattern.compile(getUrl());

		if (this.matchPattern.matcher(id).find()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断url是否与该实体匹配
	 * @param id
	 * @return
	 */
	public boolean isUrlMatch(String id) {
		// isPatternMatch accepts a match anywhere via find(), but here pattern rules must match
		// the whole id with matches().
		if (id == null || id == "")
			return false;
		if (this.type.equalsIgnoreCase("id")) {
			if (id.indexOf(getUrl()) >= 0)
				return true;
			else
				return false;
		} else {
			if (this.matchPattern == null)
				this.matchPattern = Pattern.compile(getUrl());

			if (this.matchPattern.matcher(id).matches()) {
				return true;
			}
			return false;
		}
	}

}
