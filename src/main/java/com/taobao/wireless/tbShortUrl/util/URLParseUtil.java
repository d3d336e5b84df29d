/*
 * Static string helpers that cut a URL into its host, its path without query, and a map from
 * parameter name to value, using indexOf and substring rather than a URL parser. getURLParams
 * takes the text after the first "?" and gives it to parseUrlParam, which cuts on "&" and lets
 * addParam split each piece at its first "=".
 */
package com.taobao.wireless.tbShortUrl.util;

import java.util.HashMap;
import java.util.Map;

/**
 * URL 链接解析工具
 *
 */
public class URLParseUtil {

	/**
	 * Example: "a=1&b=2#x" gives addParam("a=1") and addParam("b=2#x"), so the map is {a=1, b=2}.
	 * The piece after the last "&" is always added, so a trailing "&" adds an empty key with a
	 * null value.
	 */
	private static Map<String,String> parseUrlParam(String paramStr){
		Map<String,String> paraMap = new HashMap<String, String>();
		
		int beginIndex=0;
		int paramIndex=paramStr.indexOf("&");
		while(paramIndex>=0){
			addParam(paramStr.substring(beginIndex, paramIndex),paraMap);
			beginIndex=paramIndex+1;
			paramIndex=paramStr.indexOf("&",beginIndex);
		}
		
		addParam(paramStr.substring(beginIndex),paraMap);
		
		return paraMap;
	}
	
	/**
	 * 添加参数
	 * @param param
	 * @param paramMap
	 */
	private static void addParam(String param,Map<String,String> paramMap){
		String paramKey = null;
		String paramVal = null;
		
		int index=param.indexOf("=");
		if(index<0){
			// A piece with no "=" is stored with a null value and its key is not trimmed; with a
			// repeated key, the later piece wins.
			paramKey=param;
		}else{
			paramKey=param.substring(0,index).trim();
			
			
			//参数值截取到#为止
			int splitterIndex = param.indexOf("#", index+1);
			// The "#" search starts after the "=", so the value stops at a fragment; when no "#"
			// follows, it runs to the end.
			if(splitterIndex<=0){
				splitterIndex = param.length();
			}
			paramVal=param.substring(index+1,splitterIndex).trim();
		}
		
		paramMap.put(paramKey, paramVal);
	}
	
	
	/**
	 * 获取URL中所有参数信息
	 * @param srcUrl
	 * @return
	 */
	public static Map<String,String> getURLParams(String srcUrl){
		// Only the first "?" counts; a "#" before it is not removed from the part it leaves
		// behind.
		int paramIndex=srcUrl.indexOf("?");
		//没有URL参数
		if(paramIndex<0){
			return new HashMap<String, String>();
		}
		
		String paramStr=srcUrl.substring(paramIndex+1);
		return parseUrlParam(paramStr);
	}
	
	
	/**
	 * 获取一般URL的域名，支持含有 http://xxx、Xxx或者xxx格式
	 * @param srcUrl
	 * @return
	 */
	public static String getDomain(String srcUrl){
		String domain=null;
		int queryIndex = srcUrl.indexOf("?");
		int domainStartIndex = srcUrl.indexOf("://");
		if(domainStartIndex>=0&&(queryIndex<0||domainStartIndex<queryIndex)){
			domainStartIndex=domainStartIndex+3;
			int domainEndIndex =  srcUrl.indexOf("/", domainStartIndex);
			if(domainEndIndex>=0){
				domain=srcUrl.substring(domainStartIndex, domainEndIndex);
			}else{
				domain=srcUrl.substring(domainStartIndex);
			}
		}else{
			int domainEndIndex =  srcUrl.indexOf("/");
			// With no scheme, the host is the text before the first "/"; if "/" is missing or at
			// position 0, the whole input is returned.
			if(domainEndIndex>0){
				domain=srcUrl.substring(0, domainEndIndex);
			}else{
				domain=srcUrl;
			}
		}
		return domain;
	}
	
	/**
	 * 获取不附带参数的URL地址，同时去掉协议头
	 * @param srcUrl
	 * @return
	 */
	public static String getURLWitchOutParam(String srcUrl){
		if(srcUrl==null||srcUrl==""){
			return null;
		}
		srcUrl=delProtocolSymbol(srcUrl);
		int paramIndex=srcUrl.indexOf("?");
		//没有URL参数
		if(paramIndex<0){
			int index=srcUrl.indexOf("#");
			if(index>=0){
				return  srcUrl.substring(0, index);
			}else{
				return srcUrl;
			}
		}
		return srcUrl.substring(0, paramIndex);
	}

	/**
	 * 去掉字符串中的协议相关内容(http/https)
	 * @param str
	 * @return
	 */
	public static String delProtocolSymbol(String str){
		if(str==null||str==""){
			return str;
		}
		String lowerCaseStr=str.toLowerCase();
		
		if(lowerCaseStr.startsWith("http://")){
			str=str.substring("http://".length(), str.length());
		}
		
		if(lowerCaseStr.startsWith("https://")){
			str=str.substring("https://".length(), str.length());
		}
		
		return str;
	}
	
}
