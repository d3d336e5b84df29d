package com.taobao.wireless.tbShortUrl.entity;

/**
 * One conversion: the source URL, the mode used and the resulting URL (the source when nothing
 * matched).
 */
public class CodeResult {
	private String srcUrl;
	private Integer parseType;
	private String itemUrl;

	public CodeResult(String srcUrl, Integer parseType, String itemUrl) {
		this.srcUrl = srcUrl;
		this.parseType = parseType;
		this.itemUrl = itemUrl;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public Integer getParseType() {
		return parseType;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	@Override
	public String toString() {
		return "CodeResult{srcUrl=" + srcUrl + ", parseType=" + parseType + ", itemUrl=" + itemUrl + "}";
	}
}
