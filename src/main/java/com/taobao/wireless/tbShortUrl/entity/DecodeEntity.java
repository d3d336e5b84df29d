/*
 * Holds one decoding rule: a regular expression that recognises a short URI, the rule type, a
 * comma-separated list of group references and the format string that rebuilds the long URL. The
 * pattern is compiled once from shortUri, and isPatternMatch reuses it.
 */
package com.taobao.wireless.tbShortUrl.entity;

import java.util.regex.Pattern;

/**
 * url解码实体
 */
public class DecodeEntity {
	
	private String shortUri;
	private String type;
	private String idName;
	private String stringformat;
	private Pattern matchPattern = null;
	
	/**
	 * 构造函数，初始化url解码实体
	 * @param shortUri
	 * @param type
	 * @param idName
	 * @param stringformat
	 */
	public DecodeEntity(String shortUri,String type,String idName,String stringformat) {
		this.shortUri = shortUri;
		this.type=type;
		this.idName=idName;
		this.stringformat=stringformat;
		// The pattern is compiled eagerly, so an invalid shortUri regex throws
		// PatternSyntaxException here. setShortUri does not recompile it later.
		this.matchPattern = Pattern.compile(shortUri);
	}
	public String getShortUri() {
		return shortUri;
	}
	public void setShortUri(String shortUri) {
		this.shortUri = shortUri;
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
	
	public Pattern getMatchPattern() {
		return matchPattern;
	}
	
	public boolean isPatternMatch(String id){
		if(id==null||id=="")
			return false;
		if(this.matchPattern==null)
			this.matchPattern = Pattern.compile(shortUri);
		
		if(this.matchPattern.matcher(id).find()){
			return true;
		}
		return false;
	}
}
